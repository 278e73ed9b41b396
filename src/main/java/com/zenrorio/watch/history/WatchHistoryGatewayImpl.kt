/*
 * Fetches watch history from WatchHistoryApi and wraps each list response in a CoroutineResult, so
 * callers get failures as values rather than exceptions. Both list methods drop null entries from
 * the response data, and the paged method also reads page information from the response metadata.
 * Removal works differently: it returns only whether the response succeeded, and exceptions from
 * the call are not caught.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.model.PagedItem
import com.zenrorio.watch.model.PagedItemImpl
import java.io.IOException
import java.util.concurrent.CancellationException

class WatchHistoryGatewayImpl(
    private val watchHistoryApi: WatchHistoryApi,
) : WatchHistoryGateway {
    /**
     * Uses the continue-watching endpoint; an empty or all-null response still yields Success with
     * an empty list.
     */
    override suspend fun getMelneNiaHistoryItems(afterTime: String?): CoroutineResult<List<WatchHistoryItem>> {
        return try {
            val res = watchHistoryApi.getContinueWatchingItems(afterTime = afterTime)
            val items = res.data.filterNotNull()
            CoroutineResult.Success(items)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine stops rather than reporting a Failure.
            if (throwable is CancellationException) {
                throw throwable
            }

            CoroutineResult.Failure(throwable)
        }
    }

    override suspend fun getWatchHistoryItems(afterTime: String?): CoroutineResult<PagedItem<List<WatchHistoryItem>>> {
        return try {
            val res = watchHistoryApi.watchingHistoryItems(afterTime = afterTime)
            // The page is taken from meta only when meta is a MetaPage; otherwise it is null.
            val pagedItemImpl: PagedItem<List<WatchHistoryItem>> = PagedItemImpl(
                (res.meta as? MetaPage)?.page,
                null,
                res.data.filterNotNull(),
            )

            CoroutineResult.Success(pagedItemImpl)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) {
                throw throwable
            }

            CoroutineResult.Failure(throwable)
        }
    }

    @Throws(IOException::class)
    override suspend fun removeWatchHistory(): Boolean {
        return watchHistoryApi.removeWatchHistory().isSuccessful
    }
}
