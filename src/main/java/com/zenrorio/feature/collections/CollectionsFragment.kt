package com.zenrorio.feature.collections

import app.home.BaseHomeFragment
import com.zenrorio.feature.router.Pages
import home.HomePresenter
import home.HomeStatisticsControllerImpl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

class CollectionsFragment : BaseHomeFragment() {

    override val screenTag: String = "CollectionsFragment"

    /**
     * Koin's viewModel() ties this presenter to this fragment's ViewModelStore, so it survives
     * configuration changes.
     */
    private val sharedViewModel: HomePresenter by viewModel()
    /**
     * Plain Koin injection, so its lifetime follows the Koin definition rather than the fragment.
     */
    private val collectionsViewModel: HomeStatisticsControllerImpl by inject()

    override fun getPagesRoute(): Pages = Pages.CollectionsShowcase
    override fun getAnalyticsTracker(): HomeStatisticsControllerImpl = collectionsViewModel
    override fun getFeedViewModel(): HomePresenter = sharedViewModel
}
