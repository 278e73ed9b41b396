/*
 * Models search outcomes as a sealed hierarchy: nothing found, a list of rows, or a single row or
 * content result.
 */
package com.zenrorio.search.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination

sealed class SearchResult {
    object EmptyResult : SearchResult()

    data class RowsSearchResult(
        val rows: List<RowSearchResult>,
    ) : SearchResult()

    /**
     * Pagination calls pass through contentSearchResult to its eventsWithPagination, so a row and
     * its content report the same paging state.
     */
    data class RowSearchResult(
        val name: String,
        val position: Int,
        val contentSearchResult: ContentSearchResult,
    ) : SearchResult(), PaginationItem by contentSearchResult

    data class ContentSearchResult(
        val link: String? = null,
        val eventsWithPagination: EventsWithPagination,
    ) : SearchResult(), PaginationItem by eventsWithPagination
}
