/*
 * Creates a SubscriptionPeriodViewModel whose only dependency, the StatisticSender, is taken from
 * the Koin scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.services.inactive.SubscriptionPeriodViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionPeriodViewModelDefinition :
    (Scope, ParametersHolder) -> SubscriptionPeriodViewModel {
    /**
     * Each invocation builds a new view model around that sender.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        SubscriptionPeriodViewModel(
            scope.get<StatisticSender>()
        )

}
