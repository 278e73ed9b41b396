/*
 * Collects player events and logs each one with the current state's class name. It maps four event
 * kinds to calls on the current state, and every other event is ignored.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.streaming.base.PlayerEvent
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModerator

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshEventsProcessingEventCollector(
    private val impl: TvPlayerStateMachineImpl,
) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        impl.showLog("[SSM][PlayerEventsFactory]: event :$value -> ${impl.currentState::class.java.simpleName}")

        when (value) {
            is PlayerEvent.PLAYING_STARTED -> {
                impl.currentState.playingStarted()
            }
            is PlayerEvent.PLAYING_FINISHED -> {
                // A finished stream is reported as a failure with FinishPlayerError, so the
                // state's fail path handles it.
                impl.currentState.fail(PlayerEventsModerator.FinishPlayerError())
            }
            is PlayerEvent.VIDEO_BUFFER_FINISHED -> {
                impl.currentState.continueWithNext()
            }
            is PlayerEvent.ERROR_WRAPPED -> {
                // The wrapped cause is forwarded as is.
                impl.currentState.fail(value.cause)
            }
            else -> {}
        }
    }
}
