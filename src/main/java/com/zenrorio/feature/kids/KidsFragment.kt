package com.zenrorio.feature.kids

import com.zenrorio.feature.router.Pages
import app.home.BaseHomeFragment
import app.home.statistics.HomeScreenStatistics
import app.home.statistics.IpTvHomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class KidsFragment : BaseHomeFragment() {
    override val logTag: String = TAG

    private val presenter by viewModel<IpTvHomeViewModel>()
    /**
     * Overrides the base page route, so this fragment is routed as Pages.Kids.
     */
    override val pagesRoute: Pages
        get() = Pages.Kids

    /**
     * Fetched from Koin through get() on first access, not from the ViewModelStore like presenter.
     */
    private val viewModel by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<HomeScreenStatistics>()
    }

    override fun getFeedViewModel(): IpTvHomeViewModel {
        return presenter
    }

    override fun getAnalyticsTracker(): HomeScreenStatistics {
        return viewModel
    }

    companion object {
        private const val TAG: String = "ChildrenFragment"
    }
}
