/*
 * Immutable grid screen snapshot: content, two loading flags, or error.
 */
package app.grid2

import app.rows.GridError

data class GridState(
    val content: List<Any?>? = null,
    val loading: Boolean = false,
    val toggleLoading: Boolean = false,
    val error: GridError? = null,
)
