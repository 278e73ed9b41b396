package paging

import com.zenrorio.watch.model.Page

/**
 * Default implementation of paged item with [CursorPagination] support.
 */
data class PagedItemImpl<T>(
        override val pagination: Page?,
        val links: Map<*, *>?,
        override val item: T?
) : WatchHistoryPage<T>
