/*
 * Forwards ExoPlayer analytics events to the callbacks and state flows that the owner passes to
 * the constructor, while keeping the base EventLogger's own logging: each override except
 * onBandwidthEstimate calls super first. The three MutableStateFlows are written here and read
 * elsewhere. Only the timeline handler reads the player, and it does so through the player lambda.
 * The class only builds eventLogger; the caller must add it to the player as a listener before any
 * of these callbacks fire.
 */
package ads.player

import android.util.Size
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import app.track.resolution
import app.track.getStreamType
import app.track.toPlaybackState
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own. The player is looked up again on each timeline change, so when the
 * lambda returns null the duration update is simply skipped.
 */
internal class PlayerEventLogger(
    private val onVideoSizeChanged: (size: Size) -> Unit,
    private val onBitrateReceived: (bitrate: Int) -> Unit,
    private val onDataLoadError: (trackType: Int, error: IOException) -> Unit,
    private val onLoadComplete: (url: String?, trackType: Int) -> Unit,
    private val onTracksChanged: (tracks: Tracks) -> Unit,
    private val onVideoInputFormatChanged: () -> Unit,
    private val onPlayerError: (error: PlaybackException) -> Unit,
    private val switchFollowingSource: () -> Unit,
    private val isReadyToSwitchFollowing: (old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) -> Boolean,
    private val isPlayWhenReady: MutableStateFlow<Boolean?>,
    private val playbackState: MutableStateFlow<Any>,
    private val renderedFirstFrame: MutableStateFlow<Boolean?>,
    private val onDurationUpdate: (durationSeconds: Long) -> Unit,
    private val player: () -> ExoPlayer?,
) {

    /**
     * Created once per instance, so the same listener object must be the one that is later removed
     * from the player.
     */
    val eventLogger = object : androidx.media3.exoplayer.util.EventLogger(TAG) {

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
            // The first argument is mediaLoadData.dataType, the kind of data that failed to load,
            // even though the callback parameter is named trackType.
            onDataLoadError(mediaLoadData.dataType, error)
        }

        override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
            super.onPlayerError(eventTime, error)
            onPlayerError(error)
        }

        override fun onBandwidthEstimate(
            eventTime: AnalyticsListener.EventTime,
            totalLoadTimeMs: Int,
            totalBytesLoaded: Long,
            bitrateEstimate: Long
        ) {
            // Samples with a zero load time are ignored, so the bitrate callback fires only for
            // measured loads.
            if (totalLoadTimeMs != 0) {
                onBitrateReceived(bitrateEstimate.toInt())
            }
        }

        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
            super.onTracksChanged(eventTime, tracks)
            onTracksChanged(tracks)
        }

        override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
            // The URL comes from the load's DataSpec and is never null here, although the callback
            // accepts String?.
            val url = loadEventInfo.dataSpec.uri.toString()
            onLoadComplete(url, mediaLoadData.dataType)
        }

        override fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
            super.onVideoDecoderReleased(eventTime, decoderName)
            // renderedFirstFrame is reset to false here and in onVideoDisabled, and set to true only in onRenderedFirstFrame. It
            // stays false until a frame is reported after a reset.
            renderedFirstFrame.value = false
        }

        override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
            isPlayWhenReady.value = playWhenReady
        }

        override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
            super.onPlaybackStateChanged(eventTime, state)
            // state is the player's integer state; toPlaybackState maps it before publishing.
            playbackState.value = state.toPlaybackState()
        }

        /**
         * Updates the stream duration as the timeline changes, for streams that are not live and
         * whose window duration is known.
         */
        override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
            super.onTimelineChanged(eventTime, reason)

            // An empty timeline yields a null window. streamType still receives it, and the chain
            // below then stops at window?.durationUs.
            val timeline: Timeline = eventTime.timeline
            // The window index comes from the event, not from the player's current position, and a
            // fresh Window is filled on each call.
            val window: Timeline.Window? =
                if (timeline.isEmpty) null else timeline.getWindow(eventTime.currentWindowIndex, Timeline.Window())

            // Each step returns null to stop the chain: no player, a live stream type, no window,
            // or an unset duration. For example, durationUs 90_500_000 becomes 90 seconds, because
            // toSeconds truncates.
            player()?.getStreamType(window)

                ?.takeIf { streamType -> streamType.isNotLive }

                ?.let { window?.durationUs }

                ?.takeIf { durationUs -> durationUs != TIME_UNSET }

                ?.let { durationUs -> TimeUnit.MICROSECONDS.toSeconds(durationUs) }

                ?.let { streamDurationSeconds ->
                    Logger2.debug(TAG, "onTimelineChanged: updating duration $streamDurationSeconds")
                    onDurationUpdate(streamDurationSeconds)
                }
        }

        override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
            super.onVideoSizeChanged(eventTime, videoSize)
            // The size is forwarded as reported, including 0x0 when the player does not know the
            // size.
            onVideoSizeChanged(Size(videoSize.width, videoSize.height))
        }

        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: androidx.media3.common.Format,
            decoderReuseEvaluation: androidx.media3.exoplayer.DecoderReuseEvaluation?
        ) {
            super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)

            // The same size callback also fires here, from the incoming format, so it can be
            // called twice per change. When resolution is null, only the size step is skipped;
            // onVideoInputFormatChanged still runs.
            format.resolution?.let {
                onVideoSizeChanged(it)
            }

            onVideoInputFormatChanged()
        }

        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)

            // The owner's predicate decides; the switch then runs synchronously inside this event
            // callback.
            if (isReadyToSwitchFollowing(oldPosition, newPosition, reason))
                switchFollowingSource()
        }

        override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: androidx.media3.exoplayer.DecoderCounters) {
            super.onVideoDisabled(eventTime, decoderCounters)
            renderedFirstFrame.value = false
        }

        override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
            super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
            renderedFirstFrame.value = true
        }
    }

    companion object {
        private const val TAG = "PlayerEventLogger"

        // Value the player uses for a time that is not set.
        private const val TIME_UNSET = -9223372036854775807L
    }
}
