/*
 * Counts watched seconds with one coroutine, launched in the caller's scope, that ticks every
 * second and increments durationInSeconds only while shouldCount is set. start raises the flag and
 * launches the loop if none is active, pause lowers the flag without stopping the loop, and stop
 * cancels the loop and zeroes the total.
 */
package com.zenrorio.feature.statistic.monitoring

import com.zenrorio.util.Logger

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VodContentWatchedDurationCounterImpl(
    private val logger: Logger
) : VodContentWatchedDurationCounter {

    private companion object {
        private const val TAG = "VodContentWatchedDurationCounter"
        private const val INTERVAL_MILLIS = 1000L
    }

    override var durationInSeconds: Long = 0L
        private set

    private val shouldCount: AtomicBoolean = AtomicBoolean()

    private var job: Job? = null

    override fun start(scope: CoroutineScope) {
        logger.d(TAG, "start() called")
        shouldCount.set(true)
        // Setting the flag before this check lets start after pause resume the running loop
        // instead of launching a second one.
        if (job?.isActive == true) {
            logger.d(TAG, "start(): job is already active")
            return
        }
        // Ticks once per interval; only counts while not paused
        job = scope.launch {
            while (isActive) {
                delay(INTERVAL_MILLIS)
                // Only the flag at tick time matters: start, pause at 2.5 s and resume at 3.2 s
                // give counted ticks at 1, 2 and 4 s, so the total is 3 after 4 s.
                if (shouldCount.get()) {
                    ++durationInSeconds
                }
            }
        }
    }

    override fun pause() {
        logger.d(TAG, "pause() called")
        shouldCount.set(false)
    }

    override fun stop() {
        logger.d(TAG, "stop() called")
        job?.cancel()
        job = null
        // The total is lost here, so it must be read before stop.
        durationInSeconds = 0L
    }
}
