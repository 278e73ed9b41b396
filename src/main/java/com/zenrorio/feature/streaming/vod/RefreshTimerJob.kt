/*
 * After an initial delay, calls restartPlaying on the current state every 30 seconds. A failure
 * other than cancellation is logged and followed by changeRefreshTimer(true).
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

internal class RefreshTimerJob(
    private val initialDelay: Long,
    private val machine: VodPlayerStateMachine,
) {

    suspend fun run() {
        // Restarts playback periodically; cancellation is propagated, any other failure restarts the timer
        val result: CoroutineResult<Unit> = try {
            // The delay is in milliseconds, so 5_000 puts the first restart at 35 seconds.
            delay(initialDelay)
            while (true) {
                delay(timeMillis = 30_000)
                machine.showLog("[SSM][ChangeRefreshTimer] restart  ${machine.currentState.javaClass.simpleName}")
                machine.currentState.restartPlaying()
            }
            CoroutineResult.Success(Unit)
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation intact; otherwise cancelling the job would
            // count as a failure and the timer would be scheduled again.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        result.exceptionOrNull()?.let {
            machine.showLog(
                "[SSM][ChangeRefreshTimer] fail ${machine.currentState.javaClass.simpleName}",
                it,
            )

            machine.changeRefreshTimer(true)
        }
    }
}
