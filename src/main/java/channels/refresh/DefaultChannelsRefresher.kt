package channels.refresh

import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider

class DefaultChannelsRefresher(private val channelsProvider: ChannelsProvider) : ChannelsRefresher {

    /**
     * Exceptions from fetchCategoriesWithChannels reach the caller; nothing is caught here.
     */
    override fun refresh() {
        channelsProvider.fetchCategoriesWithChannels()
    }
}
