/*
 * Builds a DocumentTextViewModel for Koin from five dependencies resolved from the scope,
 * including an offer use case alongside the payment and DRM interactors.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.support.about.DocumentTextViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DocumentTextViewModelDefinition : Function2<Scope, ParametersHolder, DocumentTextViewModel> {

    /**
     * Runtime parameters are ignored, and each named get() takes its type from its constructor
     * parameter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DocumentTextViewModel(
            logger = scope.get(),
            resourcesProvider = scope.get(),
            getOfferUseCase = scope.get(),
            paymentInteractor = scope.get(),
            drmInteractor = scope.get()

    )
}
