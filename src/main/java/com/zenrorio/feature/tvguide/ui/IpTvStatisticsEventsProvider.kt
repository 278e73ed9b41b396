/*
 * Builds the statistics event for a pressed banner channel from its show id, content id, name and
 * integer source type.
 */
package com.zenrorio.feature.tvguide.ui

import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv

interface IpTvStatisticsEventsProvider {
    fun getUiBannerChannelPressedEvent(
        showId: String,
        channelContentId: String,
        name: String,
        sourceType: Int
    ): StatisticGroupIpTv.IpTvEvents.BannerChannelPressed
}
