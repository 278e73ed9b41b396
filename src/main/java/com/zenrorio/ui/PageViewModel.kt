/*
 * Base ViewModel that tells a shared activity lifecycle observer, taken from Koin unless passed
 * in, which statistics page is current and what to run when the app collapses.
 */
package com.zenrorio.ui

import androidx.lifecycle.ViewModel
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.statistic.model.AppSatisticPage
import org.koin.java.KoinJavaComponent

abstract class PageViewModel(
    private val activityLifecycleObserver: ActivityLifecycleObserver = KoinJavaComponent.get(ActivityLifecycleObserver::class.java)
) : ViewModel() {

    private var registeredOnAppCollapsed: (() -> Unit)? = null

    fun currentPage(appStatisticPage: AppSatisticPage, onAppCollapsed: (() -> Unit)? = null) {
        activityLifecycleObserver.currentAppStatisticPage = appStatisticPage
        activityLifecycleObserver.onAppCollapsed = onAppCollapsed
        // Kept only for the identity check in onCleared: if a later page registers its own
        // callback, the check fails and that newer callback stays in place.
        registeredOnAppCollapsed = onAppCollapsed
    }

    override fun onCleared() {
        super.onCleared()
        // Clears this page's callback, if still registered, so the shared observer stops holding a lambda that may capture this
        // ViewModel.
        if (activityLifecycleObserver.onAppCollapsed === registeredOnAppCollapsed) {
            activityLifecycleObserver.onAppCollapsed = null
        }
    }
}
