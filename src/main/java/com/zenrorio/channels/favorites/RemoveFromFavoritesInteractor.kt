/*
 * Contract for removing a channel from favorites by id.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.kotlinutil.CoroutineResult

interface RemoveFromFavoritesInteractor {
    suspend operator fun invoke(channelId: String): CoroutineResult<Unit>
}
