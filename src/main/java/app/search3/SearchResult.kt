/*
 * Sealed hierarchy of search outcomes: a list of rows, a named and positioned row, content with an
 * optional link and paginated events, or an empty result.
 */
package app.search3

import app.paging.Paginated

sealed class SearchResult {

    data class RowsSearchResult(val rows: List<SearchResult>) : SearchResult()

    /**
     * Paging calls pass through the row to its content, and from there to EventsWithPagination.
     */
    data class RowSearchResult(val name: String, val position: Int, val contentSearchResult: ContentSearchResult) : SearchResult(), Paginated by contentSearchResult

    data class ContentSearchResult(val link: String?, val eventsWithPagination: EventsWithPagination) : SearchResult(), Paginated by eventsWithPagination

    object EmptySearchResult : SearchResult()
}
