/*
 * Wires a SubscriptionContentFragmentViewModel to a service feeds use case, a grid item mapper and
 * the statistics sender, all looked up from a Koin scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.services.SubscriptionContentFragmentViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.service.feeds.GetServiceFeedsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionContentFragmentViewModelDefinition :
    (Scope, ParametersHolder) -> SubscriptionContentFragmentViewModel {
    /**
     * A missing definition for any of the three types makes get throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        SubscriptionContentFragmentViewModel(
            scope.get<GetServiceFeedsUseCase>(),
            scope.get<GridItemToUiItemMapper>(),
            scope.get<StatisticSender>()
        )
}
