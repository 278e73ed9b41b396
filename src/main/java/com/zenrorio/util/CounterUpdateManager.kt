/*
 * Runs named countdown timers on one shared once-per-second RxJava loop and publishes each timer
 * through updateSubject when its time is up. startCounter registers a timer and starts the loop if
 * none is running. Each tick, on the main thread, advances every timer. A timer that reaches its
 * duration is emitted, then either restarts from zero or is dropped. onAppBackground stops the
 * loop and records the time. onAppForeground restarts it, so the first tick adds the whole time
 * spent away. The loop also stops once no timers remain.
 */
package com.zenrorio.util

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.concurrent.TimeUnit

class CounterUpdateManager {

    /**
     * Iteration and check-then-add are wrapped in synchronized(updaterList), because a
     * synchronized list does not lock its iterators or compound operations.
     */
    private val updaterList = Collections.synchronizedList(mutableListOf<UpdaterImpl>())

    /**
     * Loop to execute actions.
     * If user switch to background - loop stops
     * If any time is up - user will receive data and if counter is not Infinite - it will be removed from list.
     * */
    private var disposable: Disposable? = null

    /**
     * Hot subject that replays nothing, so subscribers only see expiries that occur after they
     * subscribe.
     */
    private val updateSubject = PublishSubject.create<TickUpdater>()

    /**
     * Non-null only between going to the background and the next tick; while set, that tick adds
     * the whole elapsed time instead of one second.
     */
    private var lastForegroundTime: Long? = null

    init {
        createCounter()
    }

    private fun createCounter() {
        disposable?.dispose()
        disposable = Flowable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            synchronized(updaterList) {
                var iterator = updaterList.listIterator()
                while (iterator.hasNext()) {
                    val counter = iterator.next()
                    counter.counter = getNewCounterValue(counter.counter)

                    // Example: a 10-second timer at 3, after 25 seconds in the background, becomes
                    // 3 + 25 = 28 and fires on the first tick.
                    if (counter.counter >= counter.seconds) {
                        updateSubject.onNext(counter)
                        // An infinite timer restarts at exactly 0, so any overshoot past its
                        // duration is discarded.
                        if (counter.isInfinite) counter.counter = 0
                        else iterator.remove()
                    }
                }
                // Cleared after the whole list is advanced, so only one tick uses the background
                // catch-up.
                lastForegroundTime = null
            }

            if (updaterList.size == 0) {
                // Stops the loop when no timers remain; startCounter sees it as disposed and
                // starts a new one.
                disposable?.dispose()
            }
        }
    }

    private fun getNewCounterValue(actualValue: Long): Long {
        lastForegroundTime?.let { lastForegroundTime ->
            val newValue = actualValue + (System.currentTimeMillis() - lastForegroundTime) / 1000
            // Clamps to zero if the clock moved backwards: for example, 2 with a clock 5 seconds
            // earlier gives 2 + (-5000 / 1000) = -3, which becomes 0.
            return if (newValue < 0) 0 else newValue
        } ?: return actualValue + 1
    }

    fun getCounterSubscription(): Observable<TickUpdater> {
        return updateSubject
    }

    fun onAppBackground() {
        lastForegroundTime = System.currentTimeMillis()
        disposable?.dispose()
    }

    fun onAppForeground() {
        if (updaterList.isNotEmpty()) {
            createCounter()
        } else {
            // With nothing to resume, the stored background time is dropped so a later timer
            // starts counting from one-second steps.
            lastForegroundTime = null
        }
    }

    fun removeCounter(tag: String) {
        synchronized(updaterList) {
            val iterator = updaterList.listIterator()
            while (iterator.hasNext()) {
                val updater = iterator.next()
                when (updater.tag) {
                    tag -> {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Allows to start counter with input tag and duration.
     * @param updater - counter tag (must be unique), duration and whether it repeats endlessly or only occurs once
     * */
    fun startCounter(updater: TickUpdater) {
        synchronized(updaterList) {
            // A repeated tag is ignored, and the existing timer keeps its progress and settings.
            if (updaterList.any { it.tag == updater.tag }) {
                return
            }
            updaterList.add(UpdaterImpl(tag = updater.tag, seconds = updater.seconds, isInfinite = updater.isInfinite))
        }
        // Starts a loop only when none is live, so two timers never get two loops.
        if (disposable == null || disposable?.isDisposed == true) {
            createCounter()
        }
    }

    interface TickUpdater {
        val tag: String
        val seconds: Long
        val isInfinite: Boolean
    }

    private class UpdaterImpl(
        override val tag: String, override val seconds: Long, override val isInfinite: Boolean, var counter: Long = 0L
    ) : TickUpdater
}
