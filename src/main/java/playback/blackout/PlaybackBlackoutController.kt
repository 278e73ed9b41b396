/*
 * Tracks the blackout state of the current EPG event held in the shared TvPlayerParams and reports
 * it to one listener. refresh moves to the queued next event and reports whether a blackout is
 * active. seekBy moves archive progress inside the current event and reports the full blackout
 * state. Both paths read and write params, so each sees the other's changes.
 */
package playback.blackout

import com.zenrorio.blackout.tv.BlackoutStateValidator
import app.playback.control.TvPlayerParams
import java.util.concurrent.TimeUnit

class PlaybackBlackoutController(
    private val params: TvPlayerParams,
    private val blackoutStateValidator: BlackoutStateValidator
) : VideoPlayer {

    /**
     * Does nothing when no current event is set; when no next event is queued, the current one is
     * sent as the next as well.
     */
    private fun applyBlackout() {
        params.currentEpgEvent?.also {
            listener?.onBlackoutStateChanged(
                blackoutStateValidator.getBlackoutState(
                    it.blackoutInfo(),
                    epgEvent = it,
                    channelId = params.channel.channelId(),
                    false
                ),
                currentEpgEvent = it,
                nextEpgEvent = params.nextEpgEvent ?: it
            )
        }
    }

    // Moves on to the next EPG event and reports whether a blackout applies to it.
    private fun updateBlackoutState() {
        // The queued event is cleared once taken, so a second refresh with nothing new queued
        // returns here and changes nothing.
        params.nextEpgEvent ?: return
        params.currentEpgEvent = params.nextEpgEvent
        params.nextEpgEvent = null
        params.currentEpgEvent?.let {
            params.currentArchProgressInSeconds = TimeUnit.MILLISECONDS.toSeconds(it.startTime)
            if (it.endTime < System.currentTimeMillis()) {
                params.currentLiveProgressInSeconds = 0L
            }
        }
        params.currentEpgEvent?.also {
            if (blackoutStateValidator.isBlackoutActive(it.blackoutInfo(), it, params.channel.channelId())) {
                listener?.onBlackoutActive()
            } else {
                listener?.onBlackoutInactive()
            }
        }
    }

    var listener: VideoPlayer.Listener? = null
        private set

    override fun setListener(listener: VideoPlayer.Listener?) {
        this.listener = listener
    }

    override fun seekBy(timeMs: Long) {
        params.currentEpgEvent?.run {
            // Progress is the offset from the event start, each part truncated to whole seconds
            // first; e.g. startTime 3_600_500 ms and timeMs 90_900 give 3600 + 90 = 3690.
            params.currentArchProgressInSeconds = TimeUnit.MILLISECONDS.toSeconds(startTime) + TimeUnit.MILLISECONDS.toSeconds(timeMs)
            listener?.onProgressChanged(params.currentArchProgressInSeconds)
            applyBlackout()
        }
    }

    override fun refresh() {
        updateBlackoutState()
    }
}
