/*
 * Answers getFavoriteState by adding the channel with that id to favorites through the gateway and
 * returning the gateway's result.
 */
package app.favorites.channels

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway

class FavoriteChannelsSetter(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : SingleLoader {

    override suspend fun getFavoriteState(id: String) =
        favoriteChannelsGateway.addChannelToFavorites(id)
}
