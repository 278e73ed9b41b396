/*
 * Builds SearchItemToSearchCardObjectImpl, handing it the ChannelsRepository resolved from the
 * Koin scope. It returns the result as SearchItemToSearchCardObject and ignores the call
 * parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.mapping.SearchItemToSearchCardObject
import com.zenrorio.search.mapping.SearchItemToSearchCardObjectImpl
import com.zenrorio.tv.channels.repo.ChannelsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchItemToSearchCardObjectFactory : (Scope, ParametersHolder) -> SearchItemToSearchCardObject {
    /**
     * The repository is looked up on every invoke, so a missing definition surfaces only when this
     * mapper is first requested.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SearchItemToSearchCardObject =
        SearchItemToSearchCardObjectImpl(
            scope.get<ChannelsRepository>()
        )
}
