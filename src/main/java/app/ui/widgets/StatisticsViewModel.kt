/*
 * Base ViewModel that reports the current page and collapse callback to the shared
 * ServiceLifecycleObserver, resolved from Koin unless passed in; onCleared drops the callback.
 */
package app.ui.widgets

import androidx.lifecycle.ViewModel
import app.model.Mode
import app.startup.ServiceLifecycleObserver
import org.koin.java.KoinJavaComponent.get

abstract class StatisticsViewModel(
    private val activityLifecycleObserver: ServiceLifecycleObserver = get(ServiceLifecycleObserver::class.java)
) : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        activityLifecycleObserver.collapseCallback = null
    }

    fun currentPage(appStatisticPage: Mode, callback: (() -> Unit)? = null) {
        activityLifecycleObserver.state = appStatisticPage
        activityLifecycleObserver.collapseCallback = callback
    }

}
