/*
 * Feeds a fixed list of player events through PlayerEventsModeratorImpl and collects what comes
 * out. The moderator listens on a shared flow and is given a block that emits the events into it;
 * the output is cut after a given count so that collection ends. Error 28 is dropped until its
 * fifth occurrence since the start or since the last PLAYING_STARTED. Any other error passes at
 * once. Both come out as ERROR_WRAPPED, with a null message turned into an empty one.
 */
package com.zenrorio.feature.streaming.base.moderator

import app.player.error.PlayerError
import com.zenrorio.feature.streaming.base.PlayerEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The player's events reach the state machine through the moderator: DRM error 28 is held back. */
class PlayerEventsModeratorImplTest {

    private fun moderate(vararg events: PlayerEvent, take: Int): List<PlayerEvent> = runBlocking {
        // The extra buffer lets the block emit all the events without waiting for a collector.
        val flow = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 16)
        PlayerEventsModeratorImpl(flow)
            .moderateEvents { events.forEach { flow.emit(it) } }
            .take(take)
            .toList()
    }

    @Test
    fun onlyTheFifthError28SinceStartPassesAndOtherErrorsPassWrapped() {
        val error28 = PlayerEvent.ERROR(28, "drm")
        // Errors 28 one to four are dropped, error 7 passes, the fifth 28 passes and the sixth is
        // dropped, then PLAYING_STARTED passes: three outputs.
        val out = moderate(
            error28, error28, error28, error28, PlayerEvent.ERROR(7, null),
            error28, error28, PlayerEvent.PLAYING_STARTED,
            take = 3,
        )
        assertEquals(
            listOf(
                PlayerEvent.ERROR_WRAPPED(PlayerError(7, "")),
                PlayerEvent.ERROR_WRAPPED(PlayerError(28, "drm")),
                PlayerEvent.PLAYING_STARTED,
            ),
            out,
        )
    }

    @Test
    fun playingStartedResetsTheCount() {
        val error28 = PlayerEvent.ERROR(28, null)
        // After three 28s, PLAYING_STARTED resets the count, so only the fifth of the next five
        // 28s passes.
        val out = moderate(
            error28, error28, error28, PlayerEvent.PLAYING_STARTED,
            error28, error28, error28, error28, error28,
            take = 2,
        )
        assertEquals(listOf(PlayerEvent.PLAYING_STARTED, PlayerEvent.ERROR_WRAPPED(PlayerError(28, ""))), out)
    }
}
