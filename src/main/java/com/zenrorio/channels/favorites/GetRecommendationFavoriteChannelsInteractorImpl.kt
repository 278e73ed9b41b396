/*
 * Turns a page of favorite channels into recommendation items by reading cursors from the
 * requested page, loading favorites through the gateway, then mapping each channel and dropping
 * those the channels API cannot find. Gateway failures pass through, and mapping errors other than
 * cancellation become failures.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.tv.model.Channel
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.model.Page
import java.util.concurrent.CancellationException

internal class GetRecommendationFavoriteChannelsInteractorImpl(
    private val gateway: FavoriteChannelsGateway,
    private val channelsApi: ChannelsApi
) : GetRecommendationFavoriteChannelsInteractor {

    /**
     * Null params load with both cursors null. A gateway failure is rebuilt so its type matches
     * this method's result.
     */
    override suspend fun invoke(params: GetRecommendationFavoriteChannelsInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.FavoriteChannel>> {
        val page = params?.pagination as Page?
        return when (val result = gateway.loadFavoriteChannels(page?.after, page?.before)) {
            is CoroutineResult.Success -> try {
                // The returned pagination is cast to GridPagination, and a mismatch throws inside
                // the try. Positions are assigned before filtering, so with three channels where
                // the second is unknown, the kept items carry 0 and 2.
                CoroutineResult.Success(
                    PaginationDataImpl(
                        result.value.pagination as GridPagination,
                        result.value.item.toRecommendationFavoriteChannel()
                    )
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops, instead of the cancel being
                // reported as a failed result.
                throw e
            } catch (e: Throwable) {
                // mapping errors are reported as a failed result
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    // keeps only channels that are known to the channels API
    private fun List<Channel>?.toRecommendationFavoriteChannel() =
        this?.mapIndexed { index, originItem ->
            RecommendationImpl.FavoriteChannel(
                index,
                originItem.posterUrl,
                originItem.name,
                originItem.isNew,
                RecommendationRelation.Channel(null, originItem.id)
            )
        }?.filter { channelsApi.getChannelByMdsId(it.id) != null } ?: emptyList()
}
