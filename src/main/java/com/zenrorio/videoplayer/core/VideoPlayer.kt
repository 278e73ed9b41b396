package com.zenrorio.videoplayer.core

import android.graphics.drawable.Drawable
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.videoplayer.common.SubtitleStyle
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.AdAction
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode

/**
 * Contract for the player: playback control, ads, track and quality selection, subtitles, curtain
 * and spinner, and listener registration. Views are handed over through initInternal, not a
 * constructor.
 */
interface VideoPlayer {
    /**
     * Writable at any time; the value is one of the fixed VideoRatio modes, each with a stable int
     * value.
     */
    var ratio: VideoRatio

    /**
     * Indicates whether the player is in auto mode. If so, navigation keys should not be processed by the player.
     */
    val autoMode: Boolean

    /**
     * Indicates whether playback is in progress.
     */
    val isPlaying: Boolean

    /**
     * available playlist stream qualities for current channel/vod
     */
    val availableStreamQualities: List<StreamQuality>

    /**
     * OS sets preferred stream quality for play
     */
    var preferredQualityProvider: PreferredQualityProvider?

    /**
     * Selected playlist stream quality for current channel/vod
     * NOTE: null value means that stream quality selected automatically by exoplayer
     */
    var streamQuality: StreamQuality?

    val availableAudioTracks: List<AudioTrack>

    /**
     * OS sets preferred audio track for play
     */
    val preferredAudioTrackProvider: PreferredAudioTrackProvider?

    /**
     * Read-only here; a different audio track is chosen through selectAudioTrack.
     */
    val selectedAudioTrack: AudioTrack?

    val availableSubtitleTracks: List<SubtitleTrack>

    /**
     * OS sets preferred subtitle track for play
     */
    var preferredSubtitleTrackProvider: PreferredSubtitleTrackProvider?

    /**
     * Read-only here; change it through selectSubtitleTrack, which takes null.
     */
    val selectedSubtitleTrack: SubtitleTrack?

    /**
     * Indicates whether ads are currently being played.
     */
    val isPlayingAds: Boolean

    /**
     * Sets internal [adListener] for SDK private events.
     */
    var adListener: AdListener?

    /**
     * Sets internal [mediaListener] for SDK private events.
     */
    var mediaListener: MediaListener?

    /**
     * Statistics listener that gives different info about player status and performance
     */
    var statisticsListener: StatisticsListener?

    /**
     * Current subtitle style
     */
    var subtitleStyle: SubtitleStyle?

    /**
     * The padding of the subtitle text in pixels
     */
    var subtitlePadding: Int

    /**
     * The bottom offset of the subtitle text in pixels
     */
    var subtitleBottomOffset: Int

    /**
     * Retrieves whether muted or not.
     */
    val isMuted: Boolean

    /**
     * Set player listener that provides SDK events like
     * VIDEO_PREPARED, VIDEO_STARTED, VIDEO_PAUSED, VIDEO_STOPPED, VIDEO_FINISHED
     */
    fun setPlayerListener(playerListener: PlayerEventListener?)

    /**
     * Show curtain
     */
    fun showCurtain()

    /**
     * Show loading spinner
     */
    fun showLoading()

    /**
     * Hide loading spinner
     */
    fun hideLoading()

    /**
     * Hide curtain
     */
    fun hideCurtain()

    /**
     * Set listener about CurtainAndSpinner visibility state
     */
    fun setLoadingListener(loadingListener: LoadingListener?)

    /**
     * Sets listener with vod duration.
     */
    fun setVodDurationListener(vodDurationListener: VodDurationListener?)

    /**
     * Set background for curtain from resource
     */
    fun setCurtainBackgroundFromResource(resourceId: Int)

    /**
     * Set background for curtain from drawable
     */
    fun setCurtainBackgroundFromDrawable(drawable: Drawable)

    /**
     * @param playerHolder empty container for a player.
     */
    fun initInternal(
        playerHolder: ViewGroup,
        surfaceFrame: FrameLayout,
        surfaceView: SurfaceView,
        progressBar: ProgressBar,
        curtain: ImageView
    )

    /**
     * Mutes audio.
     */
    fun mute()

    /**
     * Unmutes audio.
     */
    fun unmute()

    /**
     * Play [config]
     */
    fun play(config: StreamingConfig, forceResetAdsState: Boolean = false)

    /**
     * Continue playing [config] without updating the exo player media source
     */
    fun continueWithNext(config: StreamingConfig)

    /**
     * Pause A/V playing. Also can be paused when buffering is in progress.
     *
     * @param config [StreamingConfig] to pause or null if VOD is to be paused.
     */
    fun pause(config: StreamingConfig? = null)

    /**
     * Resume playing of vod that is in [PlaybackState.READY] state
     */
    fun resume()

    /**
     * Stop or pause playback
     */
    fun stop()

    /**
     * Reset player completely
     */
    fun reset()

    /**
     * Click on ad
     */
    fun clickAd()

    /**
     * Skip ad
     */
    fun skipAd()

    /**Activates mode which doesn't process any navigation keys from the remote.
     * It must be set when AI is playing the video and any player keys should be ignored.
     */
    fun setAutoMode()

    /**
     * Process GS Player actions
     */
    fun processAdAction(action: AdAction)

    /**
     * An explicit choice, kept apart from the preference stored in preferredAudioTrackProvider.
     */
    fun selectAudioTrack(audioTrack: AudioTrack?)

    /**
     * The parameter is nullable, matching the nullable selectedSubtitleTrack.
     */
    fun selectSubtitleTrack(subtitleTrack: SubtitleTrack?)

    fun updateVideoParams(width: Int, height: Int)

    /**
     * The only suspending member, so it must be called from a coroutine or another suspend
     * function.
     */
    suspend fun performPlay()

    /**
     * Not suspending, unlike performPlay, so it can be called from plain code such as a listener.
     */
    fun performStop()

    /**
     * Restart the stream from the beginning. Stops execution of previous request and triggers a new load.
     */
    fun restart()

    fun release()

    fun destroy()

    interface VodDurationListener {
        fun onVodDurationReceived(duration: Long)
    }

    /**
     * Provide about player's switching between states
     */
    interface LoadingListener {
        /**
         * Both callbacks go to the listener set through setLoadingListener.
         */
        fun onLoadingShown()

        fun onLoadingHidden()
    }

    /**
     * Set through the adListener property; each VAST event arrives together with the Ad it belongs
     * to.
     */
    interface AdListener {
        fun onVastEventReceived(
            event: VastEvent,
            ad: Ad?
        )

        /**
         * Cue points come as a primitive LongArray, so no value is boxed.
         */
        fun onCuePointsReceived(cuePoints: LongArray)

        /**
         * Carries the new value of isPlayingAds.
         */
        fun onIsPlayingAdsChanged(isPlayingAds: Boolean)
    }

    /**
     * Interface containing player events and callbacks.
     */
    interface PlayerEventListener {
        /**
         * Callback which is listening for prepared if player's onPrepared method is triggered.
         */
        fun onVideoPrepared()

        /**
         * Callback which is listening for state of the VideoPlayerImpl's playback state.
         */
        fun onVideoStarted()

        /**
         * Callback which is listening for VideoPlayerImpl's paused state if pause is performed.
         */
        fun onVideoPaused()

        /**
         * Callback which is listening for VideoPlayerImpl's stopped state if stop is performed.
         */
        fun onVideoStopped()

        /**
         * Callback which is listening for VideoPlayerImpl's finish of continuous play.
         */
        fun onVideoFinished()

        /**
         * Callback indicating that an error occurred when playing a VOD.
         *
         * @param code
         * @param message
         */
        fun onPlayerError(
            code: Int,
            message: String
        )
    }

    /**
     * Set through the mediaListener property. Progress arrives as Int position and duration, while
     * StreamingConfig uses Long milliseconds.
     */
    interface MediaListener {
        /**
         * Callback with a timestamp sent from the current video. Used for CUTV.
         */
        fun onTimeStampReceived(value: Long)

        /**
         * Callback which is listening for progress of the VideoPlayerImpl's playback. Used for VOD and CUTV.
         */
        fun onProgressChanged(
            position: Int,
            duration: Int
        )

        /**
         * Callback indicating end of stream.
         */
        fun onEodReached()

        /**
         * Callback which is listening for VideoPlayerImpl's Playback sound is unmuted.
         */
        fun onSoundUnmute()

        /**
         * Callback which is listening for VideoPlayerImpl's Playback sound is muted.
         */
        fun onSoundMute()

        /**
         * Callback with available stream qualities for current channel/vod.
         */
        fun onStreamQualitiesReceived(qualities: List<StreamQuality>)

        /**
         * Callback with selected stream quality for current channel/vod.
         */
        fun onQualityChanged(quality: StreamQuality?)

        /**
         * Callback with available audio tracks for current channel/vod.
         */
        fun onAudioTracksReceived(audioTracks: List<AudioTrack>)

        /**
         * Callback with currently selected audio track for current channel/vod.
         */
        fun onSelectedAudioTrackChanged(audioTrack: AudioTrack?
        )

        /**
         * Callback with available subtitles tracks for current channel/vod.
         */
        fun onSubtitleTracksReceived(subtitleTracks: List<SubtitleTrack>)

        /**
         * Callback on subtitles track selected for current channel/vod.
         */
        fun onSelectedSubtitleTrackChanged(subtitleTrack: SubtitleTrack?)

        /**
         * Callback when autoMode flag has been updated
         */
        fun onAutoModeEnabled(isEnabled: Boolean)
    }

    /**
     * Interface containing different info about player status and performance
     */
    interface StatisticsListener {
        /**
         * Player playback state
         */
        fun onPlaybackStateChanged(value: PlaybackState)

        /**
         * Bitrate selected by player itself
         */
        fun onSelectedBitrateReceived(value: Int)

        /**
         * Instant estimation of bitrate
         */
        fun onInstantBitrateReceived(value: Int)

        /**
         * Real player bitrate
         */
        fun onRealBitrateReceived(value: Int)

        /**
         * This method is called when code is returned with some http request
         */
        fun onRequestStatisticsReceived(
            code: Int,
            url: String
        )

        /**
         * Read the numeric code from stat.value.
         */
        fun onPlaylistStatisticsReceived(stat: PlaylistStatisticsCode)

        /**
         * Unlike the playlist enum, the numeric code here is stat.code, not stat.value.
         */
        fun onSegmentStatisticsReceived(stat: SegmentStatisticsCode)
    }

    /**
     * 20 * 1000 gives 20000 ms, that is 20 seconds; const, so it is inlined at compile time.
     */
    companion object {
        /**
         * Short stream loading timeout in ms.
         */
        const val STREAM_SHORT_LOADING_TIMEOUT_MILLIS: Long = 20 * 1000
    }
}
