/*
 * Declares three constants for the grid actions: filter, sort and clearing watch history.
 */
package com.zenrorio.feature.grid.actions

enum class GridAction {
    FILTER,
    SORT,
    CLEAR_WATCH_HISTORY
}
