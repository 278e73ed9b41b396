/*
 * Collects all favorite channels from a paged use case into a FavoriteChannelDirectory and returns
 * the directory's contents once no further cursor comes back. getFavoriteCategories clears the
 * directory, then starts from a null cursor, and each page is stored before the next one is
 * requested.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

class FavoriteChannelsProviderImpl(
    private val favoriteChannelDirectory: FavoriteChannelDirectory,
    private val getFavoriteChannelsUseCase: GetFavoriteChannelsUseCase
) : FavoriteChannelsProvider {

    private suspend fun getFavoriteByPage(pageAfter: String?): CoroutineResult<PagedItem<List<Channel>>> =
        getFavoriteChannelsUseCase(GetFavoriteChannelsUseCase.Param(pageAfter))

    // Loads pages recursively until the pagination cursor is empty
    private suspend fun loadFavoriteChannels(pageAfter: String?): List<Channel> {
        // A failed page rethrows its error, so no list is returned and pages stored earlier stay
        // in the directory.
        val pagedFavoriteChannels = when (val result = getFavoriteByPage(pageAfter)) {
            is CoroutineResult.Success -> result.value
            is CoroutineResult.Failure -> throw result.value
        }
        favoriteChannelDirectory.addFavoriteChannels(pagedFavoriteChannels.item)
        val pageAfterValue = pagedFavoriteChannels.pagination?.after
        // A null pagination and a blank after value both end the walk.
        return if (pageAfterValue.isNullOrBlank())
            favoriteChannelDirectory.getFavoriteChannels()
        else
            loadFavoriteChannels(pageAfterValue)
    }

    override suspend fun getFavoriteCategories(): List<Channel> {
        favoriteChannelDirectory.clearFavoriteChannels()
        return loadFavoriteChannels(null)
    }
}
