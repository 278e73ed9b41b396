package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.offer.reg.GuidedOfferRegViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedOfferRegViewModelFactory :
    Function2<Scope, ParametersHolder, GuidedOfferRegViewModel> {

    /**
     * The parameters are ignored. All four dependencies are resolved from the scope by constructor
     * parameter type on every call.
     */
    override fun invoke(scope: Scope, definition: ParametersHolder): GuidedOfferRegViewModel =
        GuidedOfferRegViewModel(
            statisticSender = scope.get(),
            authUseCase = scope.get(),
            getOfferOrPrivacyUseCase = scope.get(),
            resourcesProvider = scope.get()
        )
}
