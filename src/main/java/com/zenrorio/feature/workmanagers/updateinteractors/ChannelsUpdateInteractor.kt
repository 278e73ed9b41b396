package com.zenrorio.feature.workmanagers.updateinteractors

import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider

/**
 * What ChannelsUpdater runs on each tick: the channels, with their categories, are fetched again from MDS.
 */
interface ChannelsUpdateInteractor {
    fun fetchChannel()
}

class ChannelsUpdateInteractorImpl(private val channelsProvider: ChannelsProvider) : ChannelsUpdateInteractor {
    override fun fetchChannel() = channelsProvider.fetchCategoriesWithChannels()
}
