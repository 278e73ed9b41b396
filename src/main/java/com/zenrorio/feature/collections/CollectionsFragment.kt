/*
 * Connects the collections showcase screen to the shared home-screen base. The base class gets a
 * viewModel-scoped CollectionsViewModel and an injected statistics controller through its getter
 * overrides, and the fragment reports its page as Pages.CollectionsShowcase.
 */
package com.zenrorio.feature.collections

import com.zenrorio.feature.home.BaseHomeFragment
import com.zenrorio.feature.router.Pages
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

class CollectionsFragment : BaseHomeFragment() {

    override val logTag: String = "CollectionsFragment"

    private val sharedViewModel: CollectionsViewModel by viewModel()
    /**
     * Resolved lazily from the Koin container rather than through the ViewModel provider used for
     * the property above.
     */
    private val collectionsViewModel: CollectionsFragmentStatisticsController by inject()

    override val currentPage: Pages = Pages.CollectionsShowcase
    override fun getHomeStatisticsController(): CollectionsFragmentStatisticsController = collectionsViewModel
    override fun getHomeViewModel(): CollectionsViewModel = sharedViewModel
}
