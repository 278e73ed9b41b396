/*
 * Logs every activity lifecycle transition. Only for LeanbackMainActivity does it also start and
 * stop background work tied to that screen's lifetime. On creation it starts statistics sending,
 * clears stored player statistics and preloads MDS data. Each start turns on MDS connection
 * updating and the periodic channel and EPG refreshes, and each stop turns connection updating off
 * and disposes the stop-scoped subscriptions. Destruction disposes the destroy-scoped
 * subscriptions and ends the channel and EPG provider subscriptions, all of which live on App-wide
 * singletons rather than in this object.
 */
package com.zenrorio

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zenrorio.core.mds.MdsPreloader
import com.zenrorio.core.mds.api.MDSInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.FullEpgUpdateService
import com.zenrorio.phoenix.helpers.StatisticHelper
import com.zenrorio.phoenix.tv.LeanbackMainActivity
import com.zenrorio.phoenix.util.DisposableManager
import com.zenrorio.phoenix.util.logd

object ActivityLifecycleChecker : Application.ActivityLifecycleCallbacks {
	private val TAG = ActivityLifecycleChecker::class.java.simpleName

	override fun onActivityPaused(activity: Activity) {
		"onActivityPaused $activity".logd(TAG)
	}

	override fun onActivityResumed(activity: Activity) {
		"onActivityResumed $activity".logd(TAG)
	}

	override fun onActivityStarted(activity: Activity) {
		"onActivityStarted $activity".logd(TAG)
		// Runs on every start, not only the first, so coming back from the background restarts the
		// work that onActivityStopped halted.
		if (activity is LeanbackMainActivity) {
			MDSInteractor.instance.startConnectionUpdating()
			initFullUpdate()
		}
	}

	private fun initFullUpdate() {
		App.instance.channelsProvider.startIntervalFullChannelsUpdate()
		initEpgFullUpdate()
	}

	private fun initEpgFullUpdate() {
		App.logger.d(TAG, "initEpgFullUpdate: startService")
		App.instance.epgProvider.loadFullEpgForChannelListForPast()
		// The running flag stops repeated starts from calling startService again while the service
		// is already up, but the past-EPG load above still runs on each start.
		if (!FullEpgUpdateService.running) {
			App.context.startService(getServiceIntent(App.context))
		}
	}

	private fun getServiceIntent(c: Context): Intent {
		return Intent(c, FullEpgUpdateService::class.java)
	}

	override fun onActivityDestroyed(activity: Activity) {
		"onActivityDestroyed $activity".logd(TAG)
		if (activity is LeanbackMainActivity) {
			DisposableManager.disposeOnDestroy()
			App.instance.epgProvider.finishSubscriptions()
			App.instance.channelsProvider.finishSubscriptions()
		}
	}

	override fun onActivityStopped(activity: Activity) {
		"onActivityStopped $activity".logd(TAG)
		if (activity is LeanbackMainActivity) {
			MDSInteractor.instance.stopConnectionUpdating()
			DisposableManager.disposeOnStop()
		}
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		"onActivitySaveInstanceState $activity".logd(TAG)
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		"onActivityCreated $activity".logd(TAG)
		if (activity is LeanbackMainActivity) {
			StatisticHelper.startSendStatistic()
			App.statisticRepository.clearPlayerStatistics()
			MdsPreloader.startLoadMdsData()
		}
	}
}
