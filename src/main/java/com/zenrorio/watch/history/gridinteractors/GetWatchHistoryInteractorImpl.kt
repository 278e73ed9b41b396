/*
 * Loads a page of watch history through WatchHistoryGateway and converts the gateway's PagedItem
 * into PaginationData. A gateway Failure passes through with the same throwable. Errors raised
 * during the conversion are caught and returned as Failure, except cancellation, which is
 * rethrown.
 */
package com.zenrorio.watch.history.gridinteractors

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.history.WatchHistoryItem
import java.util.concurrent.CancellationException

class GetWatchHistoryInteractorImpl(
    private val watchHistoryGateway: WatchHistoryGateway,
) : GetWatchHistoryInteractor {
    override suspend fun invoke(params: GetWatchHistoryInteractor.Params?): CoroutineResult<PaginationData<WatchHistoryItem>> {
        // Null params and a null Page both send a null afterTime to the gateway.
        val afterTime = params?.pagination?.after
        return when (val result = watchHistoryGateway.getWatchHistoryItems(afterTime)) {
            is CoroutineResult.Success ->
                try {
                    val value = result.value
                    // The pagination cast throws ClassCastException when the value is not a
                    // GridPagination, and the catch below returns it as Failure. A null item
                    // becomes an empty list.
                    return CoroutineResult.Success(
                        value = PaginationDataImpl(
                            pagination = value.pagination as GridPagination?,
                            data = value.item ?: listOf(),
                        ),
                    )
                } catch (e: Throwable) {
                    if (e is CancellationException) {
                        throw e
                    }

                    CoroutineResult.Failure(e)
                }
            is CoroutineResult.Failure ->
                CoroutineResult.Failure(result.value)
        }
    }
}
