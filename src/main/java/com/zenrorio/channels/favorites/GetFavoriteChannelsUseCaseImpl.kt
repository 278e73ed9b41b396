/*
 * Loads a page of favorite channels by handing the param's after and before cursors to the gateway
 * and returning its result as is; a default Param sends both cursors as null.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

internal class GetFavoriteChannelsUseCaseImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : GetFavoriteChannelsUseCase {

    override suspend fun invoke(param: GetFavoriteChannelsUseCase.Param): CoroutineResult<PagedItem<List<Channel>>> {
        return favoriteChannelsGateway.loadFavoriteChannels(param.pageAfter, param.pageBefore)
    }
}
