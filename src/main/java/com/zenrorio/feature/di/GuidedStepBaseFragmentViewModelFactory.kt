/*
 * Builds GuidedStepBaseFragmentViewModel as a Koin definition function. It receives the
 * unqualified StatisticSender from the calling scope, the same binding that
 * ActivityBuySteppedViewModelFactory uses.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.GuidedStepBaseFragmentViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedStepBaseFragmentViewModelFactory : (Scope, ParametersHolder) -> GuidedStepBaseFragmentViewModel {

    override fun invoke(scope: Scope, it: ParametersHolder): GuidedStepBaseFragmentViewModel = GuidedStepBaseFragmentViewModel(
        scope.get(StatisticSender::class)
    )

}
