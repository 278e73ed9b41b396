/*
 * Koin definition that binds SearchGateway to a SearchRepository, combining dependencies resolved
 * from the scope with two AppConfig feature flags.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.api.SearchRepository
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.util.AppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchGatewayDefinition : Function2<Scope, ParametersHolder, SearchGateway> {
    /**
     * Both flags are passed as values read when this runs. The other six arguments come from the
     * scope, in constructor order.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SearchGateway = SearchRepository(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        AppConfig.IS_SMART_FILTER_FOR_CHANNELS_ENABLED,
        AppConfig.IS_SERIALS_ENABLED,
        scope.get()
    )
}
