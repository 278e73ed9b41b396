/*
 * Counts whole seconds with a coroutine loop that wakes once a second and adds one only while
 * active. pause keeps the loop running without counting, and stop cancels it and resets the count
 * to zero.
 */
package app.valralor

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ValraLor : WatchTicker {

    private var elapsedSeconds = 0L
    private val active = AtomicBoolean()
    private var tickerJob: Job? = null

    override val elapsed: Long
        get() = elapsedSeconds

    override fun start(scope: CoroutineScope) {
        active.set(true)
        // If the loop is still running, start only resumes counting and does not launch a second
        // loop.
        if (tickerJob?.isActive == true) return

        tickerJob = scope.launch {
            while (isActive) {
                delay(1000)
                if (active.get()) {
                    elapsedSeconds += 1
                }
            }
        }
    }

    override fun pause() {
        active.set(false)
    }

    override fun stop() {
        tickerJob?.cancel()
        tickerJob = null
        elapsedSeconds = 0
    }

    private companion object {

    }
}
