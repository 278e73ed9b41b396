/*
 * Adds to the base guided-step fragment a GuidedStepBaseFragmentViewModel from Koin, created
 * lazily and scoped to this fragment, and passes sendStatistic calls straight on to it.
 */
package com.zenrorio.feature.pay.guided

import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

open class GuidedStepBasePayStepsFragment : BaseGuidedStepFragment(), KoinComponent {

    protected val viewModel: GuidedStepBaseFragmentViewModel by viewModel()

    fun sendStatistic(statType: FilmBuySelectStatisticType) {
        viewModel.sendStatistic(statType)
    }

}
