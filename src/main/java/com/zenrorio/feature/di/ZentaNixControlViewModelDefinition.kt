/*
 * Koin factory for ZentaNixControlViewModel, resolving its five dependencies from the given scope;
 * the parameters holder is unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.services.zentanix.ZentaNixControlViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZentaNixControlViewModelDefinition : (Scope, ParametersHolder) -> ZentaNixControlViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ZentaNixControlViewModel {
        // Named arguments keep this list correct even if the constructor's parameter order
        // changes.
        return ZentaNixControlViewModel(
            paymentInteractor = viewModel.get(),
            drmInteractor = viewModel.get(),
            resourcesProvider = viewModel.get(),
            logger = viewModel.get(),
            statisticSender = viewModel.get(),
        )
    }
}
