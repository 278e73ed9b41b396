/*
 * Koin factory for FilterViewModel, resolving three dependencies from the given scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.filters.viewmodels.FilterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object FilterViewModelDefinition : (Scope, ParametersHolder) -> FilterViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): FilterViewModel {
        // The statistic sender is looked up with a named qualifier, which picks the binding
        // registered under that name instead of the default one for the type.
        return FilterViewModel(
            filtersConfigurationInteractor = viewModel.get(),
            ottSignalStatusHelper = viewModel.get(),
            statisticSender = viewModel.get(qualifier = named("DisablableStatisticSenderImpl"))
        )
    }
}
