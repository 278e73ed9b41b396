package app.favorites.channels

import app.favorites.gateway.FavoriteChannelsGateway

class FavoriteChannelsSetter(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : SingleLoader {

    override suspend fun getFavoriteState(id: String) =
        favoriteChannelsGateway.fetchFavoriteState(id)
}
