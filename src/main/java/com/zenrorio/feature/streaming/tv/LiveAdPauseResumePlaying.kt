/*
 * Resumes the state machine's player, with no state checks here.
 */
package com.zenrorio.feature.streaming.tv

internal class LiveAdPauseResumePlaying(
    private val impl: TvPlayerStateMachineImpl,
) {
    suspend operator fun invoke() {
        impl.player.resume()
    }
}
