/*
 * Enumerates two fragment kinds, FILTER and SORT, carrying no data.
 */
package com.zenrorio.feature.filters.data

enum class FilterFragmentType {
    FILTER,
    SORT
}
