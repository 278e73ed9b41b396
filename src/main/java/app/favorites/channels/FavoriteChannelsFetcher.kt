/*
 * Serves Loader's favorite-channel lookup by passing the keyword straight to the gateway and
 * returning the gateway's result unchanged.
 */
package app.favorites.channels

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway

class FavoriteChannelsFetcher(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : Loader {

    override suspend fun loadFavoriteChannels(keyword: String?) =
        favoriteChannelsGateway.loadFavoriteChannels(keyword)
}
