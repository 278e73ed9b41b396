/*
 * Callback reporting that the filter value at an index was toggled.
 */
package com.zenrorio.feature.filters.interfaces

interface SelectedFilter {
    fun selectFilter(isSelected: Boolean, index: Int)
}
