/*
 * Supplies Koin with a factory for AccountViewModel: given a scope, it resolves all six
 * constructor dependencies from that scope and ignores any passed parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.account.AccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountViewModelDefinition : (Scope, ParametersHolder) -> AccountViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): AccountViewModel {
        // Each get() takes its type from the named constructor argument it fills, so a binding for
        // every one of those types must exist in the scope.
        return AccountViewModel(
            resourcesProvider = viewModel.get(),
            drmInteractor = viewModel.get(),
            paymentInteractor = viewModel.get(),
            statisticSender = viewModel.get(),
            accountCardFactory = viewModel.get(),
            logger = viewModel.get()
        )
    }

}
