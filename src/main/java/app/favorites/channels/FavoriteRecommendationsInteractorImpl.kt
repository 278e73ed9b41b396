package app.favorites.channels

import app.melnenia.MelneNiaItem
import app.epg.model.Channel2
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.common.pagination.CursorPagination
import paging.WatchHistoryPage
import app.result.Result
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.recommendations.RecommendationImpl
import java.util.concurrent.CancellationException

class FavoriteRecommendationsInteractorImpl(
    private val gateway: FavoriteChannelsGateway,
    private val channelsApi: ChannelsApi
) : FavoriteRecommendationsInteractor {

    override suspend fun fetchFavoriteRecommendations(params: FavoriteRecommendationsInteractor.Params): Result<MelneNiaItem> {
        // Non-cursor pagination, or none, sends a null cursor to the gateway.
        val cursorPagination = params.pagination as? CursorPagination
        return when (val result = gateway.fetchChannelPage(
            cursorPagination?.cursor
        )) {
            is Result.Success -> try {
                // Unchecked cast: a wrong payload or element type fails inside this try and
                // becomes a Failure.
                val item = result.value as WatchHistoryPage<List<Channel2>>
                val items = mapToFavoriteChannels(item.item)
                Result.Success(MelneNiaItem(item.nextPage, items))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    /**
     * A null list maps to empty; each channel's list position becomes its index.
     */
    private fun mapToFavoriteChannels(list: List<Channel2>?): List<RecommendationImpl.FavoriteChannel> =
        list?.mapIndexed { i, ch ->
            RecommendationImpl.FavoriteChannel(
                ch.id,
                i,
                ch.posterUrl,
                ch,
                channelsApi.isUnpaid(ch.unpaidFlag)
            )

        } ?: listOf()
}
