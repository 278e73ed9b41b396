package paging

import com.zenrorio.watch.model.Page

/** One page of a cursor-paged list: its items and the cursors to the pages beside it. */
interface WatchHistoryPage<T> {
    val pagination: Page?
    val item: T?
}
