/*
 * Collects favorite channels across page loads in a copy-on-write list, so readers can iterate
 * while pages are appended.
 */
package app.categories

import com.zenrorio.tv.channels.ChannelItem
import java.util.concurrent.CopyOnWriteArrayList

class FavoriteChannelList : FavoriteChannelStore {
    private val channels = CopyOnWriteArrayList<ChannelItem>()

    override fun clear() {
        channels.clear()
    }

    override fun addChannels(channels: List<ChannelItem>) {
        this.channels.addAll(channels)
    }

    /**
     * Returns the backing list itself, so later clear or add calls show through it.
     */
    override fun getChannels(): List<ChannelItem> = channels
}
