/*
 * Runs a channel refresh right away and then every 600 seconds on the IO dispatcher. Each call to
 * restartTimeout starts that cycle again. restartTimeout keeps the single stored job,
 * launchTimeout runs the action on each tick, and timerFlow produces the ticks.
 */
package app.channels3

import com.zenrorio.kotlinutil.extensions.cancelNullable
import channels.refresh.ChannelsRefresher
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ChannelsUpdateScheduler(
    private val channelsUpdateInteractor: ChannelsRefresher
) {
    private var timeoutJob: Job? = null

    /**
     * timerFlow starts with a zero delay, so each restart refreshes at once and then at 600 s,
     * 1200 s and so on. The old job goes to cancelNullable before the field is overwritten, so its
     * reference is not lost.
     */
    fun restartTimeout() {
        timeoutJob.cancelNullable()
        timeoutJob = launchTimeout(600L.toDuration(DurationUnit.SECONDS)) {
            channelsUpdateInteractor.refresh()
        }
    }

    private fun launchTimeout(timeout: Duration, action: () -> Unit): Job {
        val scope = CoroutineScope(Dispatchers.IO)
        return timerFlow(timeout)
            .onEach {
                try {
                    // Any Throwable from the action is swallowed, so one failing refresh does not
                    // end the flow.
                    action()
                } catch (e: Throwable) {
                    // a failed run must not stop the timer
                }
            }
            .launchIn(scope)
    }

    /**
     * Emits once after initialDelay and then once per period, without end. It stops only when the
     * collecting job is cancelled, because delay throws at that point.
     */
    private fun timerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
        delay(initialDelay)
        while (true) {
            emit(Unit)
            delay(period)
        }
    }

    companion object
}
