/*
 * Turns player events into calls on the state machine's current state, and logs each event with
 * the name of the state's class.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.feature.streaming.base.PlayerEvent
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModerator
import com.zenrorio.kotlinutil.extensions.then

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerEventCollector(
    private val machine: VodPlayerStateMachine,
) : FlowCollector<PlayerEvent> {

    override suspend fun emit(value: PlayerEvent) {
        machine.showLog("[SSM][PlayerEventsFactory]: event :$value -> ${machine.currentState.javaClass.simpleName}")
        // Any event not listed here reaches the else branch and is ignored after it is logged.
        when (value) {
            is PlayerEvent.PLAYING_STARTED -> machine.currentState.playingStarted()
            is PlayerEvent.PLAYING_FINISHED -> {
                // The waiting flag is set in this collector only by VIDEO_BUFFER_FINISHED. It
                // chooses between continuing with the next item and failing with
                // FinishPlayerError.
                machine.isWaitingForVideoFinish.then(
                    { machine.currentState.continueWithNext() },
                    { machine.currentState.fail(PlayerEventsModerator.FinishPlayerError()) },
                )
            }

            is PlayerEvent.EVENT_LENGTH_CHANGED -> machine.currentState.updateVideoDuration(value.durationInSeconds)
            is PlayerEvent.VIDEO_BUFFER_FINISHED -> machine.isWaitingForVideoFinish = true
            is PlayerEvent.ERROR_WRAPPED -> machine.currentState.fail(value.cause)
            else -> Unit
        }
    }
}
