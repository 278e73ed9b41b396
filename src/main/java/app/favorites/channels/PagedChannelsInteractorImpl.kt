/*
 * Loads a channel page by passing both cursors of the Param to the favorite-channels gateway and
 * returning its result as is.
 */
package app.favorites.channels

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway

class PagedChannelsInteractorImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : PagedChannelsInteractor {

    override suspend fun loadChannelPage(params: PagedChannelsInteractor.Param) =
        favoriteChannelsGateway.loadFavoriteChannels(params.pageAfter, params.pageBefore)
}
