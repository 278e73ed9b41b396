/*
 * Kids variant of the home screen built on BaseHomeFragment. It reports Pages.Kids as its current
 * page and supplies a fragment-scoped KidsFragmentViewModel plus a
 * KidsFragmentStatisticsController through the base getters.
 */
package com.zenrorio.feature.kids

import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.home.BaseHomeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class KidsFragment : BaseHomeFragment() {
    override val logTag: String = TAG

    private val presenter by viewModel<KidsFragmentViewModel>()
    override val currentPage: Pages
        get() = Pages.Kids

    /**
     * As in HomeFragmentImpl, the field named viewModel holds the statistics controller, fetched
     * from Koin on first access.
     */
    private val viewModel by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<KidsFragmentStatisticsController>()
    }

    override fun getHomeViewModel(): KidsFragmentViewModel {
        return presenter
    }

    override fun getHomeStatisticsController(): KidsFragmentStatisticsController {
        return viewModel
    }

    companion object {
        /**
         * The log tag is a fixed string rather than the class name.
         */
        private const val TAG: String = "ChildrenFragment"
    }
}
