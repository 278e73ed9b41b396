/*
 * Supplies ViewModelOffer instances to Koin, resolving their three dependencies from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.offer.ViewModelOffer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelOfferFactory : (Scope, ParametersHolder) -> ViewModelOffer {
    /**
     * The parameters holder is ignored, and a new view model is returned on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModelOffer = ViewModelOffer(
        postAcceptOfferUseCase = scope.get(),
        drmInteractor = scope.get(),
        resourcesProvider = scope.get()
    )
}
