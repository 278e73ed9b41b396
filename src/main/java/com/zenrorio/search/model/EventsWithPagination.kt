/*
 * Pairs a page of search cards with its pagination data, its URL and a mutable pagination type.
 */
package com.zenrorio.search.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination

data class EventsWithPagination(
    override val pagination: Pagination?,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    val list: List<SearchCardObject>
) : PaginationItem
