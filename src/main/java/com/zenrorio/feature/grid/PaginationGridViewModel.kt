/*
 * Declares a single entry point for loading the next page of grid data.
 */
package com.zenrorio.feature.grid

interface PaginationGridViewModel {
    fun paginationLoadData()
}
