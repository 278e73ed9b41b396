/*
 * Supplies a ChooseOfferGroupViewModel built from one mapper looked up in the Koin scope, in the
 * shape of a Koin definition function.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.ChooseOfferGroupViewModel
import com.zenrorio.feature.services.mapper.OfferSubscriptionToSubscriptionModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChooseOfferGroupViewModelDefinition :
    (Scope, ParametersHolder) -> ChooseOfferGroupViewModel {
    /**
     * Each call constructs a new view model.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        ChooseOfferGroupViewModel(
            scope.get<OfferSubscriptionToSubscriptionModelMapper>(),
        )
}
