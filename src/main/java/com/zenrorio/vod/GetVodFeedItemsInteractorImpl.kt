/*
 * Loads a page of VOD feed items from the gateway and reshapes the returned VodItems into
 * PaginationData, turning any failure during that reshaping into a Failure result.
 */
package com.zenrorio.vod

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import java.util.concurrent.CancellationException

class GetVodFeedItemsInteractorImpl(
    private val vodApiGateway: VodApiGateway
) : GetVodFeedItemsInteractor {
    override suspend fun invoke(params: GetVodFeedItemsInteractor.Params?): CoroutineResult<PaginationData<VodItem>> {
        // Null params send null feed id, limit, offset, filters and ordering and an empty type
        // list.
        val result = vodApiGateway.loadVodFeedItems(
            feedId = params?.feedId,
            limit = params?.pagination?.limit,
            offset = params?.pagination?.nextPage,
            vodTypes = params?.vodTypes ?: emptyList(),
            filters = params?.filters,
            ordering = params?.ordering
        )
        return when (result) {
            is CoroutineResult.Success -> {
                // Mapping errors become a failure; cancellation is passed on
                try {
                    val items: VodItems = result.value
                    // The cast throws when the pagination is not a GridPagination, which the catch
                    // below turns into a Failure.
                    CoroutineResult.Success(
                        PaginationDataImpl(
                            data = items.vodItems,
                            pagination = items.pagination as GridPagination
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

}
