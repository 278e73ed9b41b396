/*
 * Pairs one page of items with its optional pagination state.
 */
package com.zenrorio.vod.model

interface PaginationData<T> {
    val pagination: GridPagination?
    val data: List<T>
}
