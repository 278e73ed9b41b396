/*
 * Builds the IEpgProvider singleton as an EpgProvider over TvApiInteractor, ChannelsProvider and
 * Logger. If ChannelsProvider does not exist yet, requesting the EPG provider first builds it with
 * its whole dependency chain.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.EpgProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EpgProviderFactory : Function2<Scope, ParametersHolder, IEpgProvider> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = EpgProvider(
            scope.get<TvApiInteractor>(),
            scope.get<ChannelsProvider>(),
            scope.get<Logger>()
    )
}
