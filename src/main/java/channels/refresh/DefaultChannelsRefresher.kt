package channels.refresh

import app.categories.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider as FeatureChannelsProvider

class DefaultChannelsRefresher(
    private val channelsProvider: ChannelsProvider,
    private val featureChannelsProvider: FeatureChannelsProvider
) : ChannelsRefresher {

    /**
     * Exceptions from loadCategories and fetchCategoriesWithChannels reach the caller; nothing is caught here.
     */
    override fun refresh() {
        channelsProvider.loadCategories()
        featureChannelsProvider.fetchCategoriesWithChannels()
    }
}
