/*
 * Starts app-wide background work when the observed lifecycle reaches onStart and stops it at
 * onStop. This covers OTT signal monitoring, the epgProvider, statistics, app updates,
 * notifications and channels. Going to the background also triggers an action chosen by state:
 * sending an app-collapsed event, running collapseCallback, or nothing. Callers must set state and
 * collapseCallback before onStop for them to take effect.
 */
package app.startup

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics4.BaseAnalyticsEvent
import app.categories.ChannelsProvider
import app.common.AppUpdateManager
import app.config.ClientConfig
import app.connectivity.OttSignalStatusHelper
import app.epg.CurrentFollowingSource
import app.model.Mode
import app.statistics.EventSender
import app.statistics.StatisticsRepository
import com.zenrorio.tools.helpers.util.DisposableManager
import notification.FlowController
import statistics.StatisticSender

class ServiceLifecycleObserver(
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticHelper: EventSender,
    private val statisticSender: StatisticSender,
    private val statisticRepository: StatisticsRepository,
    private val notificationListener: FlowController,
    private val context: Context,
    private val channelsProvider: ChannelsProvider,
    private val epgProvider: CurrentFollowingSource,
    private val baseUrlProvider: ClientConfig
) : DefaultLifecycleObserver {

    private val logTag = ServiceLifecycleObserver::class.java.simpleName

    // Decides what happens when the app goes to the background
    var state: Mode = Mode.Default

    /**
     * Invoked on stop only while state is Mode.Callback; when it is null, the stop does nothing
     * extra.
     */
    var collapseCallback: (() -> Unit)? = null

    private fun handleAppCollapsed() {
        Log.d(logTag, "sendAppCollapsed: $state")
        when (state) {
            Mode.Statistic -> sendCollapsedStatistic()
            Mode.Callback -> runCollapseCallback()
            else -> {}
        }
    }


    private fun runCollapseCallback() {
        collapseCallback?.invoke()
    }

    private fun sendCollapsedStatistic() {
        statisticSender.send(BaseAnalyticsEvent.AppCollapsed)
    }


    private fun startNotificationService() {
        // An IllegalStateException from start is logged and swallowed, so channelsProvider still
        // starts afterwards; other exceptions propagate.
        try {
            notificationListener.start()
        } catch (e: IllegalStateException) {
            Log.d(logTag, "startNotificationService: ${e.message}")
        }
    }

    private fun stopNotificationService() {
        // Unlike start, every Exception is swallowed here, and this is the last step of onStop.
        try {
            notificationListener.stop()
        } catch (e: Exception) {
            Log.d(logTag, "stopNotificationService: ${e.message}")
        }
    }


    /**
     * Nothing is done at create, resume or destroy; all setup and teardown happen in onStart and
     * onStop.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {

    }


    override fun onDestroy(owner: LifecycleOwner) {
    }


    override fun onStart(owner: LifecycleOwner) {
        ottSignalStatusHelper.registerCallback(context)
        epgProvider.start()
        // With a custom base URL, monitoring is restarted after the callback has been registered.
        if (baseUrlProvider.isCustomBaseUrl()) {
            ottSignalStatusHelper.restartMonitoring()
        }
        // The player statistics are cleared before the event helper starts.
        statisticRepository.reset()
        statisticHelper.start()
        AppUpdateManager.start()
        startNotificationService()
        channelsProvider.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        ottSignalStatusHelper.unregisterCallback(context)
        // The collapse action runs after signal tracking stops and before the stop and destroy subscriptions
        // are disposed.
        handleAppCollapsed()
        // Both dispose lists are cleared on every stop, so subscriptions registered for destroy
        // also end when the app goes to the background.
        DisposableManager.disposeOnStop()
        DisposableManager.disposeOnDestroy()
        epgProvider.stop()
        ottSignalStatusHelper.stopMonitoring()
        statisticHelper.stop()
        channelsProvider.stop()
        AppUpdateManager.cancelSubscriptions()
        stopNotificationService()
    }
}
