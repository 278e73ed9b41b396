/*
 * Creates a GuidedTricolorPhoneRegFragmentViewModel from five dependencies resolved in the Koin
 * scope, with the validator fetched by an explicit type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.reg.phone.GuidedTricolorPhoneRegFragmentViewModel
import com.zenrorio.validator.PhoneValidator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedTricolorPhoneRegFragmentViewModelFactory : Function2<Scope, ParametersHolder, GuidedTricolorPhoneRegFragmentViewModel> {

    override fun invoke(scope: Scope, definition: ParametersHolder): GuidedTricolorPhoneRegFragmentViewModel =
        GuidedTricolorPhoneRegFragmentViewModel(
            phoneValidator = scope.get<PhoneValidator>(),
            authUseCase = scope.get(),
            statisticSender = scope.get(),
            resourcesProvider = scope.get(),
            logger = scope.get()
        )
}
