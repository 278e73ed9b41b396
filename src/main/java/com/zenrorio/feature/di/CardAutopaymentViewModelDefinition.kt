/*
 * Builds a CardAutopaymentViewModel for Koin from five dependencies resolved from the scope,
 * ignoring the runtime parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.cardmanage.autopayment.CardAutopaymentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardAutopaymentViewModelDefinition : Function2<Scope, ParametersHolder, CardAutopaymentViewModel> {
    /**
     * Each get() takes its type from the named constructor parameter, and Koin throws if one of
     * them is not registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CardAutopaymentViewModel(
            logger = scope.get(),
            paymentInteractor = scope.get(),
            drmInteractor = scope.get(),
            resourcesProvider = scope.get(),
            statisticSender = scope.get()
    )
}
