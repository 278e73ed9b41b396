/*
 * Koin factory for ServicePackageViewModel: resolves the logger, package interactor, resources
 * provider, settings repository and statistic sender from the given scope, ignoring passed
 * parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.services.active.ServicePackageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServicePackageViewModelDefinition : (Scope, ParametersHolder) -> ServicePackageViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ServicePackageViewModel {
        return ServicePackageViewModel(
            logger = viewModel.get(),
            servicePackageInteractor = viewModel.get(),
            resourcesProvider = viewModel.get(),
            settingsRepository = viewModel.get(),
            statisticSender = viewModel.get()
        )
    }
}
