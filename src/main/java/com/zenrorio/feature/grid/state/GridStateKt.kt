/*
 * Builds GridState snapshots for a single situation each; every other field keeps its default, so
 * the flags never combine.
 */
package com.zenrorio.feature.grid.state

import com.zenrorio.tools.helpers.model.GridError

fun <T> stateGridLoading() = GridState<T>(loading = true)

fun <T> stateGridError(gridError: GridError) = GridState<T>(error = gridError)

fun <T> stateGridContent(content: List<T>?) = GridState<T>(content = content)

fun <T> stateGridToggleLoading() = GridState<T>(toggleLoading = true)
