/*
 * Resumes the state machine's player whenever invoked, taking no arguments.
 */
package com.zenrorio.feature.streaming.tv

internal class PausePreparePlayingValidated(
    private val impl: TvPlayerStateMachineImpl,
) {
    suspend operator fun invoke() {
        impl.player.resume()
    }
}
