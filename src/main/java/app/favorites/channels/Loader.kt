package app.favorites.channels

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

/** Loads one page of the favourite channels, after the given cursor (null for the first page). */
interface Loader {
    suspend fun loadFavoriteChannels(keyword: String?): CoroutineResult<PagedItem<List<Channel>>>
}
