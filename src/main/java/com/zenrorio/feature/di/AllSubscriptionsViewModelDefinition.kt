/*
 * Supplies Koin with a factory for AllSubscriptionsViewModel, pulling its six dependencies from
 * the given scope; the parameters holder goes unused, so callers pass nothing.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.services.allsubsriptions.AllSubscriptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AllSubscriptionsViewModelDefinition : (Scope, ParametersHolder) -> AllSubscriptionsViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): AllSubscriptionsViewModel {
        // Named arguments are evaluated in the order written, so the first missing binding stops
        // construction before later ones are looked up.
        return AllSubscriptionsViewModel(
            getServicePackagesInteractor = viewModel.get(),
            settingsRepository = viewModel.get(),
            resourcesProvider = viewModel.get(),
            exceptionToStringMapper = viewModel.get(),
            statisticSender = viewModel.get(),
            logger = viewModel.get()
        )
    }
}
