/*
 * Removes a channel from favorites by forwarding the id to the gateway and returning its result
 * unchanged.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult

internal class RemoveFromFavoritesInteractorImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : RemoveFromFavoritesInteractor {

    override suspend fun invoke(channelId: String): CoroutineResult<Unit> {
        return favoriteChannelsGateway.removeChannelFromFavorites(channelId)
    }
}
