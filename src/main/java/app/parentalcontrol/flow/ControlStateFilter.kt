/*
 * Turns a stream of player events into one that suppresses repeated age restriction errors until a
 * set count is reached, then wraps every surviving error event. handle chains onStart, onEach,
 * filter and map. Because onEach updates the counter before filter reads it, each event is judged
 * against a count that already includes it. The counter is a field, shared by all flows this
 * instance returns, and only a stop event sets it back to zero.
 */
package app.parentalcontrol.flow

import app.player.error.PlayerError
import app.player3.PlayerEvent
import app.player3.PlayerEvent.DurationChangedEvent as DURATION_CHANGE_EVENT
import app.player3.PlayerEvent.ErrorWrappedEvent
import app.player3.PlayerEvent.PlayerErrorEvent as PLAYER_ERROR_EVENT
import app.player3.PlayerEvent.PlayerStoppedEvent as PLAYER_STOPPED_EVENT
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ControlStateFilter(private val flow: Flow<PlayerEvent>) : Handler<Flow<PlayerEvent>> {

    private var count = 0

    companion object {
        private const val TARGET_COUNT = 5
        private const val AGE_RESTRICTION_CODE = 28

    }

    override fun handle(block: (suspend () -> Unit)?): Flow<PlayerEvent> {
        // When block is not null, it runs each time the returned flow is collected, before the
        // first upstream event.
        var filteredFlow = flow.onStart { block?.invoke() }

        // A stop event resets the counter of age restriction errors
        filteredFlow = filteredFlow.onEach { event ->
            if (event is PLAYER_STOPPED_EVENT) {
                count = 0
            } else if (event is PLAYER_ERROR_EVENT) {
                countMatchingEvent(event)
            }
        }

        // Age restriction errors only pass once the target count is reached
        filteredFlow = filteredFlow.filter { event ->
            event.isNotEvent()
                || event.isOtherEvent()
                || event.isTargetReached()
                || event.isPendingItem()
        }

        filteredFlow = filteredFlow.map { event ->
            event.transformEvent()
        }

        return filteredFlow
    }

    private fun countMatchingEvent(event: PLAYER_ERROR_EVENT) {
        if (event.code == AGE_RESTRICTION_CODE) {
            count++
        }
    }

    private fun PlayerEvent.isPendingItem(): Boolean {
        return this is DURATION_CHANGE_EVENT && !this.isSuccess
    }


    /**
     * The check uses equality rather than >=, so only the fifth age restriction error since the
     * last stop passes. Errors one to four are dropped, and from the sixth on the count exceeds 5,
     * so they are dropped again.
     */
    private fun PlayerEvent.isTargetReached(): Boolean {
        return this is PLAYER_ERROR_EVENT
            && this.code == AGE_RESTRICTION_CODE
            && count == TARGET_COUNT
    }

    private fun PlayerEvent.isNotEvent(): Boolean {
        return this !is PLAYER_ERROR_EVENT
    }

    private fun PlayerEvent.isOtherEvent(): Boolean {
        return this is PLAYER_ERROR_EVENT && this.code != AGE_RESTRICTION_CODE
    }

    /**
     * Only error events are converted; a null message becomes an empty string in the wrapped
     * PlayerError.
     */
    private fun PlayerEvent.transformEvent(): PlayerEvent {
        return when (this) {
            is PLAYER_ERROR_EVENT -> {
                ErrorWrappedEvent(
                    cause = PlayerError(
                        code = this.code,
                        message = this.message.orEmpty()
                    )
                )
            }

            else -> this
        }
    }
}
