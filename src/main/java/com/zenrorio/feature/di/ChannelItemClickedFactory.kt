/*
 * Builds ChannelItemClickedImpl from three collaborators that it looks up by type in the Koin
 * scope: ChannelsProvider, StatisticSender and IpTvPlayerStatisticsManager.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.clicks.ChannelItemClicked
import com.zenrorio.feature.grid.clicks.ChannelItemClickedImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChannelItemClickedFactory : (Scope, ParametersHolder) -> ChannelItemClicked {
    /**
     * Each get resolves when invoke runs, so a missing definition for any of the three fails here.
     * The arguments are named, so their order in the call does not matter. The params argument is
     * not used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ChannelItemClicked = ChannelItemClickedImpl(
        channelsProvider = scope.get<ChannelsProvider>(),
        statisticSender = scope.get<StatisticSender>(),
        ipTvPlayerStatisticsManager = scope.get<IpTvPlayerStatisticsManager>(),
    )
}
