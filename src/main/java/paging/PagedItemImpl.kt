package paging

import com.zenrorio.common.pagination.CursorPagination

/**
 * Default implementation of paged item with [CursorPagination] support.
 */
data class PagedItemImpl<T>(
        override val pagination: CursorPagination?,
        val links: Map<*, *>?,
        override val item: T?
) : WatchHistoryPage<T>
