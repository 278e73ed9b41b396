/*
 * Supplies the home screen's dependencies to BaseHomeFragment. It pairs a fragment-scoped
 * HomeFragmentViewModel with a HomeFragmentStatisticsControllerImpl resolved from Koin, and hands
 * both over through the base class's getter overrides.
 */
package com.zenrorio.feature.home

import com.zenrorio.feature.home.statistics.HomeFragmentStatisticsControllerImpl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class HomeFragmentImpl : BaseHomeFragment() {
    override val logTag: String = TAG

    /**
     * Koin's viewModel delegate stores this in the fragment's ViewModelStore, so the same instance
     * outlives configuration changes.
     */
    private val presenter by viewModel<HomeFragmentViewModel>()

    /**
     * Despite its name, this field holds the statistics controller, resolved from Koin only on
     * first read.
     */
    private val viewModel by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<HomeFragmentStatisticsControllerImpl>()
    }

    override fun getHomeViewModel(): HomeFragmentViewModel {
       return presenter
    }

    override fun getHomeStatisticsController(): HomeFragmentStatisticsControllerImpl {
        return viewModel
    }

    companion object {
        private const val TAG: String = "HomeFragmentImpl"
    }
}
