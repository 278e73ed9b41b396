package paging

import com.zenrorio.common.pagination.CursorPagination

/** One page of a cursor-paged list: its items and the cursors to the pages beside it. */
interface WatchHistoryPage<T> {
    val pagination: CursorPagination?
    val item: T?
}
