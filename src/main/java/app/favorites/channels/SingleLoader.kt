package app.favorites.channels

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.kotlinutil.CoroutineResult

/** Puts one channel among the favourites and answers its new favourite state. */
interface SingleLoader {
    suspend fun getFavoriteState(id: String): CoroutineResult<AddToFavoritesResponse>
}
