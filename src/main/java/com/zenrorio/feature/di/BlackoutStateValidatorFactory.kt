/*
 * Builds the BlackoutStateValidator singleton as a BlackoutStateValidatorImpl over
 * ChannelsProvider. That provider is a single, so the validator shares the channel provider
 * instance the rest of the module receives.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.feature.blackout.tv.BlackoutStateValidatorImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlackoutStateValidatorFactory : Function2<Scope, ParametersHolder, BlackoutStateValidator> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = BlackoutStateValidatorImpl(
        scope.get<ChannelsProvider>()
    )
}
