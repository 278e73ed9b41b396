/*
 * Carries a page of items and its pagination as a value.
 */
package com.zenrorio.vod.model

data class PaginationDataImpl<T>(
    override val pagination: GridPagination?,
    override val data: List<T>
) : PaginationData<T>
