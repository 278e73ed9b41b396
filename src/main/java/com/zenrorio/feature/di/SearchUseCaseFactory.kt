/*
 * Builds a new SearchUseCaseImpl on every get, because commonModule registers it as a factory. Its
 * ChannelsApi resolves to the ChannelsProvider singleton bound to that type.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.SearchUseCaseImpl
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.showcase.api.ChannelsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchUseCaseFactory : Function2<Scope, ParametersHolder, SearchUseCase> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = SearchUseCaseImpl(
        scope.get<SearchGateway>(),
        scope.get<ChannelsApi>()
    )
}
