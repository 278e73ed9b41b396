/*
 * Wraps the favorites endpoints as a gateway that turns every outcome into a Result. Listing calls
 * the API, then maps the DTO array to channels and carries the page meta and links along. Adding
 * and removing run in the repository's own scope and notify the DRM token callback after a
 * successful request. In every call a cancellation is rethrown rather than wrapped, so structured
 * cancellation still works.
 */
package app.favorites.channels2

import app.api.ApiProvider
import app.drm.token.DrmTokenCallback
import app.favorites.AddToFavoritesResponse
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import app.result.Result
import com.zenrorio.common.TimezoneInteractor as Timezone
import channels.favorites.FavoriteResponseMapper
import channels.favorites.ReceiveArrayMapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse
import com.zenrorio.tv.channels.favorites.models.ToggleChannelInFavoritesRequestBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import paging.PagedItemImpl

class FavoriteChannelsRepository (
    private val api: ApiProvider<FavoriteChannelsApi>,
    private val mapFavoriteChannelsFromNetwork: ReceiveArrayMapper,
    private val mapAddToFavoritesResponseFromNetwork: FavoriteResponseMapper,
    private val timezoneInteractor: Timezone,
    private val externalInteractionsMediator: DrmTokenCallback,

    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : FavoriteChannelsGateway {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later add or remove calls
     * can still start in it.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    /**
     * Runs in the caller's coroutine, unlike the add and remove calls below; the cursors pass
     * straight through to the query.
     */
    override suspend fun fetchFavoriteChannels(
        pageAfter: String?, pageBefore: String?
    ): Result<PagedItemImpl<Channel>> {

        // Failures other than cancellation are returned as Result.Failure
        val response: Result<Item.ReceiveArrayItem<DTOChannel>> = try {
            Result.Success(api.get().loadFavoriteChannels(pageAfter, pageBefore,timezone = timezoneInteractor.getTimezonePostfix()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        return when (response) {
            is Result.Success -> try {
                // Meta of any other type leaves the page null instead of failing the cast.
                val meta = response.value.meta as? MetaPage
                val page = meta?.page
                val links = response.value.links

                // A mapper exception here is caught below and returned as Failure, even though the
                // request itself succeeded.
                val channels = mapFavoriteChannelsFromNetwork(response.value)
                Result.Success(PagedItemImpl(data = channels, meta = page, links = links))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }

            is Result.Failure -> Result.Failure(response.error)
        }
    }

    override suspend fun addToFavorites(channelId: String): Result<AddToFavoritesResponse> {
        // The block runs as a child of the repository scope, not of the caller, so if the caller
        // is cancelled while awaiting, await throws but the request and the notification can still
        // complete.
        return coroutineScope.async {
            val response: Result<DTOAddChannelToFavoriteResponse> = try {
                Result.Success(api.get().addFavoriteChannel(ToggleChannelInFavoritesRequestBody(channelId)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }

            // The callback fires as soon as the request succeeds and before mapping, so a later
            // mapping failure still returns Failure after the notification has gone out.
            if (response is Result.Success) {
                externalInteractionsMediator.onFavoritesChanged()
            }

            when (response) {
                is Result.Success -> try {
                    Result.Success(mapAddToFavoritesResponseFromNetwork(response.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }

                is Result.Failure -> Result.Failure(response.error)
            }

        }.await()

    }

    override suspend fun removeFromFavorites(channelId: String): Result<Unit> {
        return coroutineScope.async {

            val result: Result<Unit> = try {
                // The delete response has no body to map, so any completed request counts as
                // success.
                api.get().removeFavoriteChannel(ToggleChannelInFavoritesRequestBody(channelId))
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }

            if (result is Result.Success) {
                externalInteractionsMediator.onFavoritesChanged()
            }

            result

        }.await()
    }

    companion object {
        private val TAG = FavoriteChannelsRepository::class.simpleName
    }
}
