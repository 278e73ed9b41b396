/*
 * Runs a restart loop: after initialDelay, then every 30 seconds, it logs and asks the current
 * state to restart playing.
 */
package com.zenrorio.feature.streaming.tv

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal class ChangeRefreshTimer(
    private val initialDelay: Long,
    private val impl: TvPlayerStateMachineImpl,
    private val disableAdsReset: Boolean,
) {
    suspend operator fun invoke() {
        runCatching {
            delay(initialDelay)

            while (true) {
                // Fixed 30 000 ms period, so the first restart comes at initialDelay plus 30 s,
                // e.g. 5 000 + 30 000 = 35 000 ms.
                delay(30 * 1000)
                impl.showLog("[SSM][ChangeRefreshTimer] restart  ${impl.currentState::class.java.simpleName}")
                impl.currentState.restartPlaying(disableAdsReset)
            }
        }.onFailure { ex ->
            // Cancellation is propagated without logging or restarting the timer
            if (ex is CancellationException) throw ex
            impl.showLog("[SSM][ChangeRefreshTimer] fail ${impl.currentState::class.java.simpleName}", ex)
            // Any other failure is logged and passed to changeRefreshTimer with true and the same
            // disableAdsReset.
            impl.changeRefreshTimer(true, disableAdsReset = disableAdsReset)
        }
    }
}
