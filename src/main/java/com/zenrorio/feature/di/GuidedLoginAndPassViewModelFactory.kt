/*
 * Supplies a GuidedLoginAndPassViewModel to Koin, taking its seven dependencies from the scope and
 * nothing from the parameters holder.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedLoginAndPassViewModelFactory : (Scope, ParametersHolder) -> GuidedLoginAndPassViewModel {
    /**
     * The suppression only silences the line-length check for the single-expression body that
     * follows.
     */
    @Suppress("MaxLineLength")
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuidedLoginAndPassViewModel = GuidedLoginAndPassViewModel(
        authorizationInteractor = scope.get(),
        settingsRepository = scope.get(),
        drmInteractor = scope.get(),
        statisticSender = scope.get(),
        getOfferOrPrivacyUseCase = scope.get(),
        resourcesProvider = scope.get(),
        logger = scope.get()
    )
}
