/*
 * Callback through which a category row reports the chosen category index.
 */
package com.zenrorio.feature.filters.interfaces

interface SelectedCategoryFilter {
    fun selectCategory(index: Int)
}
