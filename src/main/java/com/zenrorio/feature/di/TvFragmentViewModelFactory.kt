/*
 * Constructs a TvFragmentViewModel for Koin from five dependencies resolved from the scope plus
 * two objects built directly, passed in the constructor's positional order.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.ChannelToChannelItemMapperImpl
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.TvFragmentViewModel
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvFragmentViewModelFactory : Function2<Scope, ParametersHolder, TvFragmentViewModel> {

    /**
     * NotificationHelper and ChannelToChannelItemMapperImpl are created here on each call rather
     * than taken from the scope. Each view model therefore gets its own fresh pair, whatever the
     * scope defines.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): TvFragmentViewModel = TvFragmentViewModel(
        p1.get(ChannelsProvider::class),
        p1.get(IEpgProvider::class),
        NotificationHelper(),
        ChannelToChannelItemMapperImpl(),
        p1.get(ResourcesProvider::class),
        p1.get(FavoriteChannelsProvider::class),
        p1.get(Logger::class),
    )
}
