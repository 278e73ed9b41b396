/*
 * Contract for adding a channel to favorites by id, returning a wrapped success or failure.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.kotlinutil.CoroutineResult

interface AddChannelToFavoritesInteractor {
    suspend operator fun invoke(channelId: String): CoroutineResult<AddToFavoritesResponse>
}
