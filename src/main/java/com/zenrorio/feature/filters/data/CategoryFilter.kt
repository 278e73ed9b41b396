/*
 * Holds a filter category's title, code and a mutable filled flag.
 */
package com.zenrorio.feature.filters.data

data class CategoryFilter(
    val title: String,
    val code: String,
    var isFilled: Boolean = false
)
