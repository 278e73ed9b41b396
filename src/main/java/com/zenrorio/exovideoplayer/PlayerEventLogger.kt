/*
 * Turns ExoPlayer analytics callbacks into calls on the lambdas passed to the constructor, so the
 * owner sees playback, loading, ad, track and error events without implementing AnalyticsListener
 * itself. The exposed internalLogger extends EventLogger: each override first lets the base class
 * log the event, then works out what the owner needs and invokes the matching lambda. Current
 * play-when-ready and playback state are read back from the owner through isPlayWhenReady and
 * playbackState, so start and pause decisions depend on state the owner keeps, not on the event
 * arguments alone.
 */
package com.zenrorio.exovideoplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaPeriodId
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.GsAdsMediaSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import com.google.android.exoplayer2.video.VideoSize
import com.zenrorio.exovideoplayer.extensions.toAdStateString
import com.zenrorio.exovideoplayer.extensions.toPlaybackState
import com.zenrorio.videoplayer.common.PlaybackState

import java.io.IOException

/**
 * Callback parameters receive events, while isReadyToSwitchFollowing, isPlayWhenReady and
 * playbackState are queried in the middle of event handling, so they must report the owner's state
 * as it is at that moment.
 */
class PlayerEventLogger(
    private val onPlayWhenReadyChange: (playWhenReady: Boolean) -> Unit,
    private val onPlaybackStateUpdate: (state: PlaybackState) -> Unit,
    private val onVideoSizeChanged: (width: Int, height: Int) -> Unit,
    private val onBitrateReceived: (bitrate: Int) -> Unit,

    private val onAdError: (adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) -> Unit,
    private val onDataLoadError: (dataType: Int, exception: IOException) -> Unit,
    private val onDataLoading: () -> Unit,
    private val onDataReady: () -> Unit,
    private val onDataLoadIdle: (state: PlaybackState) -> Unit,

    private val onLoadComplete: (url: String, dataType: Int) -> Unit,
    private val onVideoStarted: () -> Unit,
    private val onVideoPaused: (eventTime: AnalyticsListener.EventTime) -> Unit,

    private val onTracksChanged: (tracks: Tracks, mediaPeriodId: MediaPeriodId?) -> Unit,
    private val onVideoInputFormatChanged: () -> Unit,

    private val displayLoadingFailedError: () -> Unit,
    private val setIsPlayingAds: (inAdPeriod: Boolean) -> Unit,
    private val switchFollowingSource: () -> Unit,
    private val isReadyToSwitchFollowing: (
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) -> Boolean,

    private val isPlayWhenReady: () -> Boolean,
    private val playbackState: () -> PlaybackState,
) {
    /**
     * Listener instance the owner attaches to the player; events only reach the lambdas through
     * this object.
     */
    val internalLogger = object : EventLogger(TAG) {
        override fun onDownstreamFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            mediaLoadData: MediaLoadData,
        ) {
            // Ad flag is recomputed on every downstream format change, so a switch between ad and
            // content media updates the owner even without a discontinuity.
            super.onDownstreamFormatChanged(eventTime, mediaLoadData)
            setIsPlayingAds(eventTime)
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
        ) {
            super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
            onLoadComplete(loadEventInfo.dataSpec.uri.toString(), mediaLoadData.dataType)
        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean,
        ) {
            super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
            // Ad load exceptions are only logged by the base class and never forwarded to either
            // error callback.
            if (error is GsAdsMediaSource.AdLoadException) return

            // A period counts as an ad only when both ad indices are set, so such errors go to
            // onAdError with the exact ad position; everything else is reported with its data
            // type.
            if (eventTime.mediaPeriodId != null && isAdMediaPeriod(eventTime.mediaPeriodId!!)) {
                onAdError(eventTime.mediaPeriodId!!.adGroupIndex, eventTime.mediaPeriodId!!.adIndexInAdGroup, error)
            } else {
                onDataLoadError(mediaLoadData.dataType, error)
            }
        }

        override fun onBandwidthEstimate(
            eventTime: AnalyticsListener.EventTime,
            totalLoadTimeMs: Int,
            totalBytesLoaded: Long,
            bitrateEstimate: Long,
        ) {
            // Estimates with zero total load time are dropped and never reach onBitrateReceived.
            if (totalLoadTimeMs != 0)
                onBitrateReceived(bitrateEstimate.toInt())
        }

        override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
            onPlayWhenReadyChange(playWhenReady)
            // Start or pause is reported here only while the owner is already READY; otherwise the
            // READY branch of onPlaybackStateChanged reports it once the player gets there.
            if (playbackState() == PlaybackState.READY)
                updatePlayWhenReady(eventTime)
        }

        override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
            super.onPlaybackStateChanged(eventTime, state)

            // Read before onPlaybackStateUpdate runs, so it holds the state playbackState() gave
            // before this event was forwarded; onDataLoadIdle receives that earlier state.
            val previousPlaybackState = playbackState()
            val newPlaybackState = state.toPlaybackState()

            onPlaybackStateUpdate(newPlaybackState)

            // Every state is first forwarded through onPlaybackStateUpdate; only BUFFERING, READY,
            // IDLE and ENDED trigger the extra callbacks below.
            when (newPlaybackState) {
                PlaybackState.BUFFERING -> {
                    onDataLoading()
                }

                PlaybackState.READY -> {
                    onDataReady()
                    updatePlayWhenReady(eventTime)
                }

                PlaybackState.IDLE, PlaybackState.ENDED -> {
                    onDataLoadIdle(previousPlaybackState)
                }

                else -> return
            }
        }

        override fun onPlayerError(eventTime: AnalyticsListener.EventTime, e: PlaybackException) {
            super.onPlayerError(eventTime, e)
            // DRM failures always show the loading error, even during ads; ad-period errors are
            // rewrapped as IOException so they share onAdError with load errors.
            if (e.cause is DrmSession.DrmSessionException) {
                displayLoadingFailedError()
            } else if (eventTime.mediaPeriodId != null && isAdMediaPeriod(eventTime.mediaPeriodId!!)) {
                onAdError(eventTime.mediaPeriodId!!.adGroupIndex, eventTime.mediaPeriodId!!.adIndexInAdGroup, IOException(e.cause))
            } else {
                // Other content errors reach the owner only when caused by the video decoder; the
                // rest are just logged.
                if (e.cause is MediaCodecVideoDecoderException)
                    displayLoadingFailedError()
            }
        }

        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)
            // The owner decides from both positions and the reason whether to move to the
            // following source, and the ad flag is then refreshed for the new period.
            if (isReadyToSwitchFollowing(oldPosition, newPosition, reason)) {
                switchFollowingSource()
            }
            setIsPlayingAds(eventTime)
        }

        override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
            super.onTimelineChanged(eventTime, reason)
            setIsPlayingAds(eventTime)
        }

        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
            super.onTracksChanged(eventTime, tracks)
            onTracksChanged.invoke(tracks, eventTime.mediaPeriodId)
        }

        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
            onVideoInputFormatChanged.invoke()
        }

        override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
            super.onVideoSizeChanged(eventTime, videoSize)
            onVideoSizeChanged(videoSize.width, videoSize.height)
        }

        // Shares its name with the constructor lambda; the EventTime argument selects this
        // overload, and the Boolean call at the end goes to the lambda.
        private fun setIsPlayingAds(eventTime: AnalyticsListener.EventTime) {
            // Frame 1 of a fresh stack trace is the caller, so the log shows which override
            // triggered the update.
            val callee = Throwable().stackTrace[1].methodName
            val isAdPeriod = eventTime.mediaPeriodId?.isAd ?: false
            logd("setIsPlayingAds() called from $callee, period is ad = $isAdPeriod")
            val isPlayingAds = if (eventTime.mediaPeriodId?.isAd == true) {
                logd("setIsPlayingAds: adGroupIndex = ${eventTime.mediaPeriodId!!.adGroupIndex}, " +
                        "adIndexInAdGroup = ${eventTime.mediaPeriodId!!.adIndexInAdGroup}")

                // Ad state is looked up in the event's own timeline using the period UID and ad
                // indices of the current media period.
                val period = eventTime.timeline.getPeriodByUid(eventTime.mediaPeriodId!!.periodUid, Timeline.Period())
                val adState = period.getAdState(eventTime.mediaPeriodId!!.adGroupIndex, eventTime.mediaPeriodId!!.adIndexInAdGroup)
                logd("setIsPlayingAds: ad state = ${adState.toAdStateString()}")

                // An ad period counts as playing ads unless its state is AD_STATE_UNAVAILABLE;
                // content periods or a missing period id give false.
                adState != AdPlaybackState.AD_STATE_UNAVAILABLE
            } else {
                false
            }

            logd("setIsPlayingAds: isPlayingAds = $isPlayingAds")
            setIsPlayingAds(isPlayingAds)
        }
    }

    /**
     * Example: a content period has adGroupIndex C.INDEX_UNSET, so this returns false; it is true
     * only when both indices are set.
     */
    private fun isAdMediaPeriod(mediaPeriodId: MediaSource.MediaPeriodId): Boolean {
        return (mediaPeriodId.adGroupIndex != C.INDEX_UNSET && mediaPeriodId.adIndexInAdGroup != C.INDEX_UNSET)
    }

    /**
     * Chooses start or pause from the owner's current play-when-ready value, not from any event
     * argument.
     */
    private fun updatePlayWhenReady(time: AnalyticsListener.EventTime) {
        if (isPlayWhenReady()) {
            onVideoStarted.invoke()
        } else {
            onVideoPaused(time)
        }
    }

    companion object {
        private const val TAG = "PlayerEventLogger"
    }
}
