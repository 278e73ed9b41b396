/*
 * Loads one page of favorite channels from the gateway and turns it into recommendation cards.
 * load casts the request to Params, and fetchFavoriteRecommendations takes the cursor from it. The
 * page's channels are then indexed and kept only if the channels API knows them. Gateway failures
 * and mapping errors both come back as Result.Failure.
 */
package app.favorites.channels

import app.time.ContentRepository
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.common.pagination.CursorPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import app.result.Result
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import java.util.concurrent.CancellationException

class FavoriteRecommendationsInteractorImpl(
    private val gateway: FavoriteChannelsGateway,
    private val channelsApi: ChannelsApi
) : FavoriteRecommendationsInteractor {

    /**
     * The request must be a non-null FavoriteRecommendationsInteractor.Params; anything else
     * throws here instead of becoming a Failure.
     */
    override suspend fun load(request: ContentRepository.Request?): Result<PaginationData<RecommendationImpl.FavoriteChannel>> =
        fetchFavoriteRecommendations(request as FavoriteRecommendationsInteractor.Params)

    suspend fun fetchFavoriteRecommendations(params: FavoriteRecommendationsInteractor.Params): Result<PaginationData<RecommendationImpl.FavoriteChannel>> {
        // Pagination that is null or not a CursorPagination sends null as the cursor.
        val cursorPagination = params.pagination as? CursorPagination
        return when (val result = gateway.loadFavoriteChannels(
            cursorPagination?.after
        )) {
            is CoroutineResult.Success -> try {
                // A page of another pagination type fails inside this try and becomes a Failure.
                val item = result.value
                // Indices are assigned before the filter, so dropped channels leave gaps. If the
                // middle one of three channels is unknown, the other two keep indices 0 and 2.
                val items = mapToFavoriteChannels(item.item)
                Result.Success(PaginationDataImpl(item.pagination as GridPagination?, items))
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation still propagates; otherwise the broader
                // catch below would turn it into a Failure.
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is CoroutineResult.Failure -> Result.Failure(result.value)
        }
    }

    /**
     * A null list maps to empty; each channel's list position becomes its index. Channels that the
     * channels API doesn't know are left out.
     */
    private fun mapToFavoriteChannels(list: List<Channel>?): List<RecommendationImpl.FavoriteChannel> =
        list?.mapIndexed { i, ch ->
            RecommendationImpl.FavoriteChannel(
                i,
                ch.posterUrl,
                ch.name,
                ch.isNew,
                RecommendationRelation.Channel(null, ch.id)
            )

        }?.filter { channelsApi.getChannelByMdsId(it.id) != null } ?: listOf()
}
