/*
 * Publishes the wall-clock time of the current playback position as a StateFlow. start combines
 * the timeline and playing-state flows, and collectLatest cancels the running update loop whenever
 * either one emits, then starts a new one for the latest pair. While playing, each tick adds
 * player.currentPosition to the window start time. While paused on a live stream, a frozen value
 * is advanced by elapsed monotonic time. A paused stream that is not live is set once. stop
 * cancels the loops and clears the value to null.
 */
package ads.player

import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import app.track.PlaybackMode
import app.track.getStreamType
import app.track.timelineFlow
import androidx.media3.common.Timeline
import org.threeten.bp.Instant
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class StreamTimestampUpdater(
    private val player: () -> ExoPlayer?,
) {

    /**
     * The time of the current playback position, derived from the window start time. `null` when
     * it is not known.
     */
    val streamTimestamp: StateFlow<Instant?>
        get() = streamTimestampFlow

    /**
     * The loops run on the main thread, which is where they read the player; Main.immediate lets
     * the first update run without a dispatch when start is already on the main thread.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    private val streamTimestampFlow = MutableStateFlow<Instant?>(null)

    /**
     * The debug line reports how far the timestamp lags behind now; the figure is negative when
     * the timestamp is ahead.
     */
    private fun updateStreamTimestamp(value: Instant?) {
        streamTimestampFlow.value = value
        value?.let {
            val timeFromNow = org.threeten.bp.Duration.between(it, Instant.now())
            Logger2.debug(TAG, "Stream timestamp is $it (${timeFromNow.seconds} s from current time)")
        }
    }

    /**
     * A placeholder window or an unknown start time publishes null and returns. No loop runs then,
     * so the value stays null until the next timeline or playing-state emission.
     */
    private suspend fun updateTimestampPeriodically(
        player: ExoPlayer,
        currentWindow: Timeline.Window,
        isPlaying: Boolean,
    ) {
        Logger2.debug(
            TAG,
            "updateTimestampPeriodically() called with: " +
                    "player = $player, currentWindow = $currentWindow, isPlaying = $isPlaying"
        )

        if (currentWindow.isPlaceholder) {
            updateStreamTimestamp(null)
            Logger2.warn(TAG, "updateTimestampPeriodically: window is placeholder, stop updating")
            return
        }

        val windowStartTimeMillis = currentWindow.windowStartTimeMs

        if (windowStartTimeMillis == TIME_UNSET) {
            updateStreamTimestamp(null)
            Logger2.warn(TAG, "updateTimestampPeriodically: window start time is unknown, stop updating")
            return
        }

        val windowStartTime = Instant.ofEpochMilli(windowStartTimeMillis)
        val windowStartTimeFromNow = org.threeten.bp.Duration.between(windowStartTime, Instant.now())

        Logger2.debug(
            TAG,
            "updateTimestampPeriodically: window start time = $windowStartTime " +
                    "(${windowStartTimeFromNow.seconds} s from current time)"
        )
        Logger2.debug(TAG, "updateTimestampPeriodically: duration = ${player.duration}")
        Logger2.debug(TAG, "updateTimestampPeriodically: default position = ${currentWindow.defaultPositionMs}")

        if (isPlaying) updateTimestampPeriodicallyWhenPlaying(player, currentWindow)
        else updateTimestampPeriodicallyWhenPaused(player, currentWindow)
    }

    private suspend fun updateTimestampPeriodicallyWhenPaused(
        player: ExoPlayer,
        currentWindow: Timeline.Window,
    ) {
        Logger2.debug(
            TAG,
            "updateTimestampPeriodicallyWhenPaused() called with: " +
                    "player = $player, currentWindow = $currentWindow"
        )

        // nanoTime is monotonic, so the elapsed pause time is not affected by changes to the wall
        // clock.
        val nanoTimeOnPause = System.nanoTime()

        val initialTimestampValue: Instant

        // Live streams take the offset from currentWindow.defaultPositionMs. Other streams use
        // player.currentPosition.
        if (player.getStreamType(currentWindow) == PlaybackMode.Live) {
            Logger2.debug(TAG, "updateTimestampPeriodicallyWhenPaused: paused playback position = ${currentWindow.defaultPositionMs}")
            // For example, windowStartTimeMs 1_000_000 and defaultPositionMs 30_000 give
            // Instant.ofEpochMilli(1_030_000).
            initialTimestampValue = Instant.ofEpochMilli(currentWindow.windowStartTimeMs + currentWindow.defaultPositionMs)
        } else {
            Logger2.debug(TAG, "updateTimestampPeriodicallyWhenPaused: paused playback position = ${player.currentPosition}")
            initialTimestampValue = Instant.ofEpochMilli(currentWindow.windowStartTimeMs + player.currentPosition)
        }

        updateStreamTimestamp(initialTimestampValue)

        if (player.getStreamType(currentWindow) != PlaybackMode.Live) {
            Logger2.debug(TAG, "updateTimestampPeriodicallyWhenPaused: paused but stream is not live, stop updating")
            return
        }

        // The first advance comes one interval after the pause. After about 3 s, the value is the
        // initial value plus roughly 3_000_000_000 ns. The loop ends only when collectLatest
        // cancels it or stop is called.
        while (coroutineContext.isActive) {
            delay(updateInterval)
            val elapsedSinceLastPause = System.nanoTime() - nanoTimeOnPause
            updateStreamTimestamp(initialTimestampValue.plusNanos(elapsedSinceLastPause))
        }
    }

    private suspend fun updateTimestampPeriodicallyWhenPlaying(
        player: ExoPlayer,
        currentWindow: Timeline.Window,
    ) {
        Logger2.debug(
            TAG,
            "updateTimestampPeriodicallyWhenPlaying() called with: " +
                    "player = $player, currentWindow = $currentWindow"
        )

        // The value is published immediately, then once per interval. windowStartTimeMs comes from
        // the window captured at launch and does not change until a new emission restarts the
        // loop.
        while (coroutineContext.isActive) {
            val playbackPosition = player.currentPosition
            Logger2.debug(TAG, "updateTimestampPeriodicallyWhenPlaying: playback position = $playbackPosition")
            updateStreamTimestamp(Instant.ofEpochMilli(currentWindow.windowStartTimeMs + playbackPosition))
            delay(updateInterval)
        }
    }

    fun start() {
        Logger2.debug(TAG, "start() called")

        // Throws IllegalStateException if no player exists when start is called.
        val player = checkNotNull(this.player())

        scope.launch {
            // combine emits only after both flows have emitted at least once, then emits on each
            // later change of either flow.
            player.timelineFlow().combine(
                player.isPlayingFlow(),
                transform = ::Pair
            ).collectLatest {
                (window, isPlaying) ->

                updateTimestampPeriodically(player, window, isPlaying)
            }
        }
    }

    fun stop() {
        Logger2.debug(TAG, "stop() called")
        // Cancelling the scope's Job is final, so a later start on this instance launches an
        // already cancelled coroutine.
        scope.coroutineContext.cancel()
        // This clears the value directly, so the log in updateStreamTimestamp is skipped. It runs
        // after cancellation, so no loop can overwrite it.
        streamTimestampFlow.value = null
    }

    private companion object {
        private val TAG = StreamTimestampUpdater::class.simpleName!!
        /**
         * This sets the tick rate of both loops; a shorter interval means more frequent reads of
         * the player position.
         */
        private val updateInterval = 1.seconds

        // Value the player uses for a time that is not set.
        private const val TIME_UNSET = -9223372036854775807L
    }
}
