/*
 * Koin factory for ProfileViewModel that resolves its five dependencies, among them the profile
 * card item factory, from the given scope and ignores call-site parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileViewModelDefinition : (Scope, ParametersHolder) -> ProfileViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ProfileViewModel {
        return ProfileViewModel(
            logger = viewModel.get(),
            drmInteractor = viewModel.get(),
            profileCardItemFactory = viewModel.get(),
            resourcesProvider = viewModel.get(),
            paymentInteractor = viewModel.get()
        )
    }
}
