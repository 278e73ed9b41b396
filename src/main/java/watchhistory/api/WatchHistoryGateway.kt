package watchhistory.api

import app.result.Result
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import paging.PagedItemImpl

/** The account's watch history on the content server: clear it, and its pages by cursor. */
interface WatchHistoryGateway {
    suspend fun removeWatchHistory(): Boolean

    suspend fun getContinueWatchingItems(pageId: String?): Result<PagedItemImpl<List<WatchHistoryItemImpl>>>

    suspend fun watchingHistoryItems(pageId: String?): Result<PagedItemImpl<List<WatchHistoryItemImpl>>>
}
