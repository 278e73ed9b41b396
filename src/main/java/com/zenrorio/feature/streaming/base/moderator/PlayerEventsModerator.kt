/*
 * Contract for producing a moderated flow of player events, with an optional callback run on
 * subscription.
 */
package com.zenrorio.feature.streaming.base.moderator

import com.zenrorio.feature.streaming.base.PlayerEvent
import kotlinx.coroutines.flow.Flow

interface PlayerEventsModerator {
    fun moderateEvents(
        onPlayerEventsSubscribe: (suspend () -> Unit)? = null
    ): Flow<PlayerEvent>

    class FinishPlayerError : Throwable()
}
