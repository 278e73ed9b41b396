/*
 * Holds one snapshot of a grid screen: items, loading flags and error.
 */
package com.zenrorio.feature.grid.state

import com.zenrorio.tools.helpers.model.GridError

data class GridState<T>(
    val content: List<T>? = null,
    val loading: Boolean = false,
    val toggleLoading: Boolean = false,
    val error: GridError? = null,
)
