/*
 * Builds a DeleteCardViewModel for Koin, pulling its logger, DRM and payment interactors,
 * resources provider and statistic sender from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.cardmanage.deletecard.DeleteCardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteCardViewModelDefinition : Function2<Scope, ParametersHolder, DeleteCardViewModel> {
    /**
     * Ignores the parameters, so every argument comes from a scope lookup.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DeleteCardViewModel(
            logger = scope.get(),
            drmInteractor = scope.get(),
            paymentInteractor = scope.get(),
            resourcesProvider = scope.get(),
            statisticSender = scope.get()
    )
}
