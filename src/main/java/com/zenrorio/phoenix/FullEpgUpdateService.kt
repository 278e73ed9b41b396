/*
 * Background service that keeps the full EPG fresh: on creation it sets up an EpgProvider and a
 * CompositeDisposable, then schedules full EPG reloads for all stored channels and the provider's
 * periodic clearing of EPG events. The first reload waits until four hours after the last recorded
 * update, with a 30-second minimum, and then repeats every four hours. onDestroy disposes both
 * subscriptions at once, and a companion flag tracks whether the service is alive.
 */
package com.zenrorio.phoenix

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.zenrorio.core.mds.api.MDSInteractor
import com.zenrorio.phoenix.providers.epg.EpgProvider
import com.zenrorio.phoenix.providers.epg.IEpgProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

class FullEpgUpdateService : Service() {

    companion object {
        val TAG = FullEpgUpdateService::class.java.simpleName
        private const val FOREGROUND_NOTIFICATION_ID = 1
        /**
         * Set in onCreate and cleared in onDestroy, so other code can tell whether the service is
         * currently alive.
         */
        var running = false
    }

    private lateinit var epgProvider: IEpgProvider
    private lateinit var subscribes: CompositeDisposable


    override fun onCreate() {
        App.logger.d(TAG, "onCreate")
        running = true
        // Must run before the two start calls, which read the lateinit fields it assigns.
        initialize()
        startIntervalFullEpgUpdate()
        startIntervalFullClear()
        super.onCreate()
    }

    private fun startIntervalFullClear() {
        // The provider hands back an already running task, and only its Disposable is kept so that
        // onDestroy can cancel it.
        val clearEpgDisposable: Disposable = epgProvider.intervalClearEpgEventsDisposable
        subscribes.add(clearEpgDisposable)
    }


    private fun startIntervalFullEpgUpdate() {

        App.logger.d(TAG, "startIntervalFullEpgUpdate: ${subscribes.size()}")
        // The one-shot timer triggers the first update, and only after that Completable finishes
        // does the four-hour interval begin, with each tick running another update. An error ends
        // the whole chain and is only logged.
        val disposable = getDelayObservable()
            .flatMapCompletable {
                getEpgUpdateCompletable()
            }
            .andThen(Observable.interval(4, TimeUnit.HOURS))
            .flatMapCompletable { getEpgUpdateCompletable() }
            .doFinally { App.logger.d(TAG, "startIntervalFullEpgUpdate: finally") }
            .subscribe({ App.logger.d(TAG, "startIntervalFullEpgUpdate: complete") }, {
                Log.e(TAG, "startIntervalFullEpgUpdate: throwable")
                it.printStackTrace()
            })

        subscribes.add(disposable)
    }

    private fun getDelayObservable(): Observable<Long> {
        var delay: Long

        val calendar = Calendar.getInstance()
        // The due time is four hours after the last stored update; for example, a last update
        // three hours ago gives a delay of about one hour.
        calendar.timeInMillis = App.settingsRepository.lastTimeUpdate
        calendar.add(Calendar.HOUR_OF_DAY, 4)

        val diffUpdate = calendar.timeInMillis - System.currentTimeMillis()
        // An update older than four hours gives a negative difference, which is clamped to zero.
        delay = if (diffUpdate < 0) {
            0
        } else {
            calendar.timeInMillis - System.currentTimeMillis()
        }

        // This 30-second floor means that even an overdue update waits at least that long after
        // onCreate.
        if (delay < 30_000) {
            delay = 30_000
        }

        App.logger.d(TAG, "delay is : $delay MILLISECONDS")

        return Observable.timer(delay, TimeUnit.MILLISECONDS)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        App.logger.d(TAG, "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    private fun getEpgUpdateCompletable(): Completable {
        return App.appDatabase.getAllChannels()
            .flatMapCompletable {
                saveLoadTimeAndStartUpdateFullEpg(it)
            }
            .doOnComplete {
                App.logger.d(TAG, "getEpgUpdateCompletable: finished")
            }
    }

    private fun saveLoadTimeAndStartUpdateFullEpg(channels: List<Channel>): Completable {
        App.logger.d(
            TAG,
            "saveLoadTimeAndStartUpdateFullEpg: ${channels.size} thread: ${Thread.currentThread().name} ${subscribes.size()}"
        )
        // The time is stored before loading starts, so the next delay counts from this attempt
        // even if it fails.
        App.settingsRepository.lastTimeUpdate = System.currentTimeMillis()
        return epgProvider.loadFullEpgForchannelList(channels)
    }

    private fun makeTestData(channels: List<Channel>): List<Channel> {
        return ArrayList(channels)
            .filter {
                it.id.toInt() < 10
            }
            .toList()
    }

    private fun initialize() {
        epgProvider = EpgProvider()
        subscribes = CompositeDisposable()
        MDSInteractor.instance.init()
    }

    override fun onDestroy() {
        App.logger.d(TAG, "onDestroy")
        running = false
        // This cancels the pending timer or interval together with the clearing task.
        if (!subscribes.isDisposed) {
            App.logger.d(TAG, "finishSubscriptions: ")
            subscribes.dispose()
        }
        super.onDestroy()
    }
}
