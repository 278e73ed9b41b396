/*
 * Assembles a GuidedAuthSmsViewModel from seven dependencies resolved in a Koin scope; the factory
 * holds no state, so every call yields a separate view model.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedAuthSmsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedAuthSmsViewModelFactory : Function2<Scope, ParametersHolder, GuidedAuthSmsViewModel> {

    /**
     * Arguments are evaluated top to bottom, so dependencies resolve in the order listed;
     * definition is never read.
     */
    override fun invoke(scope: Scope, definition: ParametersHolder): GuidedAuthSmsViewModel =
        GuidedAuthSmsViewModel(
            authorizationInteractor = scope.get(),
            drmAuthWithLoginSmsUseCase = scope.get(),
            textViewFormatter = scope.get(),
            getOfferOrPrivacyUseCase = scope.get(),
            drmInteractor = scope.get(),
            statisticSender = scope.get(),
            resourcesProvider = scope.get()
        )
}
