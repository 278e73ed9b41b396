/*
 * Koin factory for SortViewModel, using the same argument names and statistic sender qualifier as
 * FilterViewModelDefinition.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.filters.viewmodels.SortViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SortViewModelDefinition : (Scope, ParametersHolder) -> SortViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): SortViewModel {
        // The named qualifier makes sort, like filter, use the sender registered as
        // DisablableStatisticSenderImpl rather than the default statistic sender binding.
        return SortViewModel(
            filtersConfigurationInteractor = viewModel.get(),
            ottSignalStatusHelper = viewModel.get(),
            statisticSender = viewModel.get(qualifier = named("DisablableStatisticSenderImpl"))
        )
    }
}
