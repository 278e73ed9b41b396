/*
 * Enumerates three filter modes, single, multiple and sort, without data.
 */
package com.zenrorio.feature.filters.data

enum class FilterMode {
    SINGLE_MODE,
    MULTIPLE_MODE,
    SORT_MODE
}
