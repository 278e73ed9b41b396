/*
 * Drives two periodic update signals. A shared 30-second ticker sends the current UpdateState to
 * listeners on the main thread. A separate timer sends a full EPG update signal every four hours
 * through a BehaviorSubject, and it times its first signal from the last update time stored in
 * SettingsRepository. startIntervals connects the ticker and starts the timer, and stopIntervals
 * disposes both. The state can be changed at any time and shows on the next tick.
 */
package com.zenrorio.tools.helpers.util

import android.util.Log
import com.zenrorio.phoenix.App
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.constant.UpdateState
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.flowables.ConnectableFlowable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

private const val DEFAULT_UPDATE_TIME_MS = 30000

private const val FULL_EPG_UPDATE_PERIOD_IN_HOURS = 4

/**
 * Lower bound in seconds on the first full-update delay, so an overdue update still waits 30
 * seconds.
 */
private const val MINIMUM_TIMER = 30L

internal const val TAG = "IntervalUpdateUtils"

object IntervalUpdateUtils: KoinComponent {
    internal val settingsRepository: SettingsRepository by inject()

    private var disposable: Disposable? = null
    /**
     * Read by the map at every tick, so a change made through setIntervalUpdateActive shows on the
     * next emission.
     */
    internal var state = UpdateState.ALL_UPDATE

    private var intervalSubjectDisposable: Disposable? = null

    /**
     * Carries the full-update signals; as a BehaviorSubject it hands its latest value to each new
     * subscriber.
     */
    internal val intervalUpdateReplaySubject: BehaviorSubject<Long> =
        BehaviorSubject.create<Long>()


    /**
     * Nothing ticks until connect in startIntervals; publish lets every listener share one
     * 30-second interval.
     */
    private var intervalSubject: ConnectableFlowable<UpdateState>? = Flowable
        .interval(DEFAULT_UPDATE_TIME_MS.toLong(), TimeUnit.MILLISECONDS)
        .map { state }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            App.logger.d(TAG, "createIntervalUpdate: $it")
        }
        .publish()


    /**
     * Waits until FULL_EPG_UPDATE_PERIOD_IN_HOURS have passed since the last full update
     * (at least MINIMUM_TIMER seconds), then emits every FULL_EPG_UPDATE_PERIOD_IN_HOURS.
     * Every periodic emission saves the last update time.
     */
    private fun createTimer() {
        val currentTime = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }

        val lastUpdateTime = Calendar.getInstance().apply {
            timeInMillis = settingsRepository.lastTimeUpdate
            add(Calendar.HOUR_OF_DAY, FULL_EPG_UPDATE_PERIOD_IN_HOURS)
        }

        // A last update one hour ago gives now+3h, so 10800 seconds. A last update five hours ago
        // gives -3600, which is raised to MINIMUM_TIMER.
        val timerTime = TimeUnit.MILLISECONDS.toSeconds(lastUpdateTime.timeInMillis - currentTime.timeInMillis)

        disposable =
            Flowable.timer(
                (if (timerTime < MINIMUM_TIMER) MINIMUM_TIMER else timerTime),
                TimeUnit.SECONDS
            )
                .doOnNext {
                    // The first timer emission (0) triggers a full update and saves
                    // lastTimeUpdate, as do the periodic ticks below.
                    settingsRepository.lastTimeUpdate = System.currentTimeMillis()
                    intervalUpdateReplaySubject.onNext(it)
                }
                .flatMap { Flowable.interval(FULL_EPG_UPDATE_PERIOD_IN_HOURS.toLong(), TimeUnit.HOURS) }
                .doOnNext { settingsRepository.lastTimeUpdate = System.currentTimeMillis()  }
                .subscribe(
                    { intervalUpdateReplaySubject.onNext(it) },
                    { intervalUpdateReplaySubject.onError(it) }
                )


    }


    /**
     * Listeners added before startIntervals receive ticks only after connect. Errors are logged
     * and not passed to the subscriber.
     */
    fun addUpdateListener(subscriber: Consumer<UpdateState>): Disposable? {
        return intervalSubject?.subscribe(
            { subscriber.accept(it) },
            { Log.e(TAG, "addUpdateListener: ${it.message}") }
        )
    }

    fun getIntervalUpdatePublishSubject(): BehaviorSubject<Long> =
        intervalUpdateReplaySubject


    fun setIntervalUpdateActive(state: UpdateState) {
        this.state = state
    }

    fun startIntervals() {
        App.logger.d(TAG, "startIntervals: ")
        intervalSubjectDisposable = intervalSubject!!.connect()
        createTimer()
    }

    fun stopIntervals() {
        App.logger.d(TAG, "stopIntervals: ")

        intervalSubjectDisposable?.dispose()

        // The subject is kept open so a new timer from startIntervals can emit to it again.
        disposable?.dispose()
    }

}
