/*
 * Loads every page of favorite channels. getFavoriteCategories empties the store, then
 * loadChannels fetches a page, appends its ChannelItem entries and recurses with the next cursor.
 * It finally reads the combined list back from the store.
 */
package app.categories

import app.favorites.channels.PagedChannelsInteractor
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

class FavoriteChannelsLoader(
        private val favoriteChannelDirectory: FavoriteChannelStore,
        private val getFavoriteChannelsUseCase: PagedChannelsInteractor,
) : FavoriteChannelsProvider {

    private suspend fun fetchFavoriteChannels(
            cursor: String?,
    ): CoroutineResult<PagedItem<List<Channel>>> = getFavoriteChannelsUseCase.loadChannelPage(PagedChannelsInteractor.Param(pageAfter = cursor))

    // Loads pages one after another while a non-blank next cursor is returned
    private suspend fun loadChannels(cursor: String?): List<ChannelItem> {
        // getOrThrow turns a failed page into an exception, and pages added before it stay in the
        // store.
        fetchFavoriteChannels(cursor = cursor).getOrThrow().also {
            // Entries that are not ChannelItem are dropped.
            favoriteChannelDirectory.addChannels(channels = it.item.filterIsInstance<ChannelItem>())

            it.pagination?.after?.takeIf { it.isNotBlank() }?.also { nextCursor ->
                return loadChannels(cursor = nextCursor)
            }
        }

        // Reached only for the last page. Because the store holds every page, each level of
        // recursion returns that same list.
        return favoriteChannelDirectory.getChannels()
    }

    override suspend fun getFavoriteCategories(): List<ChannelItem> {
        // Clearing first stops channels from an earlier load from being added twice.
        favoriteChannelDirectory.clear()
        return loadChannels(cursor = null)
    }
}
