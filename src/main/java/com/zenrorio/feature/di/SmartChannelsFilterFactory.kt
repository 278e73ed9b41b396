/*
 * Creates SmartChannelsFilterImpl from two values built by provideIgnoredSymbols and
 * provideIdenticalSymbols. Each is given a ResourcesProvider from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.filter.SmartChannelsFilter
import com.zenrorio.search.filter.SmartChannelsFilterImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SmartChannelsFilterFactory : (Scope, ParametersHolder) -> SmartChannelsFilter {
    /**
     * ResourcesProvider is requested twice, once per builder call. The arguments are evaluated in
     * written order, so ignoredSymbols is built first.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SmartChannelsFilter = SmartChannelsFilterImpl(
        ignoredSymbols = provideIgnoredSymbols(scope.get<ResourcesProvider>()),
        identicalSymbolsArray = provideIdenticalSymbols(scope.get<ResourcesProvider>()),
    )
}
