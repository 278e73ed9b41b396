/*
 * Builds a CheckServicePurchaseStatusViewModel by resolving its five collaborators from a Koin
 * scope and passing them to the constructor by position. The object has the shape of a Koin
 * definition function, so it can stand in for a definition lambda.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusViewModel
import com.zenrorio.feature.services.mapper.OfferSubscriptionToPeriodMapper
import com.zenrorio.service.api.GetServicePackagesInteractor
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.vod.actions.GetActionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckServicePurchaseStatusViewModelDefinition :
    (Scope, ParametersHolder) -> CheckServicePurchaseStatusViewModel {
    /**
     * Arguments resolve left to right, and if the scope has no definition for one of these types,
     * get throws and nothing is built.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        CheckServicePurchaseStatusViewModel(
            scope.get<GetActionsUseCase>(),
            scope.get<DrmInteractor>(),
            scope.get<GetServicePackagesInteractor>(),
            scope.get<OfferSubscriptionToPeriodMapper>(),
            scope.get<ResourcesProvider>(),
        )
}
