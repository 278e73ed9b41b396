package app.categories

import com.zenrorio.tv.channels.ChannelItem

/**
 * Keeps the favourite channels that the favourites loader has fetched, in the order added.
 */
interface FavoriteChannelStore {
    fun clear()

    fun addChannels(channels: List<ChannelItem>)

    fun getChannels(): List<ChannelItem>
}
