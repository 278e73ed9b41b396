/*
 * Builds the TvPlayerButtonsStateValidator singleton from the EPG provider, the channel provider
 * and the blackout message mapper. EpgProvider also takes ChannelsProvider, so both hold the same
 * channel provider instance. The first get creates any of the three singles that do not yet exist.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.blackout.tv.TvPlayerButtonsStateValidatorImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvPlayerButtonsStateValidatorFactory
    : Function2<Scope, ParametersHolder, TvPlayerButtonsStateValidator> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = TvPlayerButtonsStateValidatorImpl(
        scope.get<IEpgProvider>(),
        scope.get<ChannelsProvider>(),
        scope.get<BlackoutToBoMessageMapper>()
    )
}
