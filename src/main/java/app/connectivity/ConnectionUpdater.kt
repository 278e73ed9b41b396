/*
 * Runs a caller-supplied suspend action on the default dispatcher right away and then once a
 * minute. updateConnection cancels any running loop before it starts a new one, so only the latest
 * action repeats, and stop cancels it. Exceptions from the action are caught, so one failed run
 * does not end the loop.
 */
package app.connectivity

import com.zenrorio.kotlinutil.extensions.cancelNullable as cancelSafely
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConnectionUpdater {
    private var updateJob: Job? = null

    /**
     * Uses timeout as the period and no initial delay, so the first run starts at once.
     */
    private fun launchUpdate(updateConnectionWork: suspend () -> Unit) =
        createTimedFlow(timeout)
            .onEach { runCatching { updateConnectionWork() } }
            .launchIn(CoroutineScope(Dispatchers.Default))

    // Emits once after initialDelay, then once every period.
    private fun createTimedFlow(period: Duration, initialDelay: Duration = Duration.ZERO) = flow {
        delay(initialDelay)
        emit(Unit)
        while (true) {
            delay(period)
            emit(Unit)
        }
    }

    fun updateConnection(updateConnectionWork: suspend () -> Unit) {
        updateJob?.cancelSafely()
        updateJob = launchUpdate(updateConnectionWork)
    }

    fun stop() {
        updateJob.cancelSafely()
    }

    companion object {
        /**
         * Interval between runs.
         */
        private val timeout: Duration = 1.toDuration(DurationUnit.MINUTES)
    }
}
