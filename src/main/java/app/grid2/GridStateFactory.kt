/*
 * Builds GridState values that set one field each, leaving the others at their defaults.
 */
package app.grid2

import app.rows.GridError

object GridStateFactory {
    fun contentState(list: List<Any?>?) = GridState(content = list)
    fun errorState(gridError: GridError) = GridState(error = gridError)
    fun loadingState() = GridState(loading = true)
    fun toggleLoadingState() = GridState(toggleLoading = true)
}
