/*
 * Filters a shared stream of player events so that repeated DRM error 28 reports are held back,
 * and turns raw errors into wrapped ones for collectors. Each event first updates an error
 * counter, then passes a filter, then is mapped. The counter is an instance field, so every
 * collector of every returned flow updates the same count.
 */
package com.zenrorio.feature.streaming.base.moderator

import app.player.error.PlayerError
import com.zenrorio.feature.streaming.base.PlayerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription

class PlayerEventsModeratorImpl(
    flow: SharedFlow<PlayerEvent>
) : PlayerEventsModerator {

    private val flow: SharedFlow<PlayerEvent> = flow
    /**
     * Number of code-28 errors seen since construction or the last PLAYING_STARTED.
     */
    private var errorCounter: Int = 0

    override fun moderateEvents(
        onPlayerEventsSubscribe: (suspend () -> Unit)?
    ): Flow<PlayerEvent> {
        // onSubscription runs the callback once the collector is registered on the shared flow, so
        // events the callback triggers are not missed.
        return flow
            .onSubscription { onPlayerEventsSubscribe?.invoke() }
            .onEach { playerEvent ->
                when (playerEvent) {
                    is PlayerEvent.PLAYING_STARTED -> errorCounter = 0
                    is PlayerEvent.ERROR -> incrementErrorCounterIfNeed(playerEvent)
                    else -> Unit
                }
            }
            // DRM error 28 is passed on only once its counter reaches the suppression limit
            .filter { playerEvent ->
                isNotError(playerEvent) ||
                        isNotError28(playerEvent) ||
                        isLimitReachedForError28(playerEvent) ||
                        isFailedLengthChanges(playerEvent)
            }
            .map(::mapPlayerErrors)
    }

    private fun incrementErrorCounterIfNeed(error: PlayerEvent.ERROR) {
        // This runs in onEach before the filter reads the counter, so the filter sees a count that
        // already includes the current event.
        if (error.code == CODE_DRM_ERROR_28) {
            errorCounter++
        }
    }

    private fun isFailedLengthChanges(event: PlayerEvent): Boolean {
        return event is PlayerEvent.EVENT_LENGTH_CHANGED && !event.isSuccess
    }

    /**
     * Passes only when the counter equals the limit exactly. After PLAYING_STARTED, code-28 errors
     * raise the counter to 1 through 5, so only the fifth is emitted, and the sixth and later are
     * dropped until the next reset.
     */
    private fun isLimitReachedForError28(event: PlayerEvent): Boolean {
        return event is PlayerEvent.ERROR &&
                event.code == CODE_DRM_ERROR_28 &&
                errorCounter == MAX_COUNT_SUPPRESSING_ERRORS
    }

    private fun isNotError28(event: PlayerEvent): Boolean {
        return event is PlayerEvent.ERROR && event.code != CODE_DRM_ERROR_28
    }

    private fun isNotError(event: PlayerEvent): Boolean {
        return event !is PlayerEvent.ERROR
    }

    /**
     * Converts each ERROR into ERROR_WRAPPED with its code and message, a null message becoming an
     * empty string; other events pass unchanged.
     */
    private fun mapPlayerErrors(playerEvent: PlayerEvent) = when (playerEvent) {
        is PlayerEvent.ERROR -> PlayerEvent.ERROR_WRAPPED(
            PlayerError(
                playerEvent.code,
                playerEvent.message ?: ""
            )
        )

        else -> playerEvent
    }

    companion object {
        private const val MAX_COUNT_SUPPRESSING_ERRORS = 5

        private const val CODE_DRM_ERROR_28 = 28
    }
}
