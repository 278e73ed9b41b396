/*
 * Ties app-wide background work to a lifecycle owner's start and stop events. onStart registers
 * the connectivity observer and launches configuration and filter loads on an IO scope. It then
 * starts EPG interval updates, connection updates, statistic sending, shared intervals and
 * notification checking, and finally fetches current EPG data and initialises channels. onStop
 * undoes most of this in a similar order. It first sends a collapse report chosen from
 * currentAppStatisticPage, and ends by cancelling outstanding configuration loads without
 * cancelling the scope, so a later onStart can reuse it. onCreate, onPause and onResume only log.
 */
package com.zenrorio.core.lifecycle

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.tools.helpers.util.DisposableManager
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class ActivityLifecycleObserver(
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticHelper: IStatisticHelper,
    private val statisticSender: StatisticSender,
    private val statisticRepository: StatisticRepository,
    private val configInteractor: ConfigInteractor,
    private val notificationListener: NotificationListener,
    private val filtersConfigurationInteractor: FiltersConfigurationInteractor,
    private val context: Context,
    private val channelsProvider: ChannelsProvider,
    private val logger: Logger,
) : DefaultLifecycleObserver {

    private val TAG: String = ActivityLifecycleObserver::class.java.simpleName

    /**
     * SupervisorJob keeps one failing load from cancelling its sibling or the scope; this class
     * only ever cancels the scope's children, so it stays usable across start and stop cycles.
     */
    private val loadConfigScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Set from outside to the page being shown. It is read only when the app goes to the
     * background, to choose which collapse report to send; the default page sends nothing.
     */
    var currentAppStatisticPage: AppSatisticPage = AppSatisticPage.RecommendationFragment


    /**
     * Used only for the TV player page; while it is null, a TV collapse reports nothing.
     */
    var onAppCollapsed: (() -> Unit)? = null

    /**
     * Cancels only the running child coroutines. Cancellation is cooperative, so a load busy in
     * non-suspending code may still finish.
     */
    private fun cancelLoadingConfiguration() {
        loadConfigScope.coroutineContext.cancelChildren()
    }

    /**
     * The two loads run as separate coroutines, so they proceed concurrently and neither waits for
     * the other.
     */
    private fun loadConfiguration() {
        loadConfigScope.launch {
            configInteractor.loadConfiguration()
        }
        loadConfigScope.launch {
            filtersConfigurationInteractor.getFiltersConfiguration()
        }
    }

    private fun sendAppCollapsed() {
        logger.i(TAG, "sendAppCollapsed: $currentAppStatisticPage")
        // With PlayerVodFragment the VOD AppCollapsed statistic is sent, with PlayerTvFragment the
        // callback runs, and any other page sends nothing.
        when (currentAppStatisticPage) {
            AppSatisticPage.PlayerVodFragment -> sendVodCollapsed()
            AppSatisticPage.PlayerTvFragment -> sendTvCollapsed()
            else -> {}
        }
    }

    private fun sendTvCollapsed() {
        onAppCollapsed?.invoke()
    }

    private fun sendVodCollapsed() {
        statisticSender.sendStatistic(StatisticGroupVod.AppCollapsed)
    }

    private fun startNotificationService() {
        // Only IllegalStateException is caught here. Any other exception leaves onStart before the
        // EPG fetch and channel initialisation that follow.
        try {
            notificationListener.startCheckingNotification()
        } catch (e: IllegalStateException) {
            logger.e(TAG, "startNotificationService: ${e.message}", e)
        }
    }

    private fun stopNotificationService() {
        try {
            notificationListener.stopNotificationChecker()
        } catch (e: Exception) {
            logger.e(TAG, "stopNotificationService: ${e.message}", e)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        logger.i(TAG, "onCreateApp")
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.i(TAG, "onPauseEvent")
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.i(TAG, "onResumeEvent")
    }

    override fun onStart(owner: LifecycleOwner) {
        logger.i(TAG, "onEnterForeground")
        ottSignalStatusHelper.registerConnectivityObserver(context)
        loadConfiguration()
        // IEpgProvider is fetched from Koin on each use rather than injected; the same lookup
        // repeats below and in onStop.
        KoinJavaComponent.get<IEpgProvider>(IEpgProvider::class.java).startIntervalUpdateCurrentFollowing()
        ottSignalStatusHelper.startConnectionUpdating()
        // Player statistics are cleared before statistic sending restarts on the next line.
        statisticRepository.clearPlayerStatistics()
        statisticHelper.startSendStatistic()
        IntervalUpdateUtils.startIntervals()
        startNotificationService()
        KoinJavaComponent.get<IEpgProvider>(IEpgProvider::class.java).fetchCurrentFollowing()
        channelsProvider.init()
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.i(TAG, "onEnterBackground")
        ottSignalStatusHelper.unregisterConnectivityObserver(context)
        // Sent before statistic sending is stopped below, while currentAppStatisticPage still
        // names the last visible page.
        sendAppCollapsed()
        DisposableManager.disposeOnStop()
        // Destroy-scoped disposables are also released on every stop, so they do not survive a
        // trip to the background.
        DisposableManager.disposeOnDestroy()
        KoinJavaComponent.get<IEpgProvider>(IEpgProvider::class.java).stopIntervalUpdateCurrentFollowing()
        ottSignalStatusHelper.stopConnectionUpdating()
        statisticHelper.stopStatisticSend()
        IntervalUpdateUtils.stopIntervals()
        stopNotificationService()
        // Runs last, so configuration loads started in onStart are cancelled if they are still
        // running.
        cancelLoadingConfiguration()
    }
}
