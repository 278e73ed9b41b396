/*
 * Adds a channel to favorites by passing the id straight to the favorite channels gateway and
 * returning its result unchanged, so success or failure comes only from the gateway.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.kotlinutil.CoroutineResult

internal class AddChannelToFavoritesInteractorImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : AddChannelToFavoritesInteractor {

    override suspend fun invoke(channelId: String): CoroutineResult<AddToFavoritesResponse> {
        return favoriteChannelsGateway.addChannelToFavorites(channelId)
    }
}
