/*
 * Wraps an ExoPlayer behind the BaseVideoPlayer contract and adds Widevine DRM, session-token
 * URLs, ad insertion through ExoAdsLoader, and audio, subtitle and quality selection. Construction
 * builds one HTTP data source factory that serves both media loading and license requests.
 * initInternal creates the player. performPlay then refreshes the decryptor session, builds a
 * ConcatenatingMediaSource (wrapped in an ads source when an ad URL exists), and startPlaying
 * attaches listeners and prepares it. Player, HLS, DASH and ad events arrive through callback
 * objects that write into this class's state flags, which the progress loop, performStop, reset
 * and release read and clear. continueWithNext appends a following source that replaces the
 * current one once playback auto-transitions into it.
 */
package com.zenrorio.exovideoplayer

import com.zenrorio.R
import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.accessibility.CaptioningManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.decoder.DecoderException
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.GsHttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaPeriodId
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.GsAdsMediaSource
import com.google.android.exoplayer2.source.dash.GsDashMediaSource
import com.google.android.exoplayer2.source.hls.GsHlsMediaSource
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.zenrorio.exovideoplayer.ads.EmptyAdViewProvider
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListener
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListenerImpl
import com.zenrorio.exovideoplayer.common.GsDrmSessionManagerProvider
import com.zenrorio.exovideoplayer.common.GsLoadErrorHandlingPolicy
import com.zenrorio.exovideoplayer.common.GsMediaSourceFactory
import com.zenrorio.exovideoplayer.common.UnsupportedDrmSessionManagerProvider
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException
import com.zenrorio.exovideoplayer.extensions.ExoTrack
import com.zenrorio.exovideoplayer.extensions.appendQueryParameterAsIs
import com.zenrorio.exovideoplayer.extensions.toExoTracks
import com.zenrorio.exovideoplayer.sourceprocessor.AdsSourceProcessor
import com.zenrorio.exovideoplayer.sourceprocessor.DashSourceProcessor
import com.zenrorio.exovideoplayer.sourceprocessor.HlsSourceProcessor
import com.zenrorio.exovideoplayer.sourceprocessor.VideoSourceProcessor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.videoplayer.BaseVideoPlayer
import com.zenrorio.videoplayer.Log
import com.zenrorio.videoplayer.VideoPlayerHandler
import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.videoplayer.common.SubtitleStyle
import com.zenrorio.videoplayer.common.ad.AdAction
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.PreferredAudioTrackProvider
import com.zenrorio.videoplayer.core.PreferredQualityProvider
import com.zenrorio.videoplayer.core.PreferredSubtitleTrackProvider
import com.zenrorio.videoplayer.core.PreferredTrackProvider
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.Track
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.videoplayer.util.Logger
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * context is used for data sources, views and the CaptioningManager. userAgent and the decryptor's
 * headers go on every HTTP request. logger becomes the global Log instance before anything else
 * here logs.
 */
class ExoVideoPlayer(
    private val context: Context,
    userAgent: String,
    logger: Logger,
    private val decryptor: GsDrmDecryptor
) : BaseVideoPlayer() {
    
    companion object {
        /**
         * Every log line in this class uses this tag.
         */
        val TAG = "ExoVideoPlayer" + " INJECTOR"
    }
    
    // region Dependencies
    
    private val trackSelector = ExoTrackSelector(context)
    
    /**
     * Holds the playing stream at index 0 and any sources appended by continueWithNext. It is null
     * before setupMediaSource runs, after performStop and after reset.
     */
    private var mediaSource: ConcatenatingMediaSource? = null
    
    /**
     * Progress ticks and loading-failure timeouts are scheduled through this handler. It receives
     * this instance, so its timers can call back into this player.
     */
    private val exoPlayerHandler = ExoVideoPlayerHandler(this)
    /**
     * Non-null only between initInternal and release. isInitialized and the ads listener read it.
     */
    private var player: ExoPlayer? = null
    
    /**
     * Kept only so releaseMediaDrm can free it in destroy. It stays null when the device has no
     * Widevine support.
     */
    private var mediaDrm: FrameworkMediaDrm? = null
    /**
     * Property initialisers and init blocks run in declaration order. The init block below must
     * therefore stay above mediaSourceFactory, which reads this provider and upstreamFactory.
     */
    private var drmSessionManagerProvider: DrmSessionManagerProvider
    
    /**
     * Ads loader tied to the source at index 0. switchFollowingSource replaces it with the first
     * following loader.
     */
    private var currentAdsLoader: ExoAdsLoader? = null
    /**
     * Gets one entry per following source, including null when that source has no ad URL.
     * switchFollowingSource can then pair removeFirst here with removing source 0 from
     * mediaSource.
     */
    private val followingAdsLoaders: MutableList<ExoAdsLoader?> = mutableListOf()
    
    /**
     * Set to false when FrameworkMediaDrm creation throws. While it is false, performPlay refuses
     * DASH streams and reports a loading failure instead.
     */
    private var isWidevineSupported = true
    
    /**
     * Shared by content sources through mediaSourceFactory and by ad media through the
     * DefaultMediaSourceFactory built in createMediaSource.
     */
    private val upstreamFactory: DataSource.Factory
    
    init {
        // Must run first so that any Log call made during construction, including the catch below,
        // has a logger.
        Log.createInstance(logger)
        
        // Both timeouts are 10 seconds. The decryptor's headers are sent on every request, and
        // license requests also use them because the same factory is passed to
        // GsHttpMediaDrmCallback.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setDefaultRequestProperties(decryptor.httpDataSourceHeaders)
            .setConnectTimeoutMs(10000)
            .setReadTimeoutMs(10000)
            .setAllowCrossProtocolRedirects(true)
        // DefaultDataSource serves non-HTTP URIs itself and delegates http and https URIs to the
        // factory above.
        upstreamFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)
        
        // Widevine setup can fail on devices without the scheme. In that case the provider falls
        // back so that construction still succeeds.
        drmSessionManagerProvider = try {
            // ExoPlayer's Util.getDrmUuid recognises "widevine", so the non-null assertion holds
            // for this name.
            val drmUuid = Util.getDrmUuid("widevine")!!
            mediaDrm = FrameworkMediaDrm.newInstance(drmUuid)
            GsDrmSessionManagerProvider(
                drmUuid,
                mediaDrm!!,
                GsHttpMediaDrmCallback(decryptor.widevineLicenseUrl, httpDataSourceFactory, decryptor)
            )
        } catch (e: UnsupportedDrmException) {
            Log.e(TAG, "Caught UnsupportedDrmException:", e)
            // Recorded here so performPlay can reject DASH content before trying to play it.
            isWidevineSupported = false
            UnsupportedDrmSessionManagerProvider()
        }
    }
    
    /**
     * Lambdas that give the ad event listener write access to ad, lastAdError and isFirstFrame,
     * and read access to player state. currentPosition asserts the player is non-null, so it may
     * only be read while the player is initialised.
     */
    private val adEventListener: ExternalAdEventListener = ExternalAdEventListenerImpl(
        onUpdateAd = { ad ->
            this@ExoVideoPlayer.ad = ad
        },
        onUpdateLastAdError = { adError ->
            lastAdError = adError
        },
        onVastEvent = { event, ad ->
            adListener?.onVastEventReceived(event, ad)
        },
        onProgressChange = { position, duration ->
            if (isPlayingAds) {
                // Progress from the ads SDK is forwarded only while in ad mode. After
                // setIsPlayingAds(false), late updates are logged and dropped.
                mediaListener?.onProgressChanged(position, duration)
            } else {
                // Dropping these updates stops ad progress from overwriting the content progress
                // that onProgressChanged reports.
                Log.d(TAG, "IMA SDK sent progress update after player finished playing ad")
            }
        },
        onChangeFirstFrameState = { isFirst ->
            isFirstFrame = isFirst
        },
        onPlayerRestartCall = {
            restart()
        },
        onResetLoadingFailTimer = {
            exoPlayerHandler.cancelLoadingFail()
        },
        notifyVideoFinished = {
            notifyVideoFinished()
        },
        releaseAds = {
            releaseCurrentAdsLoader()
        },
        playbackState = {
            playbackState
        },
        adsLoader = {
            currentAdsLoader
        },
        lastAdError = {
            lastAdError
        },
        isPlayerInitialized = {
            isInitialized()
        },
        currentPosition = {
            player!!.currentPosition
        },
        adUrl = {
            adUrl
        },
        cuePoints = {
            adsCuePoints.toList()
        },
        currentAdGroup = {
            player?.currentAdGroupIndex
        },
        currentAdIndex = {
            player?.currentAdIndexInAdGroup
        }
    )
    
    /**
     * The HLS processor pushes live state, timeshift, position and duration in seconds into this
     * class, and can seek the player. It reads those same values back through the getter lambdas.
     */
    private val hlsSource: VideoSourceProcessor = HlsSourceProcessor(
        onLiveStateUpdate = {isLive ->
            this@ExoVideoPlayer.isLive = isLive
        },
        onTimeStampReceive = {timeStamp ->
            mediaListener?.onTimeStampReceived(timeStamp)
        },
        onTimeshiftUpdate = {
            timeshiftPosition = it
        },
        onPositionUpdate = {
            playingPositionInSeconds = it
        },
        onPositionSeek = {
            player?.seekTo(it)
        },
        onDurationUpdate = {
            playingDurationInSeconds = it
        },
        onVodDurationReceive = {
            mVodDurationListener?.onVodDurationReceived(it)
        },
        onProgressChange = {
            exoPlayerHandler.progressChanged()
        },
        timeshiftPosition = {
            timeshiftPosition
        },
        isLive = {
            isLive
        },
        isCurrentPeriodAd = {
            isCurrentPeriodAd()
        },
        duration = {
            playingDurationInSeconds
        },
        playerContentPositionMs = {
            player?.contentPosition
        },
    )
    /**
     * The DASH processor reports only duration and the VOD duration. It reads the duration and ad
     * state back.
     */
    private val dashSource: VideoSourceProcessor = DashSourceProcessor(
        onDurationUpdate = {
            playingDurationInSeconds = it
        },
        onVodDurationReceive = {
            mVodDurationListener?.onVodDurationReceived(it)
        },
        isCurrentPeriodAd = {
            isCurrentPeriodAd()
        },
        duration = {
            playingDurationInSeconds
        }
    )
    /**
     * New cue points are stored in adsCuePoints and forwarded to the ad listener.
     * releaseCurrentAdsLoader clears them, and adEventListener exposes them as a copy.
     */
    private val adsSource: VideoSourceProcessor = AdsSourceProcessor(
        onCuePointsUpdate = {
            adsCuePoints = it
            adListener?.onCuePointsReceived(it)
        },
        currentCuePoints = {
            adsCuePoints
        },
        duration = {
            playingDurationInSeconds
        }
    )
    
    /**
     * Content sources are built here with GsLoadErrorHandlingPolicy(false), while ad media in
     * createMediaSource use GsLoadErrorHandlingPolicy(true).
     */
    private val mediaSourceFactory = GsMediaSourceFactory(upstreamFactory, GsLoadErrorHandlingPolicy(false), drmSessionManagerProvider, decryptor)
    
    /**
     * Translates ExoPlayer analytics events into this player's state and listener calls. Its
     * internalLogger is attached in startPlaying and detached in performStop. Loading starts a
     * 20-second failure timer and readiness cancels it. switchFollowingSource runs when
     * isReadyToSwitchFollowing sees an auto transition to a new period while more than one source
     * is queued: it replaces the current ads loader with the first following one, drops source 0
     * and clears track overrides.
     */
    private val analyticsListener: PlayerEventLogger = PlayerEventLogger(
        onPlayWhenReadyChange = {isPlayWhenReady ->
            this@ExoVideoPlayer.isPlayWhenReady = isPlayWhenReady
        },
        onPlaybackStateUpdate = {playbackState ->
            this@ExoVideoPlayer.playbackState = playbackState
            statisticsListener?.onPlaybackStateChanged(playbackState)
        },
        onVideoSizeChanged = { width, height ->
            videoWidth = width
            videoHeight = height
            updateVideoFrame()
        },
        onBitrateReceived = { instantBitrate ->
            statisticsListener?.onInstantBitrateReceived(instantBitrate)
            val streamQuality = getCurrentQuality()
            if (streamQuality != null) {
                // The real bitrate comes from the matched current quality, not from the
                // instantaneous measurement.
                statisticsListener?.onRealBitrateReceived(streamQuality.bitrate)
                // In auto mode the selected bitrate is reported as 0. For example, auto playback
                // at 3000000 bps reports real 3000000 and selected 0.
                statisticsListener?.onSelectedBitrateReceived(if (autoMode) 0 else streamQuality.bitrate)
            }
        },
        onAdError = { windowIndex, periodIndex, error ->
            currentAdsLoader?.handlePrepareError(null, windowIndex, periodIndex, error)
        },
        onDataLoadError = { dataType, error ->
            setLastPlayerError(error, dataType)
        },
        onDataLoading = {
            mLoadingListener?.onLoadingShown()
            exoPlayerHandler.loadingFailed(20000L)
        },
        onDataReady = {
            mLoadingListener?.onLoadingHidden()
            exoPlayerHandler.cancelLoadingFail()
        },
        onDataLoadIdle = {prevPlaybackState ->
            if (prevPlaybackState == PlaybackState.READY && !isStopped) {
                // Handles idle after READY while not stopped. In ad mode, the video counts as
                // finished only if the loader says content has completed. In content mode,
                // reaching EOD finishes the video, and a recorded error triggers a loading
                // failure. Streams already converted to VOD ignore this path.
                if (isPlayingAds) {
                    if (currentAdsLoader?.isContentCompleted == true) {
                        notifyVideoFinished()
                    }
                }
                else if (!isSwitchedToVod) {
                    if (isEodReached) {
                        mPlayerListener?.onVideoFinished()
                    }
                    else if (lastError != null) {
                        exoPlayerHandler.loadingFailed()
                    }
                }
            }
        },
        onLoadComplete = { url, dataType ->
            statisticsListener?.onRequestStatisticsReceived(200, url)
            when (dataType) {
                // Every completed load is counted as an HTTP 200 request. Only media and manifest
                // loads also produce segment or playlist statistics.
                C.DATA_TYPE_MEDIA -> statisticsListener?.onSegmentStatisticsReceived(SegmentStatisticsCode.SUCCESS)
                C.DATA_TYPE_MANIFEST -> statisticsListener?.onPlaylistStatisticsReceived(PlaylistStatisticsCode.SUCCESS)
            }
        },
        onVideoStarted = {
            mPlayerListener?.onVideoStarted()
            
            if (isPlayingAds) {
                // The impression is sent once per pod, on the first frame of the ad with index 0.
                // The ads listener re-arms isFirstFrame.
                if (isFirstFrame && ad?.index == 0) {
                    adListener?.onVastEventReceived(VastEvent.IMPRESSION, ad)
                    
                    isFirstFrame = false
                    
                }
            }
            else if (player?.isCurrentMediaItemDynamic == false) {
                // Non-dynamic content restarts the progress tick when video starts. Live content
                // relies on the HLS processor's progress callback.
                exoPlayerHandler.progressChanged()
            }
        },
        onVideoPaused = {
            mPlayerListener?.onVideoPaused()
            
            if (!isPlayingAds && isLive && !isSwitchedToVod) {
                // Pausing live content converts it to a VOD-style source. The flag is set first,
                // so later pauses skip this branch.
                isSwitchedToVod = true
                
                // Offset of the pause point from the window's default start. For example, default
                // position 50000 ms and playback position 65000 ms give switchToVod(15000).
                val windowPositionMs = it.timeline.getWindow(player!!.currentMediaItemIndex, Timeline.Window())
                    .defaultPositionMs
                val positionInWindowMs = it.currentPlaybackPositionMs
                switchToVod(positionInWindowMs - windowPositionMs)
            }
        },
        onTracksChanged = { tracks, mediaPeriodId ->
            updateTracks(tracks, mediaPeriodId)
        },
        onVideoInputFormatChanged = {
            updateStreamQuality()
        },
        displayLoadingFailedError = {
            exoPlayerHandler.loadingFailed()
        },
        setIsPlayingAds = ::setIsPlayingAds,
        switchFollowingSource = {
            Log.d(TAG, "switchFollowingSource() called")
            
            // switch from the following ads loader to the current one
            releaseCurrentAdsLoader()
            val followingAdsLoader = followingAdsLoaders.removeFirst()
            Log.d(TAG, "switchFollowingSource: setting current ads loader $followingAdsLoader")
            currentAdsLoader = followingAdsLoader

            checkNotNull(mediaSource).removeMediaSource(0)

            resetTracks(clearTrackOverrides = true)
        },
        isReadyToSwitchFollowing = { oldPosition, newPosition, reason ->
            reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && mediaSource?.size?.let { it > 1 } == true &&
                    oldPosition.periodIndex != newPosition.periodIndex
        },
        isPlayWhenReady = { isPlayWhenReady },
        playbackState = { playbackState }
    )
    
    /**
     * Each ExoTrack pairs a public track with its ExoPlayer track group and index. updateTracks
     * rebuilds these lists, and selectTrack and getCurrentlySelectedTrack use them.
     */
    private var exoStreamQualities: List<ExoTrack<StreamQuality>> = emptyList()
    private var exoSubtitleTracks: List<ExoTrack<SubtitleTrack>> = emptyList()
    
    /**
     * Forwards cues to subtitleView once it exists. startPlaying registers this listener.
     */
    private val subtitleViewListener = object : Player.Listener {
        override fun onCues(cueGroup: CueGroup) {
            subtitleView?.setCues(cueGroup.cues)
        }
    }
    
    private var exoAudioTracks: List<ExoTrack<AudioTrack>> = emptyList()
    
    /**
     * Created lazily by createSubtitleView when a subtitle track is selected. release drops the
     * reference.
     */
    private var subtitleView: SubtitleView? = null
    // endregion
    
    // region State
    
    private var playbackState: PlaybackState = PlaybackState.ENDED
    /**
     * Changes only through setIsPlayingAds, which also notifies the ad listener.
     */
    override var isPlayingAds = false
        private set
    
    /**
     * Offset in milliseconds. switchToVod computes it and the HLS processor reads and updates it.
     * performStop and reset set it to 0.
     */
    private var timeshiftPosition = 0L
    
    private var isLive = false
    private var isEodReached = false
    /**
     * Ad cue points from the ads source. releaseCurrentAdsLoader empties it.
     */
    private var adsCuePoints = LongArray(0)
    
    override var isMuted = false
        private set
    
    /**
     * True until startPlaying prepares the player, and set again at the end of performStop. It
     * makes performStop idempotent and makes processAdAction defer skips.
     */
    private var isStopped = true

    /**
     * Marks live content that was paused and rebuilt by switchToVod. performStop and reset clear
     * it.
     */
    private var isSwitchedToVod = false
    
    /**
     * Mirrors the player's playWhenReady through the analytics listener. isPlaying and
     * setIsPlayingAds read it.
     */
    private var isPlayWhenReady = false
    
    private var isFirstFrame = true
    
    /**
     * Last content error. performPlay clears it. onLoadFailed reports it, or INTERNAL_EXCEPTION
     * when it is null.
     */
    private var lastError: PlayerException? = null
    private var lastAdError: AdError? = null
    
    /**
     * While true, onProgressChanged swaps in the following* values once position reaches duration.
     */
    private var isContinuedWithNext = false
    private var followingStreamUrl: String? = null
    private var followingAdUrl: String? = null
    private var followingPosition: Long? = null
    private var followingDuration: Long? = null
    
    // endregion
    
    // region Auxiliary methods
    
    private fun addSessionToken(url: String): String {
        // Replaces any existing query parameter named by the decryptor's token key with the
        // current token value. If no token can be obtained, the error is recorded and the original
        // URL is returned, so playback is still attempted without a refreshed token.
        Log.d(TAG, "addSessionToken: oldUrl=$url")
        
        return try {
            val (key, value) = decryptor.getSessionToken()
            val urlWithoutToken = UrlUtil.removeQueryByKey(url, key)
            val builder = Uri.parse(urlWithoutToken).buildUpon()
            builder.appendQueryParameterAsIs(key, value)
            val newUrl = builder.build().toString()
            Log.d(TAG, "addSessionToken: newUrl=$newUrl")
            newUrl
        } catch (e: SessionTokenException) {
            setLastPlayerError(e.cause)
            url
        }
    }
    
    private fun applySubtitleBottomOffset() {
        // A negative translation lifts the subtitles by subtitleBottomOffset pixels above the
        // frame bottom.
        subtitleView?.translationY = -subtitleBottomOffset.toFloat()
    }
    
    private fun applySubtitlePadding() {
        // The same padding is applied on all four sides of the subtitle view.
        subtitleView?.setPadding(subtitlePadding, subtitlePadding, subtitlePadding, subtitlePadding)
    }
    
    private fun applySubtitleStyle() {
        // Does nothing until a subtitle view exists. createSubtitleView applies the style right
        // after it creates one.
        val subtitleView = subtitleView ?: return
        
        val captioningManager = context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?
        if (captioningManager == null) {
            Log.e(TAG, "applySubtitleStyle: CaptioningManager is null")
        }
        
        // Fractional text size relative to the view height. It is used when no subtitle style or
        // style size is set.
        var textSize = subtitleStyle?.textSize ?: 0.0533f
        val captionStyle: CaptionStyleCompat
        // When system captioning is enabled, the user's system style fully replaces the app style
        // and the size is scaled. For example, 0.05 with fontScale 1.5 becomes 0.075.
        if (captioningManager != null && captioningManager.isEnabled) {
            captionStyle = CaptionStyleCompat.createFromCaptionStyle(captioningManager.userStyle)
            textSize *= captioningManager.fontScale
        } else {
            captionStyle = subtitleStyle?.captionStyle?.let { CaptionStyleCompat.createFromCaptionStyle(it) }
                ?: CaptionStyleCompat.DEFAULT
        }
        
        subtitleView.setStyle(captionStyle)
        // The second argument makes the fraction apply to the full view height rather than to the
        // height minus padding.
        subtitleView.setFractionalTextSize(textSize, true)
    }
    
    /**
     * Defaults to the currently selected track. A view is created only for a non-null track, and a
     * null selection never removes an existing view.
     */
    private fun callOnSelectedSubtitleTrackChangedAndMaybeCreateSubtitleView(track: SubtitleTrack? = selectedSubtitleTrack) {
        mediaListener?.onSelectedSubtitleTrackChanged(track)
        if (track != null) {
            createSubtitleView()
        }
    }
    
    /**
     * For the current source, the existing loader is reused when the ad URL is unchanged and
     * released otherwise. A following source always gets a fresh loader, and it is appended to
     * followingAdsLoaders even when null. Whatever is returned gets the current player attached.
     */
    private fun createAdsLoader(adUrl: String?, forCurrentMediaSource: Boolean): ExoAdsLoader? {
        Log.d(TAG, "createAdsLoader() called with: forCurrentMediaSource = $forCurrentMediaSource")
        
        var adsLoader: ExoAdsLoader? = if (forCurrentMediaSource) {
            currentAdsLoader?.let {
                if (adUrl == it.adUrl) {
                    Log.d(TAG, "createAdsLoader: reusing current ads loader $it")
                    it
                } else {
                    Log.d(TAG, "createAdsLoader: releasing current ads loader because ads url changed")
                    releaseCurrentAdsLoader()
                    null
                }
            }
        } else {
            null
        }
        
        if (adsLoader == null) {
            adsLoader = if (adUrl != null) {
                Log.d(TAG, "createAdsLoader: creating new ads loader")
                ExoAdsLoader(context, adEventListener, adUrl, language = "ru")
            } else {
                Log.d(TAG, "createAdsLoader: ads url is null, don't create ads loader")
                null
            }
        }
        
        if (forCurrentMediaSource) {
            // Identity check, so a reused loader does not trigger a reassignment.
            if (adsLoader !== currentAdsLoader) {
                Log.d(TAG, "createAdsLoader: setting current ads loader $adsLoader")
                currentAdsLoader = adsLoader
            }
        } else {
            Log.d(TAG, "createAdsLoader: adding following ads loader $adsLoader")
            followingAdsLoaders.add(adsLoader)
        }
        
        // The player may still be null here, for example before initInternal.
        adsLoader?.setPlayer(player)
        return adsLoader
    }
    
    private fun createMediaSource(url: String, adUrl: String?, forCurrentMediaSource: Boolean): MediaSource {
        Log.d(TAG, "createMediaSource() called with: url = $url, adUrl = $adUrl, current = $forCurrentMediaSource")
        
        // The factory chooses the source type from the URI. Only DASH and HLS sources get
        // processor callbacks.
        val mediaSource: MediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(url)))

        if (mediaSource is GsDashMediaSource) {
            // The processors are cast to MediaSourceCaller. The cast throws if a processor does
            // not implement that interface.
            mediaSource.setSourceListener(dashSource as MediaSource.MediaSourceCaller)
        } else if (mediaSource is GsHlsMediaSource) {
            mediaSource.setSourceListener(hlsSource as MediaSource.MediaSourceCaller)
        }
        
        val adsLoader = createAdsLoader(adUrl, forCurrentMediaSource)
        
        return if (adsLoader != null) {
            // Wraps the content source so the loader can insert ads. The ads data spec uses the
            // content URL, and ad media load through their own factory with the ad error policy.
            GsAdsMediaSource(
                mediaSource,
                DataSpec.Builder()
                    .setUri(url)
                    .build(),
                adsLoader.adsId,
                DefaultMediaSourceFactory(upstreamFactory).setLoadErrorHandlingPolicy(GsLoadErrorHandlingPolicy(true)),
                adsLoader,
                EmptyAdViewProvider(context)
            ).apply {
                setSourceListener(adsSource as MediaSource.MediaSourceCaller)
            }
        }
        else {
            mediaSource
        }
    }
    
    private fun createSubtitleView() {
        // Idempotent: an existing view is kept.
        if (subtitleView != null) {
            return
        }
        
        val surfaceFrame = mSurfaceFrame
        if (surfaceFrame == null) {
            Log.e(TAG, "createSubtitleView: mSurfaceFrame is null")
            return
        }
        
        // reuse a subtitle view already added to the frame
        subtitleView = surfaceFrame.findViewById(R.id.subtitle_view)
        // Reusing the view stops a second one from being stacked after release clears the
        // reference but leaves the view in the frame.
        if (subtitleView != null) {
            return
        }
        
        val view = SubtitleView(context)
        view.id = R.id.subtitle_view
        subtitleView = view
        mSurfaceFrame?.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        
        // Styling runs after the view is added, since applySubtitleStyle returns early while
        // subtitleView is null.
        applySubtitleStyle()
        applySubtitlePadding()
        applySubtitleBottomOffset()
        
        // Pushes the cues already showing, so subtitles appear at once instead of waiting for the
        // next onCues.
        view.setCues(player?.currentCues?.cues)
    }
    
    private fun getCurrentQuality(): StreamQuality? {
        // Matches the format to a known quality by width, height and bitrate. Without a match, an
        // ad-hoc StreamQuality is built, with an empty id when the format has none.
        fun createStreamQuality(format: Format): StreamQuality =
            availableStreamQualities.firstOrNull { streamQuality ->
                streamQuality.resolution?.width == format.width && streamQuality.resolution?.height == format.height && streamQuality.bitrate == format.bitrate
            } ?: StreamQuality(
                id = format.id ?: "",
                resolution = android.util.Size(format.width, format.height),
                bitrate = format.bitrate)
        
        fun getFormat(): Format? {
            val player = player ?: return null
            
            // The player's current video format is preferred. Otherwise the video renderer's track
            // selection is used.
            player.videoFormat?.let { return it }
            
            val videoRendererIndex = (0 until player.rendererCount).firstOrNull { player.getRendererType(it) == C.TRACK_TYPE_VIDEO } ?: return null
            val selection = player.currentTrackSelections[videoRendererIndex] as? ExoTrackSelection ?: return null
            
            // An empty selection has no selected format, so there is no current quality.
            val format = if (selection.length() == 0) null else selection.selectedFormat
            return format
        }
        
        val format = getFormat() ?: return null
        
        val streamQuality = createStreamQuality(format)
        return streamQuality
    }
    
    /**
     * Finds the first group of the given type that has a selected track, takes its first selected
     * index, and maps that group and index back to a known ExoTrack. It returns null when there is
     * no player, no selection or no match.
     */
    private fun <T : Track> getCurrentlySelectedTrack(exoTracks: List<ExoTrack<T>>, trackType: @C.TrackType Int): T? {
        val currentPlayer = player ?: return null
        val currentTracks = currentPlayer.currentTracks ?: return null
        val groups = currentTracks.groups ?: return null
        val (trackGroup, trackIndex) = groups
            .asSequence()
            .filter { group -> group.type == trackType }
            .firstNotNullOfOrNull { group ->
                (0 until group.mediaTrackGroup.length)
                    .firstOrNull { index -> group.isTrackSelected(index) }
                    ?.let { index -> group.mediaTrackGroup to index }
            }
            ?: return null
        return exoTracks.firstOrNull { exoTrack -> exoTrack.trackGroup == trackGroup && exoTrack.trackIndex == trackIndex }?.track
    }
    
    private fun isCurrentPeriodAd() = player?.isPlayingAd == true
    
    /**
     * Shares the instance lock with release and initInternal, so the check never sees a half-built
     * or half-released player.
     */
    @Synchronized
    private fun isInitialized() = player != null
    
    /**
     * Reports end of data to the media listener before signalling the end of the video.
     */
    private fun notifyVideoFinished() {
        mediaListener?.onEodReached()
        mPlayerListener?.onVideoFinished()
    }
    
    /**
     * Chooses the preferred-track provider by type, and throws IllegalArgumentException for any
     * other type. A non-null track is stored as preferred and overridden in the selector. A null
     * track clears both the preference and that type's overrides.
     */
    private fun <T : Track> selectTrack(track: T?, exoTracks: List<ExoTrack<T>>, trackType: @C.TrackType Int) {
        @Suppress("UNCHECKED_CAST")
        val preferredTrackProvider = when (trackType) {
            C.TRACK_TYPE_AUDIO -> preferredAudioTrackProvider
            C.TRACK_TYPE_VIDEO -> preferredQualityProvider
            C.TRACK_TYPE_TEXT -> preferredSubtitleTrackProvider
            else -> throw IllegalArgumentException("Invalid track type $trackType")
        } as PreferredTrackProvider<T>?
        
        if (track != null) {
            // Matching uses equality against the tracks from the latest updateTracks.
            val exoTrack = exoTracks.firstOrNull { exoTrack -> exoTrack.track == track }
            if (exoTrack != null) {
                preferredTrackProvider?.preferredTrack = track
                trackSelector.overrideTrack(exoTrack)
            }
            else {
                // An unknown track leaves the preference and the overrides untouched.
                Log.e(TAG, "selectTrack: didn't find track $track")
            }
        }
        else {
            preferredTrackProvider?.preferredTrack = null
            trackSelector.clearOverridesOfType(trackType, true)
        }
    }
    
    private fun releaseCurrentAdsLoader() {
        Log.d(TAG, "releaseCurrentAdsLoader() called, currentAdsLoader = $currentAdsLoader")
        
        // Releasing also empties the cue points, because they belonged to this loader.
        currentAdsLoader?.release()
        currentAdsLoader = null
        
        if (adsCuePoints.isNotEmpty()) {
            adsCuePoints = LongArray(0)
        }
    }
    
    private fun releaseFollowingAdsLoaders() {
        Log.d(TAG, "releaseFollowingAdsLoaders() called, followingAdsLoaders = $followingAdsLoaders")
        
        // Null entries are skipped. The list is emptied afterwards, so nothing stays paired with
        // removed sources.
        followingAdsLoaders.forEach { it?.release() }
        followingAdsLoaders.clear()
    }
    
    private fun releaseMediaDrm() {
        // Called only from destroy. After that, the DRM session provider keeps a released
        // MediaDrm.
        mediaDrm?.release()
        mediaDrm = null
    }
    
    /**
     * Empties all track lists and reports empty lists and null selections to the media listener.
     * Overrides are cleared only on request, so the user's choices survive a plain stop.
     */
    private fun resetTracks(clearTrackOverrides: Boolean = false) {
        Log.d(TAG, "resetTracks() called with: clearTrackOverrides = $clearTrackOverrides")
        
        exoStreamQualities = emptyList()
        exoSubtitleTracks = emptyList()
        exoAudioTracks = emptyList()
        
        mediaListener?.let {
            it.onStreamQualitiesReceived(emptyList())
            it.onQualityChanged(null)
            it.onSubtitleTracksReceived(emptyList())
            // The helper is given null, so no subtitle view is created while resetting.
            callOnSelectedSubtitleTrackChangedAndMaybeCreateSubtitleView(null)
            it.onAudioTracksReceived(emptyList())
            it.onSelectedAudioTrackChanged(null)
        }
        
        if (clearTrackOverrides) {
            trackSelector.clearOverrides()
        }
    }
    
    /**
     * No-op when the value does not change. Returning to content outside of stop re-reports the
     * duration, restarts the progress tick and resumes if playback was not requested. A stop
     * passes fromStop so that none of this happens.
     */
    internal fun setIsPlayingAds(isAds: Boolean, fromStop: Boolean = false) {
        if (isAds == isPlayingAds) {
            return
        }
        
        Log.d(TAG, "setIsPlayingAds: isPlayingAds = $isAds, stoppingPlayer = $fromStop")
        isPlayingAds = isAds
        
        if (!isAds && !fromStop) {
            playingDurationInSeconds?.let {
                mVodDurationListener?.onVodDurationReceived(it)
                
                exoPlayerHandler.progressChanged()
            }
            
            if (!isPlayWhenReady) {
                resume()
            }
        }

        adListener?.onIsPlayingAdsChanged(isAds)
    }
    
    /**
     * First maps the cause to request, segment or playlist statistics, then stores a
     * PlayerException for later reporting. Causes it does not recognise become INTERNAL_EXCEPTION.
     */
    private fun setLastPlayerError(cause: Throwable?, dataType: Int = 0) {
        when (cause) {
            is HttpDataSource.InvalidResponseCodeException -> {
                val url = cause.dataSpec.uri.toString()
                statisticsListener?.onRequestStatisticsReceived(cause.responseCode, url)
                when (dataType) {
                    C.DATA_TYPE_MEDIA -> statisticsListener?.onSegmentStatisticsReceived(SegmentStatisticsCode.FAILED_TO_DOWNLOAD)
                    C.DATA_TYPE_MANIFEST -> {
                        // A failed manifest whose URL equals streamUrl counts as the master
                        // playlist. Any other manifest counts as a media playlist.
                        val code = if (streamUrl == url) {
                            PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MASTER_PLAYLIST
                        } else {
                            PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST
                        }
                        statisticsListener?.onPlaylistStatisticsReceived(code)
                    }
                }
            }
            is KeyDownloadException -> {
                statisticsListener?.onSegmentStatisticsReceived(SegmentStatisticsCode.FAILED_TO_GET_KEY)
            }
            is SegmentDecryptException -> {
                // One specific decryptor error code is reported as a key failure. Every other
                // decrypt error counts as a decryption failure.
                val code = if (cause.cause.code == 3213) {
                    SegmentStatisticsCode.FAILED_TO_GET_KEY
                } else {
                    SegmentStatisticsCode.FAILED_TO_DECRYPT
                }
                statisticsListener?.onSegmentStatisticsReceived(code)
            }
            is ParserException -> {
                statisticsListener?.onPlaylistStatisticsReceived(PlaylistStatisticsCode.FAILED_TO_PARSE)
            }
        }
        
        lastError = when (cause) {
            is PlayerException -> cause
            is KeyDownloadException -> cause.cause
            is SegmentDecryptException -> cause.cause
            else -> ExoVideoPlayerInternal.INTERNAL_EXCEPTION
        }
        
        // Fails at once unless content is already READY. For example, an error while BUFFERING or
        // during a READY ad fails now, while an error during READY content waits for the idle
        // handling in analyticsListener.
        if (playbackState != PlaybackState.READY || playbackState == PlaybackState.READY && isPlayingAds) {
            exoPlayerHandler.loadingFailed()
        }
    }
    
    /**
     * Returns false after recording an error when the session reset or token refresh fails. It
     * then builds a fresh ConcatenatingMediaSource for the current stream. streamUrl must be
     * non-null.
     */
    private suspend fun setupMediaSource(): Boolean {
        if (!mContentId.isNullOrEmpty()) {
            val result: CoroutineResult<Unit> = try {
                decryptor.resetSession(mContentId!!)
                streamUrl = addSessionToken(streamUrl!!)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a cancelled coroutine stops instead of being
                // reported as a player error.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            
            val error = result.exceptionOrNull()
            if (error != null) {
                // The wrapped cause is passed on so setLastPlayerError can map it.
                setLastPlayerError(error.cause)
                return false
            }
        }
        
        mediaSource = ConcatenatingMediaSource(createMediaSource(streamUrl!!, adUrl, true))
        return true
    }
    
    private fun startPlaying() {
        // Having no loader counts as a released one, so no resume position comes from ads.
        val isAdsLoaderReleased = currentAdsLoader?.isReleased() ?: true
        
        player?.setVideoSurfaceView(mSurfaceView)
        player?.addAnalyticsListener(analyticsListener.internalLogger)
        player?.addListener(subtitleViewListener)
        player?.playWhenReady = true
        
        // The resume position comes from the live ads loader first, then from
        // playingPositionInSeconds. For example, 125 seconds becomes 125000 ms.
        var lastContentPosition = (if (!isAdsLoaderReleased) currentAdsLoader?.lastContentPosition else null)
            ?: C.TIME_UNSET
        
        if (lastContentPosition == C.TIME_UNSET && playingPositionInSeconds != null) {
            lastContentPosition = playingPositionInSeconds!! * 1000L
        }
        
        if (lastContentPosition != C.TIME_UNSET) {
            playingPositionInSeconds = lastContentPosition / 1000L
            // The seek happens before setMediaSource. setMediaSource then keeps it, because it
            // resets the position only when no start position was found.
            player?.seekTo(0, lastContentPosition)
        }
        
        player?.setMediaSource(mediaSource!!, lastContentPosition == C.TIME_UNSET)
        player?.prepare()
        
        isStopped = false
        
        // The player listener hears about preparation only after the source is set and preparing.
        mPlayerListener?.onVideoPrepared()
    }
    
    /**
     * Rebuilds the current source from streamUrl so that paused live content plays as a shifted
     * VOD. The new timeshift is the larger of the pause offset and the offset computed from the
     * player. For example, position 80000 with timeshift 0, period offset 0 and default window
     * position 60000 gives 20000; with an argument of 15000, 20000 wins.
     */
    private fun switchToVod(playbackPositionInWindow: Long) {
        Log.d(TAG, "switchToVod() called with: playbackPositionInWindow = $playbackPositionInWindow")
        
        val positionWithoutTimeshift = player!!.currentPosition - timeshiftPosition
        val currentTimeline = player!!.currentTimeline
        val positionInWindow = positionWithoutTimeshift -
                currentTimeline.getPeriod(player!!.currentPeriodIndex, Timeline.Period()).positionInWindowMs
        timeshiftPosition = maxOf(
            playbackPositionInWindow,
            positionInWindow - currentTimeline.getWindow(player!!.currentMediaItemIndex, Timeline.Window()).defaultPositionMs
        )
        
        // The loader is stopped but kept, so createMediaSource below can reuse it when adUrl is
        // unchanged.
        currentAdsLoader?.stop(!isReleased)
        
        val mediaSource = checkNotNull(mediaSource)
        // Index 0 is replaced in place, so queued following sources keep their order.
        mediaSource.removeMediaSource(0)
        resetTracks(clearTrackOverrides = true)
        mediaSource.addMediaSource(0, createMediaSource(streamUrl!!, adUrl, true))
    }
    
    /**
     * Reports quality only for content that has known qualities.
     */
    private fun updateStreamQuality() {
        Log.d(TAG, "updateStreamQuality() called, isAd = ${isPlayingAds}")
        
        if (!isPlayingAds && exoStreamQualities.isNotEmpty()) {
            getCurrentQuality()?.let { mediaListener?.onQualityChanged(it) }
        }
    }
    
    private fun updateTracks(tracks: Tracks, mediaPeriodId: MediaPeriodId?) {
        Log.d(TAG, "updateTracks() called, isPlayingAd = ${isPlayingAds}")
        
        // During ads, only decodability is checked: video must be playable, and audio may be
        // absent but must be playable if present. A failure goes to the ads loader as a prepare
        // error, and the content track lists are left unchanged.
        if (isPlayingAds) {
            val currentMappedTrackInfo = trackSelector.currentMappedTrackInfo
            if (currentMappedTrackInfo == null) {
                Log.e(TAG, "updateTracks: currentMappedTrackInfo is null")
                return
            }
            if (mediaPeriodId == null) {
                Log.e(TAG, "updateTracks: mediaPeriodId is null")
                return
            }
            
            val videoSupport = currentMappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
            val audioSupport = currentMappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
            
            val error: DecoderException? = when {
                videoSupport == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS -> {
                    Log.e(TAG, "updateTracks: no video tracks")
                    DecoderException("No video tracks")
                }
                videoSupport != MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS -> {
                    Log.e(TAG, "updateTracks: video tracks are not supported")
                    DecoderException("Video tracks are not supported")
                }
                audioSupport != MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS &&
                        audioSupport != MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS -> {
                    Log.e(TAG, "updateTracks: audio tracks are not supported")
                    DecoderException("Audio tracks are not supported")
                }
                else -> null
            }
            
            if (error != null) {
                currentAdsLoader?.handlePrepareError(
                    null,
                    mediaPeriodId.adGroupIndex,
                    mediaPeriodId.adIndexInAdGroup,
                    IOException(error)
                )
            }
            return
        }
        
        // The track list callbacks fire only when a list changes. The current quality and the
        // selected audio and subtitle tracks are reported every time.
        val streamQualities = tracks.toExoTracks(C.TRACK_TYPE_VIDEO, StreamQuality::class)
        if (streamQualities != exoStreamQualities) {
            exoStreamQualities = streamQualities
            Log.d(TAG, "updateTracks: video tracks changed:")
            exoStreamQualities.forEach { Log.d(TAG, " - $it") }
            mediaListener?.onStreamQualitiesReceived(availableStreamQualities)
        } else {
            Log.d(TAG, "updateTracks: video tracks did not change")
        }
        
        Log.d(TAG, "updateTracks: currentQuality = ${getCurrentQuality()}")
        mediaListener?.onQualityChanged(getCurrentQuality())
        
        val audioTracks = tracks.toExoTracks(C.TRACK_TYPE_AUDIO, AudioTrack::class)
        if (audioTracks != exoAudioTracks) {
            exoAudioTracks = audioTracks
            Log.d(TAG, "updateTracks: audio tracks changed:")
            exoAudioTracks.forEach { Log.d(TAG, " - $it") }
            mediaListener?.onAudioTracksReceived(availableAudioTracks)
        } else {
            Log.d(TAG, "updateTracks: audio tracks did not change")
        }
        
        Log.d(TAG, "updateTracks: selectedAudioTrack = $selectedAudioTrack")
        mediaListener?.onSelectedAudioTrackChanged(selectedAudioTrack)
        
        val subtitleTracks = tracks.toExoTracks(C.TRACK_TYPE_TEXT, SubtitleTrack::class)
        if (subtitleTracks != exoSubtitleTracks) {
            exoSubtitleTracks = subtitleTracks
            Log.d(TAG, "updateTracks: subtitle tracks changed:")
            exoSubtitleTracks.forEach { Log.d(TAG, " - $it") }
            mediaListener?.onSubtitleTracksReceived(availableSubtitleTracks)
        } else {
            Log.d(TAG, "updateTracks: subtitle tracks did not change")
        }
        
        Log.d(TAG, "updateTracks: selectedSubtitleTrack = $selectedSubtitleTrack")
        // Called without an argument, so it reports selectedSubtitleTrack and creates the subtitle
        // view if a track is selected.
        callOnSelectedSubtitleTrackChangedAndMaybeCreateSubtitleView()
    }
    
    // endregion

    // region VideoPlayerProperties ovr
    
    @Synchronized
    override fun release() {
        Log.d(TAG, "release() called")
        
        // Idempotent. Ads loaders and MediaDrm are not released here, because destroy handles
        // them.
        if (isReleased) {
            Log.d(TAG, "release: already released")
            return
        }
        
        super.release()
        exoPlayerHandler.coroutineStop()
        
        Log.d(TAG, "release: releasing player")
        player?.release()
        Log.d(TAG, "release: released player")
        player = null
        
        // A started state is forced to IDLE, so isPlaying and later checks never see a released
        // player as active.
        if (playbackState.isStarted) {
            Log.e(TAG, "release: playbackState has unexpected value $playbackState, set it to IDLE")
            playbackState = PlaybackState.IDLE
        }

        isReleased = true
        // Only the reference is dropped. The view stays in the frame, and createSubtitleView finds
        // it by id.
        subtitleView = null
    }
    
    /**
     * Final teardown of the ads loaders and MediaDrm, which release and performStop leave in
     * place.
     */
    override fun destroy() {
        releaseCurrentAdsLoader()
        releaseFollowingAdsLoaders()
        releaseMediaDrm()
    }
    
    override fun pauseImpl() {
        // Pausing live content loads the pause configuration, so the next play uses that stream,
        // ad URL, position and duration.
        if (isLive && !isSwitchedToVod) {
            pauseConfig?.let { startOverConfig ->
                adUrl = startOverConfig.adUrl
                streamUrl = addSessionToken(startOverConfig.streamUrl)
                playingPositionInSeconds = startOverConfig.position
                playingDurationInSeconds = startOverConfig.duration
            }
        }
        
        // Requires an initialised player.
        player!!.playWhenReady = false
    }
    
    override suspend fun performPlay() {
        Log.d(TAG, "performPlay() called")
        
        // Content already at its end, with no post-roll, finishes without loading.
        if (playingPositionInSeconds != null && playingPositionInSeconds == playingDurationInSeconds && currentAdsLoader?.hasPostRoll() != true) {
            notifyVideoFinished()
            return
        }
        
        // DASH needs Widevine here. Without it, the loading failure is raised directly.
        if (UrlUtil.inferGsContentType(streamUrl!!) == C.CONTENT_TYPE_DASH && !isWidevineSupported) {
            exoPlayerHandler.loadingFailed()
            return
        }
        
        // Cleared before setup so that only errors from this attempt are reported.
        lastError = null
        
        if (!setupMediaSource()) {
            return
        }
        
        startPlaying()
    }
    
    override fun performStop() {
        Log.d(TAG, "performStop() called")
        
        // Idempotent while stopped.
        if (isStopped) {
            Log.d(TAG, "performStop: already stopped")
            return
        }
        
        mPlayerListener?.onVideoStopped()
        
        currentAdsLoader?.let {
            // The current loader is stopped and detached but not released. It can then be reused
            // on the next play and supply its last content position.
            it.stop(!isReleased)
            it.setPlayer(null)
        }
        
        // Following loaders are released because the queued sources are discarded with
        // mediaSource.
        releaseFollowingAdsLoaders()
        
        // fromStop suppresses the resume and the progress restart that leaving ad mode would
        // otherwise trigger.
        setIsPlayingAds(isAds = false, fromStop = true)
        
        player?.let {
            Log.d(TAG, "performStop: stopping player")
            
            it.stop()
            it.clearMediaItems()
            it.removeAnalyticsListener(analyticsListener.internalLogger)
            
            Log.d(TAG, "performStop: stopped player")
        } ?: run {
            Log.e(TAG, "performStop: player is null")
        }
        
        // A started state is forced to IDLE after stopping.
        if (playbackState.isStarted) {
            Log.e(TAG, "performStop: playbackState has unexpected value $playbackState, set it to IDLE")
            playbackState = PlaybackState.IDLE
        }
        
        timeshiftPosition = 0L
        
        // The processors are released, so their state does not carry into the next stream.
        hlsSource.release()
        dashSource.release()
        adsSource.release()
        
        // Track overrides are kept, so the user's choices apply again on the next play.
        resetTracks()
        subtitleView?.setCues(emptyList())
        
        mediaSource = null
        
        isEodReached = false
        isSwitchedToVod = false
        
        isStopped = true
    }
    
    override fun resumeImpl() {
        // Requires an initialised player.
        player!!.playWhenReady = true
    }
    
    /**
     * Acts only when a current ads loader exists. A skip while stopped is stored on the loader and
     * playback is started. The other actions only send VAST events.
     */
    override fun processAdAction(adAction: AdAction) {
        fun notifyAdBodyClicked() {
            adListener?.onVastEventReceived(VastEvent.CLICKTRACKING, ad)
        }
        
        fun notifyMuted() {
            adListener?.onVastEventReceived(VastEvent.MUTE, ad)
        }
        
        fun notifyUnmuted() {
            adListener?.onVastEventReceived(VastEvent.UNMUTE, ad)
        }
        
        currentAdsLoader?.let {
            when (adAction) {
                AdAction.SKIPPED -> {
                    if (isStopped) {
                        // player isn't prepared, so skip on next play
                        it.setSkipOnPlay()
                        exoPlayerHandler.coroutinePlay()
                    }
                    else {
                        it.skip()
                    }
                }
                
                AdAction.CLICKED -> notifyAdBodyClicked()
                AdAction.MUTED -> notifyMuted()
                AdAction.UNMUTED -> notifyUnmuted()
                else -> {
                }
            }
        }
    }
    
    /**
     * Auto mode means no preferred quality is set.
     */
    override val autoMode: Boolean
        get() = preferredQualityProvider?.preferredTrack == null
    
    /**
     * These properties delegate to the track selector, so preferences set here drive its automatic
     * selection.
     */
    override var preferredAudioTrackProvider: PreferredAudioTrackProvider? by trackSelector::preferredAudioTrackProvider
    
    override var preferredQualityProvider: PreferredQualityProvider? by trackSelector::preferredQualityProvider
    
    override var preferredSubtitleTrackProvider: PreferredSubtitleTrackProvider? by trackSelector::preferredSubtitleTrackProvider
    
    override fun qualityChangedImpl() {
        Log.d(TAG, "qualityChangedImpl: mQuality = $mQuality")
        
        // A local copy lets the null check smart-cast the inherited property.
        val mQuality = this.mQuality
        if (mQuality == null) {
            Log.d(TAG, "qualityChangedImpl: quality is null")
            return
        }
        
        selectTrack(mQuality, exoStreamQualities, C.TRACK_TYPE_VIDEO)
    }
    
    override fun autoModeEnabledImpl() {
        Log.d(TAG, "autoModeEnabledImpl() called")
        
        selectTrack(null, exoStreamQualities, C.TRACK_TYPE_VIDEO)
    }
    
    override val availableStreamQualities: List<StreamQuality>
        get() = exoStreamQualities.map { it.track }
    
    /**
     * In auto mode this reports the quality actually playing. Otherwise it reports the user's
     * preferred quality.
     */
    override var streamQuality: StreamQuality?
        get() = if (autoMode) getCurrentQuality() else preferredQualityProvider?.preferredTrack
        set(value) {
            super.streamQuality = value
        }
    
    override val availableSubtitleTracks: List<SubtitleTrack>
        get() = exoSubtitleTracks.map { it.track }
    
    /**
     * Derived from the player's current selection on every read.
     */
    override val selectedSubtitleTrack: SubtitleTrack?
        get() = getCurrentlySelectedTrack(exoSubtitleTracks, C.TRACK_TYPE_TEXT)
    
    override fun selectSubtitleTrack(subtitleTrack: SubtitleTrack?) {
        Log.d(TAG, "selectSubtitleTrack() called with: subtitleTrack = $subtitleTrack")
    
        selectTrack(subtitleTrack, exoSubtitleTracks, C.TRACK_TYPE_TEXT)
    }
    
    override val availableAudioTracks: List<AudioTrack>
        get() = exoAudioTracks.map { it.track }
    
    override val selectedAudioTrack: AudioTrack?
        get() = getCurrentlySelectedTrack(exoAudioTracks, C.TRACK_TYPE_AUDIO)
    
    override fun selectAudioTrack(audioTrack: AudioTrack?) {
        Log.d(TAG, "selectAudioTrack() called with: audioTrack = $audioTrack")
    
        selectTrack(audioTrack, exoAudioTracks, C.TRACK_TYPE_AUDIO)
    }
    
    override var adListener: VideoPlayer.AdListener? = null
    
    override val playerHandler: VideoPlayerHandler
        get() = exoPlayerHandler
    
    /**
     * Playing means ready and requested to play. Buffering or paused do not count.
     */
    override val isPlaying: Boolean get() = playbackState == PlaybackState.READY && isPlayWhenReady
    
    /**
     * Releases any previous player, then builds a new one with this class's track selector. The
     * new player's volume is restored from isMuted.
     */
    @Synchronized
    override fun initInternal(
        playerHolder: ViewGroup,
        container: FrameLayout,
        surfaceView: SurfaceView,
        progressBar: ProgressBar,
        curtain: ImageView
    ) {
        if (!isReleased) {
            release()
        }
        
        super.initInternal(playerHolder, container, surfaceView, progressBar, curtain)
    
        player = ExoPlayer
            .Builder(context, DefaultRenderersFactory(context))
            .setTrackSelector(trackSelector)
            .build()
        
        val volume = if (isMuted) 0f else 1f
        Log.d(TAG, "initInternal: restoring volume $volume")
        player?.setVolume(volume)
    
        isReleased = false
    }
    
    override fun play(config: StreamingConfig, forceResetAdsState: Boolean) {
        Log.d(TAG, "play() called with: config = $config, forceResetAdsState = $forceResetAdsState")
        
        isEodReached = false
        // Forcing an ads reset drops the current loader, so createAdsLoader builds a fresh one.
        if (forceResetAdsState) {
            releaseCurrentAdsLoader()
        }
        super.play(config, forceResetAdsState)
    }
    
    /**
     * Order matters: the COMPLETE event is sent while ad is still set, loaders are released before
     * stop so they are not reused, and super.reset runs last, after this class's state is cleared.
     */
    override fun reset() {
        adListener?.onVastEventReceived(VastEvent.COMPLETE, ad)
        
        releaseCurrentAdsLoader()
        releaseFollowingAdsLoaders()
        
        trackSelector.clearOverrides()
        
        stop()
        
        adEventListener.release()
        
        playbackState = PlaybackState.ENDED
        timeshiftPosition = 0L
        
        isLive = false
        isEodReached = false
        isContinuedWithNext = false
        isSwitchedToVod = false
        isWidevineSupported = true
        isFirstFrame = true
        
        mediaSource = null
        lastError = null
        lastAdError = null
        followingAdUrl = null
        followingStreamUrl = null
        followingPosition = null
        followingDuration = null
        
        super.reset()
    }
    
    // endregion

    // region MediaPlayer implementation
    
    
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        // The ads loader is stopped when the surface goes away.
        currentAdsLoader?.stop(false)
    }
    
    /**
     * Idempotent. Volume 0 is applied to the player, and isMuted is kept so initInternal restores
     * it. The VAST mute event is sent only if an ads loader exists.
     */
    override fun mute() {
        Log.d(TAG, "mute() called, isMuted = ${isMuted}")
        
        if (isMuted) {
            return
        }
        
        Log.d(TAG, "mute: muting")
        
        isMuted = true
        player?.setVolume(0F)
        
        processAdAction(AdAction.MUTED)
        mediaListener?.onSoundMute()
    }
    
    /**
     * Mirrors mute.
     */
    override fun unmute() {
        Log.d(TAG, "unmute() called, isMuted = ${isMuted}")
        
        if (!isMuted) {
            return
        }
        
        Log.d(TAG, "unmute: unmuting")
        isMuted = false
        player?.setVolume(1F)

        processAdAction(AdAction.UNMUTED)
        mediaListener?.onSoundUnmute()
    }
    
    override var mediaListener: VideoPlayer.MediaListener? = null
    
    // endregion
    
    // region ExoPlayer callbacks
    
    fun onProgressChanged() {
        // One-second tick, active only while READY or BUFFERING; in any other state it does not
        // reschedule. While content is playing, the reported position advances by 1 each tick up
        // to the duration.
        if (playbackState == PlaybackState.READY || playbackState == PlaybackState.BUFFERING) {
            val positionInSeconds = playingPositionInSeconds
            val durationInSeconds = playingDurationInSeconds
            
            if (positionInSeconds != null && durationInSeconds != null) {
                val position = positionInSeconds.toInt()
                val duration = durationInSeconds.toInt()
                
                // Content completed by the ads loader, with no ad playing, finishes the video and
                // stops the tick.
                if (currentAdsLoader?.isContentCompleted == true && !isPlayingAds && currentAdsLoader?.isImaPlayingAds != true) {
                    notifyVideoFinished()
                    return
                }
                
                if (isPlaying && position <= duration && !isPlayingAds) {
                    mediaListener?.onProgressChanged(position, duration)
                    
                    if (position < duration) {
                        playingPositionInSeconds?.let {
                            playingPositionInSeconds = it + 1
                        }
                    }
                }
                
                // End of data is signalled once, when 60 seconds or less remain. For example,
                // position 3540 of 3600 triggers it.
                if (duration - position <= 60 && !isEodReached) {
                    isEodReached = true
                    mediaListener?.onEodReached()
                }
                
                // At the end, the queued following configuration becomes current and EOD is
                // re-armed.
                if (position == duration && isContinuedWithNext) {
                    isEodReached = false
                    isContinuedWithNext = false
                    streamUrl = followingStreamUrl
                    adUrl = followingAdUrl
                    playingPositionInSeconds = followingPosition
                    playingDurationInSeconds = followingDuration
                }
            }
            
            exoPlayerHandler.progressChanged(1000L)
        }
    }
    
    fun onLoadFailed() {
        if (isPlayingAds) {
            // Ad failures go to the loader, with group and index defaulting to 0 when no ad is
            // known.
            currentAdsLoader?.handlePrepareError(null, ad?.groupIndex ?: 0, ad?.index ?: 0, IOException("Ad loading failed!"))
        }
        else {
            // Content failures are reported with the last recorded error, or the internal one.
            val error = lastError ?: ExoVideoPlayerInternal.INTERNAL_EXCEPTION
            mPlayerListener?.onPlayerError(error.code, error.message.orEmpty())
        }
    }
    
    // endregion
    
    override fun continueWithNext(config: StreamingConfig) {
        Log.d(TAG, "continueWithNext() called with: config = $config")
        
        if (config == null) {
            return
        }
        
        // A following stream can only be queued onto an active concatenation.
        if (mediaSource == null) {
            Log.e(TAG, "continueWithNext: mediaSource is null")
            return
        }
        
        isContinuedWithNext = true
        
        followingAdUrl = config.adUrl
        followingStreamUrl = addSessionToken(config.streamUrl)
        followingPosition = config.position
        followingDuration = config.duration
        
        // The new source is appended behind the current one. Its ads loader goes to
        // followingAdsLoaders.
        mediaSource!!.addMediaSource(createMediaSource(followingStreamUrl!!, config.adUrl, false))
    }
    
    override var subtitlePadding = 0
        set(value) {
            // Changes are applied to the view immediately. Equal values are ignored.
            if (value != field) {
                field = value
                applySubtitlePadding()
            }
        }
    override var subtitleBottomOffset = 0
        set(value) {
            if (value != field) {
                field = value
                applySubtitleBottomOffset()
            }
        }
    override var subtitleStyle: SubtitleStyle? = null
        set(value) {
            // A new style is applied at once. A null style falls back to the defaults in
            // applySubtitleStyle.
            if (value != field) {
                field = value
                applySubtitleStyle()
            }
        }
}
