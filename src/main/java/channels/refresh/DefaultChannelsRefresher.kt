package channels.refresh

import app.categories.ChannelsProvider

class DefaultChannelsRefresher(private val channelsProvider: ChannelsProvider) : ChannelsRefresher {

    /**
     * Exceptions from refreshChannels reach the caller; nothing is caught here.
     */
    override fun refresh() {
        channelsProvider.refreshChannels()
    }
}
