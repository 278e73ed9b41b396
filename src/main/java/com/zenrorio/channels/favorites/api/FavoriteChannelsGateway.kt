/*
 * Declares suspending operations to page through, add and remove favorite channels, each returning
 * its outcome wrapped in a CoroutineResult.
 */
package com.zenrorio.channels.favorites.api

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

interface FavoriteChannelsGateway {
    /**
     * Both page cursors default to null, so a call with no arguments passes neither.
     */
    suspend fun loadFavoriteChannels(pageAfter: String? = null, pageBefore: String? = null): CoroutineResult<PagedItem<List<Channel>>>
    suspend fun addChannelToFavorites(channelId: String): CoroutineResult<AddToFavoritesResponse>
    suspend fun removeChannelFromFavorites(channelId: String): CoroutineResult<Unit>
}
