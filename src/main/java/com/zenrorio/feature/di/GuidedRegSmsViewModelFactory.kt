/*
 * Constructs a GuidedRegSmsViewModel whose five dependencies all come from the Koin scope, through
 * an object implementing Koin's scope-plus-parameters function type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.reg.sms.GuidedRegSmsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedRegSmsViewModelFactory : (Scope, ParametersHolder) -> GuidedRegSmsViewModel {
    /**
     * Passed parameters are not read, and each call builds a new view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuidedRegSmsViewModel = GuidedRegSmsViewModel(
        drmAuthWithTokenUseCase = scope.get(),
        regAuthUseCase = scope.get(),
        textViewFormatter = scope.get(),
        statisticSender = scope.get(),
        resourcesProvider = scope.get()
    )
}
