/*
 * Builds ActivityBuySteppedViewModel for Koin: the object is a (Scope, ParametersHolder) function,
 * matching Koin's definition lambda, and resolves one StatisticSender from the requesting scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.ActivityBuySteppedViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityBuySteppedViewModelFactory : (Scope, ParametersHolder) -> ActivityBuySteppedViewModel {

    override fun invoke(scope: Scope, it: ParametersHolder): ActivityBuySteppedViewModel = ActivityBuySteppedViewModel(
        scope.get(StatisticSender::class),
    )
}
