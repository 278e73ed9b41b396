/*
 * Builds the RecommendationsValidator for Koin from the channels API and the blackout state
 * validator, both resolved from the scope. This validator is in turn one of the collaborators that
 * the showcase use case provider resolves.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.validators.RecommendationsValidator
import com.zenrorio.showcase.validators.RecommendationsValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecommendationsValidatorProvider : Function2<Scope, ParametersHolder, RecommendationsValidator> {
    override fun invoke(scope: Scope, params: ParametersHolder): RecommendationsValidator = RecommendationsValidatorImpl(
        channelApi = scope.get<ChannelsApi>(),
        blackoutStateValidator = scope.get<BlackoutStateValidator>()
    )
}
