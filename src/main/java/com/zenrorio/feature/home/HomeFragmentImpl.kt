package com.zenrorio.feature.home

import homeanalytics.AnalyticsTracker
import app.home.BaseHomeFragment
import app.home.DrmRow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class HomeFragmentImpl : BaseHomeFragment() {
    override val logTag: String = TAG

    private val presenter by viewModel<DrmRow>()

    /**
     * Fetched from Koin through get() on first access, not from the fragment's ViewModelStore like
     * presenter, despite the property name.
     */
    private val viewModel by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<AnalyticsTracker>()
    }

    override fun getFeedViewModel(): DrmRow {
       return presenter
    }

    override fun getAnalyticsTracker(): AnalyticsTracker {
        return viewModel
    }

    companion object {
        private const val TAG: String = "HomeFragmentImpl"
    }
}
