/*
 * Connects the IMA SDK ad flow to an ExoPlayer ads media source through the GsAdsLoader contract.
 * start() builds the ad display container, SDK settings and an AdsLoader, then requests ads. When
 * the AdsManager arrives, its cue points become the AdPlaybackState, which is published to the
 * media source listener; the manager is initialised once the player reaches this loader's period.
 * IMA then drives the AdVideoPlayer callbacks (load, play, pause, stop), which fill in ad URIs and
 * ad states. Player.Listener callbacks report progress, content completion and transitions back to
 * IMA. loaderState, adState, adPlaybackState, playingAd and loadedAd are shared by all these
 * paths, and after release() every callback is ignored.
 */
package com.zenrorio.exovideoplayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.decoder.DecoderException
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.GsAdsLoader
import com.google.android.exoplayer2.source.ads.GsAdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.zenrorio.exovideoplayer.ads.AdErrorDescription
import com.zenrorio.exovideoplayer.ads.AdInfo
import com.zenrorio.exovideoplayer.ads.AdState
import com.zenrorio.exovideoplayer.ads.AdVideoPlayer
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListener
import com.zenrorio.exovideoplayer.ads.LoaderState
import com.zenrorio.exovideoplayer.extensions.toAdStateString
import com.zenrorio.exovideoplayer.extensions.toPlaybackState
import com.zenrorio.videoplayer.Log
import com.zenrorio.videoplayer.common.PlaybackState
import java.io.IOException
import java.util.UUID
import kotlin.math.roundToLong

/**
 * One instance serves one ad tag; adResponse, when given, is handed to the request as a ready ads
 * response, and language, when non-null, sets the IMA SDK language.
 */
internal class ExoAdsLoader(
    private val context: Context,
    private val externalAdEventListener: ExternalAdEventListener,
    val adUrl: String,
    private val adResponse: String? = null,
    private val language: String?,
) : GsAdsLoader, Player.Listener {
    /**
     * Looks for the tracked ad (playing first, then loaded) whose computed group and index match
     * the prepared ad and tells every IMA callback it has loaded. If nothing matches, nothing is
     * reported.
     */
    override fun handlePrepareComplete(adsMediaSource: GsAdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {
        Log.d(TAG, "handlePrepareComplete() called with: adsMediaSource = $adsMediaSource, adGroupIndex = $adGroupIndex, adIndexInAdGroup = $adIndexInAdGroup for ${this@ExoAdsLoader}")
        // Indices are recomputed on each call from the current group count and pre-roll presence,
        // so they follow later AdPlaybackState changes.
        val ad = sequenceOf(playingAd, loadedAd)
            .filterNotNull()
            .firstOrNull { ad ->
                val (ad1, ad2) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
                ad1 == adGroupIndex && ad2 == adIndexInAdGroup
            }

        ad?.media?.let { media ->
            adCallbacks.forEach { it.onLoaded(media) }
        }
    }

    /**
     * Turns an ExoPlayer failure to prepare an ad into an IMA AdError for the matching tracked ad;
     * failures for ads not tracked here are only logged.
     */
    override fun handlePrepareError(
        adsMediaSource: GsAdsMediaSource?,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException,
    ) {
        Log.d(
            TAG,
            "handlePrepareError() called with: adsMediaSource = $adsMediaSource, adGroupIndex = $adGroupIndex, adIndexInAdGroup = $adIndexInAdGroup, exception = $exception for ${this@ExoAdsLoader}",
        )
        // An unrecognised container format, or a failure caused by a decoder, counts as a playback
        // error. Any other IOException is reported as a load error with the VAST media load
        // timeout code.
        val isPlayError = exception is UnrecognizedInputFormatException || exception.cause is DecoderException

        val ad = sequenceOf(playingAd, loadedAd)
            .filterNotNull()
            .firstOrNull { ad ->
                val (ad1, ad2) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
                ad1 == adGroupIndex && ad2 == adIndexInAdGroup
            }

        ad?.let {
            val errorType = if (isPlayError) AdError.AdErrorType.PLAY else AdError.AdErrorType.LOAD
            val errorCode = if (isPlayError) {
                AdError.AdErrorCode.VIDEO_PLAY_ERROR
            } else {
                AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT
            }
            val adError = AdError(errorType, errorCode, "")
            // onAdErrorForAd acts only once per AdInfo, so repeated prepare errors for the same ad
            // are dropped there.
            onAdErrorForAd(adError, it)
        }
    }

    companion object {
        private const val TAG = "ExoAdsLoader INJECTOR"
        private const val ENABLE_DEBUG = false
        /**
         * Interval between ad progress reports; the two thresholds below are distances to the end,
         * in ms, within which buffering is treated as reaching the end.
         */
        private const val DELAY_AD_PROGRESS_IN_MILLIS = 250L
        //Укажем временные диапазоны для определения момента конца рекламы
        private const val CONTENT_LOADING_THRESHOLD = 1000 // ms
        private const val AD_LOADING_THRESHOLD = 500 // ms
    }

    /**
     * A random UUID plus the tag URL, so two loaders for the same URL still differ. It is stored
     * in the AdPlaybackState and compared with Timeline.Period.adsId to tell whether the player is
     * on this loader's content.
     */
    val adsId: String = UUID.randomUUID().toString() + "_" + adUrl

    /**
     * Filled by setSupportedContentTypes and handed to the IMA rendering settings when the
     * AdsManager is initialised.
     */
    private val mimeTypes: MutableList<String> = mutableListOf()
    /**
     * IMA player callbacks; they are handed out through onGetCallbacks, notified on every ad state
     * change and cleared on release.
     */
    private val adCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()

    private val imaSdkFactory = ImaSdkFactory.getInstance()

    /**
     * Main-thread polling loop. While an ad is PLAYING it either ends an ad flagged with an error
     * or reports progress, but only when the player is actually on that ad.
     */
    private val adProgressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (adState == AdState.PLAYING) {
                if (playingAd?.isErrorOccurred == true) {
                    setAdState(AdState.ENDED, playingAd)
                } else if (isCurrentAdPlaying()) {
                    playingAd?.media?.let { media ->
                        adCallbacks.forEach { it.onAdProgress(media, getProgressUpdate()) }
                    }
                }
            }
            // The loop reschedules itself only while IMA is playing ads, so it stops after
            // CONTENT_RESUME_REQUESTED or release; with the handler nulled, postDelayed is
            // skipped.
            if (isImaPlayingAds) {
                adProgressHandler?.postDelayed(this, DELAY_AD_PROGRESS_IN_MILLIS)
            }
        }
    }

    /**
     * The lambdas are, in order, load, play, pause, stop, release, callbacks and progress. Every
     * one except callbacks and progress returns early once the loader is released.
     */
    private val adVideoPlayer = AdVideoPlayer(
        //onLoadAd
        { adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo ->
            Log.d(
                TAG,
                "onLoadAd() called with: adMediaInfo = ${adMediaInfo.url}, adPodInfo = $adPodInfo for ${this@ExoAdsLoader}",
            )
            if (isReleased()) {
                Log.d(TAG, "onLoadAd: we are released, ignore")
                return@AdVideoPlayer
            }
            // Each load replaces loadedAd; it becomes playingAd only in the play callback after
            // the previous ad ENDED.
            loadedAd = AdInfo(adMediaInfo, adPodInfo)
            val (adGroupIndex, adIndex) = loadedAd!!.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
            Log.d(TAG, "onLoadAd: adGroupIndex = $adGroupIndex, adIndex = $adIndex")
            // An index outside the known groups (for example before any groups exist) cannot be
            // given a URI, so the ad is taken as playing and ended straight away.
            if (adGroupIndex !in 0 until adPlaybackState.adGroupCount) {
                Log.e(TAG, "onLoadAd: wrong adGroupIndex")
                playingAd = loadedAd
                setAdState(AdState.ENDED, playingAd)
                return@AdVideoPlayer
            }
            // Sets the group's ad count to the pod size and attaches the media URL so ExoPlayer
            // can prepare it. Example: a two-ad pod sets the group count to 2 and fills in this
            // ad's URI.
            val adPlaybackState = adPlaybackState
                .withAdCount(adGroupIndex, adPodInfo.totalAds)
                .withAvailableAdUri(adGroupIndex, adIndex, Uri.parse(adMediaInfo.url))
            updateAdPlaybackState(adPlaybackState)
        },
        //onPlayAd
        {
            Log.d(TAG, "onPlayAd() called for ${this@ExoAdsLoader}")
            if (isReleased()) {
                Log.d(TAG, "onPlayAd: we are released, ignore")
                return@AdVideoPlayer
            }
            // Throws IllegalArgumentException if play arrives while an ad is already PLAYING.
            Assertions.checkArgument(adState != AdState.PLAYING)
            // A play after a pause keeps the same playingAd, while a play after an end switches to
            // the most recently loaded ad.
            if (adState == AdState.ENDED) {
                playingAd = loadedAd
            }
            // Every still-pending ad before this one, in earlier groups or earlier in the same
            // group, is marked skipped, so ExoPlayer does not wait on ads IMA has passed over.
            getIndices(playingAd?.pod)?.let { (adGroupIndex, adIndex) ->
                Log.d(TAG, "onPlayAd: adGroupIndex = $adGroupIndex, adIndex = $adIndex")
                putPreviousAdsInSkippedState(adGroupIndex, adIndex)
            }
            setAdState(AdState.PLAYING, playingAd)
        },
        //onPauseAd
        {
            Log.d(TAG, "onPauseAd() called for ${this@ExoAdsLoader}")
            if (isReleased()) {
                Log.d(TAG, "onPauseAd: we are released, ignore")
                return@AdVideoPlayer
            }
            // Pause only moves PLAYING to PAUSED; in any other state it is ignored.
            if (adState == AdState.PLAYING) {
                setAdState(AdState.PAUSED, playingAd)
            }
        },
        //OnStopAd
        {
            Log.d(TAG, "onStopAd() called for ${this@ExoAdsLoader}")
            if (isReleased()) {
                Log.d(TAG, "onStopAd: we are released, ignore")
                return@AdVideoPlayer
            }
            setAdState(AdState.ENDED, playingAd)
        },
        //OnRelease
        {
            Log.d(TAG, "onRelease() called for ${this@ExoAdsLoader}")
            // A release arriving from inside release() itself is ignored, since isReleasing is
            // still true there.
            when {
                isReleased() && isReleasing -> Log.d(TAG, "onRelease: we are already releasing, ignore")
                isReleased() -> Log.e(TAG, "onRelease: we are released, ignore")
                else -> release()
            }
        },
        //onGetCallbacks
        {
            when {
                // While releasing, the real list is still returned; after release a fresh empty
                // list is handed out, so nothing added to it is kept.
                !isReleased() || isReleasing -> {
                    adCallbacks
                }
                else -> {
                    Log.e(TAG, "onGetCallbacks: we are released, return dummy list")
                    mutableListOf()
                }
            }
        },
        //onGetAdProgress
        {
            when {
                // Once released, IMA is told the ad time is not ready instead of reading a
                // detached player.
                !isReleased() -> getAdProgressUpdate()
                else -> {
                    Log.e(TAG, "onGetAdProgress: we are released, return VIDEO_TIME_NOT_READY")
                    VideoProgressUpdate.VIDEO_TIME_NOT_READY
                }
            }
        },

    )
    /**
     * Set on every ads request so IMA can poll content progress to decide when mid-rolls and
     * post-rolls are due.
     */
    private val contentProgressProvider = ContentProgressProvider { getContentProgressUpdate() }

    /**
     * Starts as NONE, whose adsId is null, so updateAdPlaybackState rejects ordinary updates until
     * setupAdPlaybackState publishes the first real state.
     */
    private var adPlaybackState: AdPlaybackState = AdPlaybackState.NONE
    /**
     * Consumed once in start(): a paused ad is then skipped instead of resumed.
     */
    private var isSkipOnPlay = false

    /**
     * RELEASED at first, so the first start() goes down the full ad request path.
     */
    private var loaderState = LoaderState.RELEASED
    private var adState = AdState.ENDED
    /**
     * Set when a skip arrives while paused on an ad that is not the last. onPlaybackStateChanged
     * then sets playWhenReady once the player is READY and clears it.
     */
    private var isSkippedOnPause = false

    /**
     * Positions and durations are in ms, with C.TIME_UNSET meaning unknown; all four are reset on
     * release.
     */
    private var lastAdPosition: Long = C.TIME_UNSET
    private var adDuration: Long = C.TIME_UNSET
    /**
     * Holds content position rounded to whole seconds; contentCompleted pins it to the duration.
     */
    var lastContentPosition: Long = C.TIME_UNSET
        private set
    private var contentDuration: Long = C.TIME_UNSET

    private var lastAdError = AdErrorDescription()

    private var player: Player? = null
    private var adDisplayContainer: AdDisplayContainer? = null
    private var innerAdsLoader: AdsLoader? = null
    private var innerAdsManager: AdsManager? = null
    private var adsSourceListener: GsAdsLoader.EventListener? = null

    /**
     * Main-looper handler for the progress loop; nulled on release and recreated by start() when
     * missing.
     */
    private var adProgressHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Makes sure the current AdsManager is initialised only once; cleared on release together with
     * the manager.
     */
    private var adsManagerActivated = false

    /**
     * playingAd is the ad currently reported to IMA as playing or paused; loadedAd is the last ad
     * IMA asked to load.
     */
    private var playingAd: AdInfo? = null
    private var loadedAd: AdInfo? = null

    /**
     * True only while release() runs, so callbacks fired from inside it can tell releasing apart
     * from already released.
     */
    private var isReleasing = false
        private set

    /**
     * IMA Ad objects from LOADED events, matched by pod when an error is forwarded to the external
     * listener.
     */
    private val loadedImaAds = mutableSetOf<Ad>()

    /**
     * Set once content completion has been reported to IMA; never reset in the shown code.
     */
    var isContentCompleted = false
        private set
    /**
     * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED, which is while IMA is in
     * an ad break.
     */
    var isImaPlayingAds = false
        private set

    /**
     * Reports position and duration only while the player is on an ad of this loader with a known
     * duration. It also stores them for the buffering threshold check and for the resume position
     * used by start().
     */
    private fun getAdProgressUpdate(): VideoProgressUpdate {
        val player = player
        return if (player != null && player.duration != C.TIME_UNSET && isAdPlaying()) {
            val videoProgressUpdate = VideoProgressUpdate(
                player.currentPosition.toImaSdkPosition(),
                player.duration,
            )
            lastAdPosition = videoProgressUpdate.currentTimeMs.toLong()
            adDuration = videoProgressUpdate.durationMs.toLong()
            videoProgressUpdate
        } else {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        }
    }

    /**
     * Content position is rounded to whole seconds. Example: 12345 ms becomes 12000 and is
     * reported as 12001 with the content duration; an unknown duration goes out as -1.
     */
    private fun getContentProgressUpdate(): VideoProgressUpdate {
        val player = player
        // If the player is on another loader's period, IMA is told time is not ready rather than
        // being given foreign content time.
        if (player != null && !isCurrentPeriodMatchesAdsId(player)) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY
        }
        return when {
            player != null && player.contentPosition != C.TIME_UNSET -> {
                lastContentPosition = (player.contentPosition * 1f / 1000f).roundToLong() * 1000
                contentDuration = player.contentDuration
                // Example: duration 60000 and position 59600 round to 60000, which is at least the
                // duration, so contentCompleted is asked to decide.
                if (contentDuration != C.TIME_UNSET && lastContentPosition >= contentDuration) {
                    contentCompleted()
                }
                VideoProgressUpdate(lastContentPosition + 1, contentDuration.toImaSdkDuration())
            }
            // With no live position (player gone or position unset), the last stored position is
            // reported again.
            lastContentPosition != C.TIME_UNSET -> {
                if (lastContentPosition == contentDuration) {
                    contentCompleted()
                }
                VideoProgressUpdate(lastContentPosition, contentDuration.toImaSdkDuration())
            }
            else -> {
                VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }
        }
    }

    /**
     * Notifies every IMA callback of content completion so a post-roll can be scheduled. It pins
     * the stored position to the duration so later progress reports stay at the end.
     */
    private fun contentCompleted() {
        // Without a post-roll the content counts as completed only once its position has passed the duration
        if (hasPostRoll() ||
            (contentDuration != C.TIME_UNSET && lastContentPosition != C.TIME_UNSET && lastContentPosition > contentDuration && !isContentCompleted)
        ) {
            Log.d(TAG, "contentCompleted: content completed")
            isContentCompleted = true
            lastContentPosition = contentDuration
            adCallbacks.forEach { it.onContentComplete() }
        } else {
            Log.e(TAG, "contentCompleted: called in invalid state")
        }
    }

    /**
     * True only when the player has periods, a set current index, and that period carries this
     * loader's adsId.
     */
    private fun isCurrentPeriodMatchesAdsId(player: Player): Boolean {
        val currentTimeline = player.currentTimeline
        val currentPeriodIndex = player.currentPeriodIndex
        return currentTimeline.periodCount > 0 &&
                currentPeriodIndex != C.INDEX_UNSET &&
                currentTimeline.getPeriod(
                    currentPeriodIndex,
                    Timeline.Period(),
                ).adsId == adsId
    }

    /**
     * Synchronized and idempotent: a second call finds loaderState RELEASED and only logs.
     * loaderState is switched first so every listener and AdVideoPlayer callback bails out while
     * teardown runs.
     */
    @Synchronized
    override fun release() {
        Log.d(TAG, "release() called for $this, loaderState = $loaderState, isReleasing = $isReleasing")
        if (loaderState != LoaderState.RELEASED) {
            isReleasing = true
            loaderState = LoaderState.RELEASED
            adState = AdState.ENDED
            isImaPlayingAds = false
            // Detaches this object as the player listener as well as dropping the reference.
            setPlayer(null) // делаем player = null

            // Listeners are removed before destroy so the dying manager cannot call back into this
            // loader.
            innerAdsManager?.removeAdEventListener(adEventListener)
            innerAdsManager?.removeAdErrorListener(adErrorListener)
            innerAdsManager?.destroy()
            innerAdsManager = null
            adsManagerActivated = false
            loadedImaAds.clear()

            innerAdsLoader?.removeAdsLoadedListener(adsLoadedListener)
            innerAdsLoader?.removeAdErrorListener(adErrorListener)
            innerAdsLoader?.release()
            innerAdsLoader = null

            adDisplayContainer = null
            adCallbacks.clear()

            // Dropping the handler stops the progress loop from rescheduling itself.
            adProgressHandler = null
            lastAdPosition = C.TIME_UNSET
            adDuration = C.TIME_UNSET
            lastContentPosition = C.TIME_UNSET
            contentDuration = C.TIME_UNSET

            playingAd = null
            loadedAd = null

            isReleasing = false
            // мы делаем isReleasing false в самом конце !!!
        }

        Log.d(TAG, "release() returned")
    }

    /**
     * Moves listener registration from the old player to the new one; null only detaches.
     */
    override fun setPlayer(player: Player?) {
        this.player?.removeListener(this)
        this.player = player
        player?.addListener(this)
    }

    /**
     * Marks that the next resume through start() should skip the paused ad.
     */
    fun setSkipOnPlay() {
        isSkipOnPlay = true
    }

    /**
     * Replaces the MIME list on each call. Example: TYPE_HLS adds only M3U8, TYPE_OTHER adds five
     * progressive types, and an unknown type adds nothing.
     */
    override fun setSupportedContentTypes(vararg contentTypes: Int) {
        mimeTypes.clear()
        contentTypes.forEach { contentType ->
            when (contentType) {
                C.TYPE_DASH -> mimeTypes.add(MimeTypes.APPLICATION_MPD)
                C.TYPE_HLS -> mimeTypes.add(MimeTypes.APPLICATION_M3U8)
                C.TYPE_OTHER -> {
                    mimeTypes.add(MimeTypes.VIDEO_MP4)
                    mimeTypes.add(MimeTypes.VIDEO_WEBM)
                    mimeTypes.add(MimeTypes.VIDEO_H263)
                    mimeTypes.add(MimeTypes.AUDIO_MP4)
                    mimeTypes.add(MimeTypes.AUDIO_MPEG)
                }
            }
        }
    }

    /**
     * Starts a fresh ad request when released, or when stopped before any AdsManager was kept
     * (managers arriving while STOPPED are destroyed). Otherwise it resumes the existing manager
     * and republishes the state. Either way the loader ends in STARTED.
     */
    override fun start(
        adsMediaSource: GsAdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: GsAdsLoader.EventListener,
    ) {
        Log.d(
            TAG,
            "start() called with: adsMediaSource = $adsMediaSource, adTagDataSpec = $adTagDataSpec, adsId = $adsId, adViewProvider = $adViewProvider, eventListener = $eventListener for ${this@ExoAdsLoader}",
        )
        Log.d(TAG, "start: loaderState = $loaderState")
        adsSourceListener = eventListener
        if (loaderState == LoaderState.RELEASED || (loaderState == LoaderState.STOPPED && innerAdsManager == null)) {
            Log.d(TAG, "start: requesting ads")
            // Запоминаем player после полного отсоединения от него и отсоединяем
            if (loaderState != LoaderState.RELEASED) {
                // release() clears the player, so it is saved first and reattached afterwards.
                val player = player
                release()
                setPlayer(player)
            }
            if (adProgressHandler == null) {
                adProgressHandler = Handler(Looper.getMainLooper())
            }
            // The container must exist before initAdsLoader, which passes it to the new AdsLoader.
            setupDisplayContainer(adViewProvider) // настраиваем adDisplayContainer
            val imaSettings = setupImaSdkSettings() // настраиваем imaSettings
            initAdsLoader(context, imaSettings, adDisplayContainer) //инициализируем adsLoader
        } else {
            Log.d(TAG, "start: resuming existing AdsManager")
            // Only a PAUSED ad is resumed or skipped; any other ad state leaves the manager alone.
            if (adState == AdState.PAUSED) {
                if (isSkipOnPlay) {
                    isSkipOnPlay = false
                    innerAdsManager?.skip()
                } else {
                    innerAdsManager?.resume()
                }
            }
            // The stored ad position becomes the resume point. Example: 4200 ms is published as
            // 4,200,000 us; after a seeking stop it is unset and the state is republished
            // unchanged.
            val adPlaybackState = if (lastAdPosition != C.TIME_UNSET) {
                adPlaybackState.withAdResumePositionUs(Util.msToUs(lastAdPosition))
            } else {
                adPlaybackState
            }
            updateAdPlaybackState(adPlaybackState)
        }
        loaderState = LoaderState.STARTED
    }

    /**
     * Acts only from STARTED and always ends in STOPPED. A seek forgets stored positions so no
     * stale resume point is applied; otherwise a PLAYING ad is paused in IMA.
     */
    @Synchronized
    fun stop(isSeeking: Boolean) {
        Log.d(TAG, "stop() called with: isSeeking = $isSeeking for ${this@ExoAdsLoader}")

        Log.d(TAG, "stop: loaderState = $loaderState")
        if (loaderState == LoaderState.STARTED) {
            if (isSeeking) {
                lastAdPosition = C.TIME_UNSET
                lastContentPosition = C.TIME_UNSET
            } else if (adState == AdState.PLAYING) {
                innerAdsManager?.pause()
            }
            loaderState = LoaderState.STOPPED
        }
    }

    /**
     * Calls through the GsAdsLoader interface change no state here; only stop(isSeeking) moves the
     * loader to STOPPED.
     */
    @Synchronized
    override fun stop(adsMediaSource: GsAdsMediaSource, eventListener: GsAdsLoader.EventListener) {
    }

    /**
     * True only when an ad is marked PLAYING and the player is on that same group and index.
     */
    private fun isCurrentAdPlaying(): Boolean {
        return if (adState == AdState.PLAYING) {
            playingAd?.getIndices(adPlaybackState.adGroupCount, hasPreRoll()) == getCurrentAd()
        } else {
            false
        }
    }

    private fun isAdPlaying(): Boolean {
        return getCurrentAd() != null
    }

    /**
     * Player's current group and ad index, or null when there is no player, it is on another
     * loader's period, or it is not in an ad.
     */
    private fun getCurrentAd(): Pair<Int, Int>? {
        val player = player
        return if (player != null && isCurrentPeriodMatchesAdsId(player) &&
            player.currentAdGroupIndex != C.INDEX_UNSET &&
            player.currentAdIndexInAdGroup != C.INDEX_UNSET
        ) {
            player.currentAdGroupIndex to player.currentAdIndexInAdGroup
        } else {
            null
        }
    }

    /**
     * True when the last loaded ad counts as a post-roll per AdInfo and is the first ad of its
     * group.
     */
    private fun isPostRollStarted(): Boolean {
        val indices = loadedAd?.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
        return loadedAd?.isPostRoll() == true && indices != null && indices.second == 0
    }

    /**
     * The progress loop reports ad time during an ad break and content time otherwise.
     */
    private fun getProgressUpdate(): VideoProgressUpdate {
        return if (isImaPlayingAds) {
            getAdProgressUpdate()
        } else {
            getContentProgressUpdate()
        }
    }

    fun skip() {
        innerAdsManager?.skip()
    }

    /**
     * Listeners are attached before the request is made so the loaded or error result is not
     * missed.
     */
    private fun initAdsLoader(context: Context, imaSettings: ImaSdkSettings, adContainer: AdDisplayContainer?) {
        Log.d(TAG, "initAdsLoader() called with: context = $context, imaSettings = $imaSettings, adContainer = $adContainer")
        val adsLoader = imaSdkFactory.createAdsLoader(
            context,
            imaSettings,
            adContainer,
        )
        adsLoader.addAdsLoadedListener(adsLoadedListener)
        adsLoader.addAdErrorListener(adErrorListener)
        innerAdsLoader = adsLoader
        performAdRequest()
    }

    /**
     * Builds fresh settings per request with debug mode off; the language is set only when one was
     * given.
     */
    private fun setupImaSdkSettings(): ImaSdkSettings {
        val imaSdkSettings = imaSdkFactory.createImaSdkSettings()
        imaSdkSettings.setDebugMode(ENABLE_DEBUG)
        imaSdkSettings.playerType = "ExoPlayerLib"
        imaSdkSettings.playerVersion = "2.18.1"
        this.language?.let { language ->
            imaSdkSettings.language = language
        }
        return imaSdkSettings
    }

    /**
     * Cue points are in seconds, where 0 is a pre-roll. An empty list counts as a pre-roll,
     * matching the single 0 group that setupAdPlaybackState creates for it; without a manager the
     * answer is false.
     */
    private fun hasPreRoll(): Boolean {
        return innerAdsManager?.adCuePoints?.let { adCuePoints ->
            adCuePoints.isEmpty() || adCuePoints.contains(0F)
        } ?: false
    }

    /**
     * -1 among the cue points marks a post-roll; without a manager the answer is false.
     */
    fun hasPostRoll(): Boolean {
        return innerAdsManager?.adCuePoints?.contains(-1F) ?: false
    }

    /**
     * Each overlay view from the provider is registered as an obstruction with purpose NOT_VISIBLE
     * and an empty reason.
     */
    private fun setupDisplayContainer(adViewProvider: AdViewProvider) {
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adViewProvider.adViewGroup, adVideoPlayer)
        adViewProvider.adOverlayInfos.forEach { info ->
            adDisplayContainer?.registerFriendlyObstruction(
                object : FriendlyObstruction {
                    override fun getView(): View = info.view
                    override fun getPurpose(): FriendlyObstructionPurpose =
                        FriendlyObstructionPurpose.NOT_VISIBLE
                    override fun getDetailedReason(): String = ""
                },
            )
        }
    }

    /**
     * If an AdPlaybackState already exists, it is only republished to the new source listener
     * instead of requesting ads again.
     */
    private fun performAdRequest() {
        when {
            adPlaybackState != AdPlaybackState.NONE -> {
                adsSourceListener?.onAdPlaybackState(adPlaybackState)
            }
            else -> {
                externalAdEventListener.onAdLoadingInitialized()
                val request = imaSdkFactory.createAdsRequest()
                // Pass the ad tag URL to the SDK.
                request.adTagUrl = adUrl
                adResponse?.let {
                    request.setAdsResponse(it)
                }
                request.setVastLoadTimeout(5000f)
                request.contentProgressProvider = contentProgressProvider

                // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called
                innerAdsLoader?.requestAds(request)
            }
        }
    }

    /**
     * Handles IMA ad events and, unless released, forwards every event to the external listener
     * after its own handling.
     */
    private val adEventListener = AdEvent.AdEventListener { event ->
        Log.d(TAG, "onAdEvent() called with: event = $event for ${this@ExoAdsLoader}")
        if (isReleased()) {
            Log.e(TAG, "onAdEvent: we are released, ignore")
            return@AdEventListener
        }
        val ad = event.ad
        val adData = event.adData ?: emptyMap()
        when (event.type) {
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video ad is played.
                isImaPlayingAds = true
                // Starts the progress loop, which keeps running while isImaPlayingAds stays true.
                adProgressHandler?.postDelayed(adProgressRunnable, DELAY_AD_PROGRESS_IN_MILLIS)
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                isImaPlayingAds = false
                // Tracked ads are cleared, and any ad of the player's current group still pending
                // is marked skipped so ExoPlayer returns to content; -1 means not in an ad group.
                loadedAd = null
                playingAd = null
                player?.currentAdGroupIndex?.let {
                    if (it != -1) {
                        putAdsInAdGroupInState(it, AdPlaybackState.AD_STATE_SKIPPED)
                    }
                }
            }
            AdEvent.AdEventType.SKIPPED -> {
                // Remembered only when paused on an ad that is not the last, so playback is
                // restarted once the player reports READY.
                isSkippedOnPause = adState == AdState.PAUSED && playingAd?.let { !it.isLast() } == true
                ad?.adPodInfo?.let(::getIndices)?.let { (adGroupIndex, adIndex) ->
                    putAdInState(
                        adGroupIndex,
                        adIndex,
                        AdPlaybackState.AD_STATE_SKIPPED,
                    )
                }
            }
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                // adBreakTime is taken as seconds and matched exactly against group times.
                // Example: "30" becomes 30,000,000 us, and every pending ad of that group is put
                // in error.
                val adGroupIndex = adData["adBreakTime"]
                    ?.toFloatOrNull()
                    ?.toExoPlayerAdGroupTimeUs()
                    ?.let { adGroupTimeUs ->
                        (0 until adPlaybackState.adGroupCount).firstOrNull { index ->
                            adPlaybackState.getAdGroup(index).timeUs == adGroupTimeUs
                        }
                    }

                adGroupIndex?.let {
                    putAdsInAdGroupInState(it, AdPlaybackState.AD_STATE_ERROR)
                }
            }
            AdEvent.AdEventType.LOG -> {
                // Only LOG events whose type ends in "Error" are handled. A PLAY error goes to the
                // playing ad; a load error goes to the tracked ad with the same pod. With no ad
                // attached, the error is kept in lastAdError.
                if (adData["type"]?.endsWith("Error") == true) {
                    val error = buildAdError(adData)
                    Log.d(TAG, "onAdEvent: error = $error")
                    if (ad != null) {
                        val failedAd = if (error.type == AdError.AdErrorType.PLAY) {
                            playingAd
                        } else {
                            sequenceOf(playingAd, loadedAd)
                                .filterNotNull()
                                .firstOrNull { it.pod == ad.adPodInfo }
                        }
                        failedAd?.let {
                            onAdErrorForAd(error.toAdError(), it)
                        }
                    } else {
                        lastAdError = error
                    }
                }
            }
            AdEvent.AdEventType.LOADED -> {
                // Each LOADED event starts the manager, and the Ad is kept for later error
                // matching.
                innerAdsManager?.start()
                if (ad != null) {
                    loadedImaAds += ad
                } else {
                    Log.e(TAG, "onAdEvent: AdEvent.getAd() is null")
                }
            }
            else -> {}
        }
        externalAdEventListener.onAdEvent(event)
    }

    /**
     * The type "adLoadError" maps to LOAD and every other type to PLAY; the code and message are
     * copied from the event data.
     */
    private fun buildAdError(adData: Map<String, String>): AdErrorDescription {
        return AdErrorDescription(
            if (adData["type"] == "adLoadError") AdError.AdErrorType.LOAD else AdError.AdErrorType.PLAY,
            adData["errorCode"]!!.toInt(),
            adData["errorMessage"],
        )
    }

    /**
     * Shared by the AdsLoader and the AdsManager; ignored once released.
     */
    private val adErrorListener = AdErrorEvent.AdErrorListener { errorEvent ->
        Log.d(TAG, "onAdError() called with: errorEvent = $errorEvent")
        if (isReleased()) {
            Log.e(TAG, "onAdError: we are released, ignore")
            return@AdErrorListener
        }
        val error = errorEvent.error
        onAdError(error)
    }

    /**
     * Before an AdsManager exists the whole request failed, so all ads are dropped. Afterwards
     * only the currently playing ad, if any, is put in error.
     */
    private fun onAdError(error: AdError) {
        Log.d(TAG, "onAdError() called with: error = $error for ${this@ExoAdsLoader}")
        if (innerAdsManager == null) {
            // We are in early stage. Setup default ad playback state to skip all ads
            onAdErrorForAllAds(error)
        } else {
            playingAd?.let { onAdErrorForAd(error, it) }
        }
    }

    /**
     * Runs once per AdInfo. It puts the ad in error state, reports an AdLoadException to the media
     * source with the tag URL, and passes the matching IMA Ad, if one was LOADED for the same pod,
     * to the external listener.
     */
    private fun onAdErrorForAd(error: AdError, ad: AdInfo) {
        Log.d(TAG, "onAdErrorForAd() called with: error = $error, ad = $ad")
        if (ad.isErrorOccurred) {
            Log.d(TAG, "onAdErrorForAd: error already occurred")
            return // If ad error occurred we already processed all this
        } else {
            ad.isErrorOccurred = true
        }
        val (adGroupIndex, adIndex) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())

        putAdInState(adGroupIndex, adIndex, AdPlaybackState.AD_STATE_ERROR)

        val exception = GsAdsMediaSource.AdLoadException.createForAd(
            error as Exception,
            adGroupIndex,
            adIndex,
        )
        adsSourceListener?.onAdLoadError(
            exception,
            DataSpec(Uri.parse(adUrl)),
        )
        val imaAd = loadedImaAds.firstOrNull { it.adPodInfo == ad.pod }
        Log.d(TAG, "onAdErrorForAd: imaAd = $imaAd")
        if (imaAd == null) Log.e(TAG, "onAdErrorForAd: can't find IMA Ad object")
        externalAdEventListener.processAdErrorForAd(exception, imaAd, error)
    }

    private fun onAdErrorForAllAds(error: AdError) {
        Log.d(TAG, "onAdErrorForAllAds() called with: error = $error")
        resetAdPlaybackState()
        // The AdPlaybackState has already been reset to NONE, so content plays with no ad groups.
        val exception = GsAdsMediaSource.AdLoadException.createForAllAds(error as Exception)
        adsSourceListener?.onAdLoadError(
            exception,
            DataSpec(Uri.parse(adUrl)),
        )
        externalAdEventListener.processAdErrorForMultipleAds(exception, error)
    }

    /**
     * Synchronized with release and stop. A manager arriving while STOPPED is discarded and
     * destroyed, leaving innerAdsManager null so the next start() requests ads again; a manager
     * arriving while released is ignored.
     */
    private val adsLoadedListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent: AdsManagerLoadedEvent ->
        // Ads were successfully loaded, so get the AdsManager instance.
        // AdsManager has events for ad playback and errors.
        Log.d(TAG, "onAdsManagerLoaded() called for ${this@ExoAdsLoader}")
        synchronized(this@ExoAdsLoader) {
            when (loaderState) {
                // Тут лучше использовать loaderState, а не isReleased, так как мы проверяем состояние,
                // а не надличие реального AdsManager
                LoaderState.STOPPED -> {
                    adsManagerLoadedEvent.adsManager.discardAdBreak()
                    adsManagerLoadedEvent.adsManager.destroy()
                    return@synchronized
                }
                LoaderState.RELEASED -> {
                    Log.e(TAG, "onAdsManagerLoaded: we are released, ignore")
                    return@synchronized
                }
                else -> {
                    // Listeners are attached before the manager is stored and the first
                    // AdPlaybackState is built from its cue points.
                    val adsManager = adsManagerLoadedEvent.adsManager
                    adsManager.addAdErrorListener(adErrorListener)
                    adsManager.addAdEventListener(adEventListener)
                    innerAdsManager = adsManager
                    setupAdPlaybackState(adsManager)
                }
            }
        }
    }

    /**
     * Publishes NONE so the media source drops all ad groups; does nothing once released.
     */
    @Synchronized
    private fun resetAdPlaybackState() {
        Log.d(TAG, "resetAdPlaybackState() called for ${this@ExoAdsLoader}")
        if (!isReleased()) {
            adPlaybackState = AdPlaybackState.NONE
            adsSourceListener?.onAdPlaybackState(adPlaybackState)
        }
    }

    /**
     * Stores and publishes a state unless released. Until the initial state from
     * setupAdPlaybackState has set an adsId, every non-initial update is dropped.
     */
    @Synchronized
    private fun updateAdPlaybackState(adPlaybackState: AdPlaybackState, initial: Boolean = false) {
        Log.d(TAG, "updateAdPlaybackState() called with: adPlaybackState = $adPlaybackState for ${this@ExoAdsLoader}")
        if (!isReleased()) {
            if (this.adPlaybackState.adsId == null && !initial) {
                Log.e(TAG, "Ignoring AdPlaybackState update before setupAdPlaybackState() was called")
                return
            }
            this.adPlaybackState = adPlaybackState
            adsSourceListener?.onAdPlaybackState(adPlaybackState)
        }
    }

    /**
     * Cue point seconds become group times in microseconds. Example: [0, 600, -1] becomes [0,
     * 600,000,000, TIME_END_OF_SOURCE]. Null cue points leave the state at NONE.
     */
    private fun setupAdPlaybackState(adsManager: AdsManager) {
        var adCuePoints = adsManager.getAdCuePoints()
        Log.d(TAG, "setupAdPlaybackState: adCuePoints = $adCuePoints")
        if (adCuePoints == null) {
            Log.e(TAG, "setupAdPlaybackState: cue points are null, do nothing")
            return
        } else if (adCuePoints.isEmpty()) {
            Log.d(TAG, "setupAdPlaybackState: add cue point for VAST as a pre-roll")
            // Let's just set the first ads as pre-roll.
            adCuePoints = kotlin.collections.listOf(0f)
        }

        val adGroupTimesUs = adCuePoints.map(Float::toExoPlayerAdGroupTimeUs).toLongArray()
        Log.d(TAG, "setupAdPlaybackState: adGroupTimesUs = ${adGroupTimesUs.contentToString()}")
        val adPlaybackState = AdPlaybackState(adsId, *adGroupTimesUs)
        updateAdPlaybackState(adPlaybackState, true)
    }

    /**
     * Acts only on timelines that contain this loader's period. When its duration is known and
     * differs from the stored one, and the loader is STARTED with a set-up state, the content
     * duration is published, for example 90,000,000 us stored as 90000 ms.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val period = (0 until timeline.periodCount)
            .map { timeline.getPeriod(it, Timeline.Period()) }
            .firstOrNull { it.adsId == adsId }
            ?: return

        val contentDurationUs = period.durationUs
        if (contentDurationUs != C.TIME_UNSET && loaderState == LoaderState.STARTED && adPlaybackState.adsId != null) {
            val contentDurationMs = Util.usToMs(contentDurationUs)
            if (contentDuration != contentDurationMs) {
                val adPlaybackState = adPlaybackState.withContentDurationUs(contentDurationUs)
                updateAdPlaybackState(adPlaybackState)
                contentDuration = contentDurationMs
            }
        }
        maybeActivateAdsManager()
    }

    /**
     * Mirrors the player's play and pause into IMA, but only while the player is READY: resume a
     * PAUSED ad or pause a PLAYING one.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        val player = player
        if (player != null && player.playbackState.toPlaybackState() == PlaybackState.READY) {
            if (playWhenReady) {
                if (adState == AdState.PAUSED) {
                    innerAdsManager?.resume()
                }
            } else if (adState == AdState.PLAYING) {
                innerAdsManager?.pause()
            }
        }
    }

    /**
     * Initialises the AdsManager once, and only after the player is on this loader's period, with
     * preloading, the supported MIME types and a 15,000 load timeout.
     */
    private fun maybeActivateAdsManager() {
        if (innerAdsManager != null &&
            !adsManagerActivated &&
            player?.takeIf(::isCurrentPeriodMatchesAdsId) != null
        ) {
            Log.d(TAG, "maybeActivateAdsManager: activating AdsManager for ${this@ExoAdsLoader}")
            innerAdsManager?.let { innerAdsManager ->
                val adsRenderingSettings = imaSdkFactory.createAdsRenderingSettings()
                adsRenderingSettings.setEnablePreloading(true)
                adsRenderingSettings.mimeTypes = mimeTypes
                adsRenderingSettings.setLoadVideoTimeout(15 * 1000)

                innerAdsManager.init(adsRenderingSettings)
            }
            adsManagerActivated = true
        }
    }

    /**
     * Buffering near the end is taken as the end. For a failed ad, the playing ad is ended when
     * under 500 ms remain. For content, completion is checked when under 1000 ms remain, for
     * example duration 60500 and last position 60000.
     */
    override fun onPlaybackStateChanged(state: Int) {
        val playbackState = state.toPlaybackState()

        if (playbackState == PlaybackState.BUFFERING) {
            when {
                isImaPlayingAds -> {
                    loadedAd
                        ?.takeIf { it.isErrorOccurred }
                        ?.let {
                            // a failed ad buffering close to its end is ended forcibly
                            if (adDuration != C.TIME_UNSET && adDuration - lastAdPosition < AD_LOADING_THRESHOLD) {
                                setAdState(AdState.ENDED, playingAd)
                            }
                        }
                }
                else -> {
                    // content buffering close to its end is treated as completed
                    if (contentDuration != C.TIME_UNSET &&
                        lastContentPosition != C.TIME_UNSET &&
                        contentDuration - lastContentPosition < CONTENT_LOADING_THRESHOLD
                    ) {
                        contentCompleted()
                    }
                }
            }
        } else if (playbackState == PlaybackState.READY &&
            player?.playWhenReady == false && isSkippedOnPause
        ) {
            // A skip made while paused is followed by playback restarting once, after which the
            // flag is cleared.
            isSkippedOnPause = false
            player?.playWhenReady = true
        }
    }

    /**
     * On an automatic transition, entering the post-roll marks content complete. Otherwise the
     * playing ad is ended when the player has left it. Every discontinuity also retries activating
     * the manager.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                if (isPostRollStarted()) {
                    contentCompleted()
                } else if (!isCurrentAdPlaying()) {
                    setAdState(AdState.ENDED, playingAd)
                }
            }
        }
        maybeActivateAdsManager()
    }

    /**
     * Ignored when released, when there is no ad, or when the state is unchanged. PAUSED reports
     * pause unless the ad failed, PLAYING reports resume after a pause and play otherwise, and
     * ENDED records the ad as errored or played before notifying IMA.
     */
    private fun setAdState(newAdState: AdState, ad: AdInfo?) {
        Log.d(TAG, "setAdState() called with: newAdState = $newAdState, ad = $ad for $this")
        when {
            loaderState == LoaderState.RELEASED || ad == null -> {
                Log.d(TAG, "setAdState: do nothing, loaderState = $loaderState")
                return
            }
            adState == newAdState -> {
                Log.d(TAG, "setAdState: ad state did not change")
                return
            }
        }
        val previousAdState = adState
        adState = newAdState

        val media = ad.media
        val (adGroupIndex, adIndex) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
        when (adState) {
            AdState.PAUSED -> if (!ad.isErrorOccurred) adCallbacks.forEach { it.onPause(media) }
            AdState.PLAYING -> {
                adCallbacks.forEach {
                    if (previousAdState == AdState.PAUSED) {
                        it.onResume(media)
                    } else {
                        it.onPlay(media)
                    }
                }
            }
            AdState.ENDED -> {
                // An ad flagged locally or already in error in the playback state ends as an error
                // and never as played.
                if (ad.isErrorOccurred || adPlaybackState.isAdInErrorState(adGroupIndex, adIndex)) {
                    putAdInState(adGroupIndex, adIndex, AdPlaybackState.AD_STATE_ERROR)
                    adCallbacks.forEach { it.onError(ad.media) }
                } else {
                    putAdInState(adGroupIndex, adIndex, AdPlaybackState.AD_STATE_PLAYED)
                    adCallbacks.forEach { it.onEnded(media) }
                }
            }
            else -> Unit
        }
    }

    /**
     * Builds a new state from initialState. A group with unknown count first gets a single ad.
     * Then every still-pending ad, all of them or those before untilAdIndex, moves to newAdState,
     * with one commit at the end if anything changed. Example: [PLAYED, AVAILABLE, UNAVAILABLE]
     * with untilAdIndex 2 skips only index 1.
     */
    private fun putAdsInAdGroupInState(
        adGroupIndex: Int,
        newAdState: Int,
        untilAdIndex: Int? = null,
        initialState: AdPlaybackState = adPlaybackState,
        commitStateUpdate: Boolean = true,
    ): AdPlaybackState {
        Log.d(
            TAG,
            "putAdsInAdGroupInState() called with: adGroupIndex = $adGroupIndex, newAdState = ${newAdState.toAdStateString()}, untilAdIndex = $untilAdIndex" +
                ", commitStateUpdate = $commitStateUpdate",
        )
        var state = initialState
        var stateUpdated = false
        var adGroup = state.getAdGroup(adGroupIndex)

        //adGroup with unknown ad count
        if (adGroup.count == C.LENGTH_UNSET) {
            Log.d(TAG, "putAdsInAdGroupInState: adding single dummy ad")
            state = state.withAdCount(adGroupIndex, 1)
            adGroup = state.getAdGroup(adGroupIndex)
            stateUpdated = true
        }

        // we can use untilAdIndex here only if we want to change ads states inside ad group
        adGroup.states
            .asList()
            .let {
                if (untilAdIndex != null) {
                    it.subList(0, untilAdIndex)
                } else {
                    it
                }
            }
            .forEachIndexed { index, adState ->
                if (adState == AdPlaybackState.AD_STATE_UNAVAILABLE ||
                    adState == AdPlaybackState.AD_STATE_AVAILABLE
                ) {
                    Log.d(TAG, "putAdsInAdGroupInState: putting ad $index in ${newAdState.toAdStateString()} state")
                    // The inner call does not commit, so a whole group produces a single published
                    // update.
                    state = putAdInState(adGroupIndex, index, newAdState, state, false)
                    stateUpdated = true
                }
            }

        if (stateUpdated) {
            if (commitStateUpdate) {
                updateAdPlaybackState(state)
            }
        } else {
            Log.d(TAG, "putAdsInAdGroupInState: no ads were put in ${newAdState.toAdStateString()} state")
        }
        return state
    }

    /**
     * Only ads still UNAVAILABLE or AVAILABLE change, so a played, skipped or failed ad is never
     * overwritten. Only SKIPPED, PLAYED and ERROR are accepted; any other target throws. The
     * resume position is reset to 0.
     */
    private fun putAdInState(
        adGroupIndex: Int,
        adIndex: Int,
        state: Int,
        initialState: AdPlaybackState = adPlaybackState,
        commitStateUpdate: Boolean = true,
    ): AdPlaybackState {
        Log.d(
            TAG,
            "putAdInState() called with: adGroupIndex = $adGroupIndex, adIndex = $adIndex, state = ${state.toAdStateString()}",
        )
        val currentState = initialState.getAdGroup(adGroupIndex).states[adIndex]
        return if (currentState == AdPlaybackState.AD_STATE_UNAVAILABLE ||
            currentState == AdPlaybackState.AD_STATE_AVAILABLE
        ) {
            val newState = when (state) {
                AdPlaybackState.AD_STATE_SKIPPED -> initialState.withSkippedAd(adGroupIndex, adIndex)
                AdPlaybackState.AD_STATE_PLAYED -> initialState.withPlayedAd(adGroupIndex, adIndex)
                AdPlaybackState.AD_STATE_ERROR -> initialState.withAdLoadError(adGroupIndex, adIndex)
                else -> throw IllegalArgumentException("Unsupported ad state ${state.toAdStateString()}")
            }
                .withAdResumePositionUs(0)

            if (commitStateUpdate) {
                updateAdPlaybackState(newState)
            }

            newState
        } else {
            Log.e(
                TAG,
                "putAdInState: ad is in ${currentState.toAdStateString()} state, do nothing",
            )
            initialState
        }
    }

    /**
     * Example: group 2, ad 1 skips every pending ad in groups 0 and 1 and ad 0 of group 2. The
     * result is published once, and only if it differs from the current state.
     */
    private fun putPreviousAdsInSkippedState(adGroupIndex: Int, adIndex: Int) {
        Log.d("ExoAdsLoader INJECTOR", "putPreviousAdsInSkippedState() called with: adGroupIndex = $adGroupIndex, adIndex = $adIndex")
        var state = adPlaybackState

        for (index in 0 until adGroupIndex) {
            state = putAdsInAdGroupInState(index, AdPlaybackState.AD_STATE_SKIPPED, initialState = state, commitStateUpdate = false)
        }

        if (adIndex > 0) {
            state = putAdsInAdGroupInState(adGroupIndex, AdPlaybackState.AD_STATE_SKIPPED, untilAdIndex = adIndex, initialState = state, commitStateUpdate = false)
        }

        if (state != adPlaybackState) {
            updateAdPlaybackState(state)
        }
    }

    /**
     * Wraps the pod in an AdInfo without media to compute its indices against the current state; a
     * null pod gives null.
     */
    fun getIndices(pod: AdPodInfo?): Pair<Int, Int>? {
        return pod?.let {
            AdInfo(null, pod).getIndices(adPlaybackState.adGroupCount, hasPreRoll())
        }
    }

    /**
     * True when the playing or loaded ad for this pod has been flagged with an error.
     */
    fun isErrorOccurred(pod: AdPodInfo): Boolean {
        return listOfNotNull(playingAd, loadedAd)
            .any {
                it.isErrorOccurred && it.pod == pod
            }
    }

    fun isReleased(): Boolean = loaderState == LoaderState.RELEASED

    override fun toString(): String {
        return "ExoAdsLoader(adsId=$adsId)"
    }
}

/**
 * Converts ad group time from IMA SDK seconds to ExoPlayer microseconds. An IMA SDK value
 * of -1 is mapped to the end-of-source marker (C.TIME_END_OF_SOURCE).
 */
internal fun Float.toExoPlayerAdGroupTimeUs(): Long {
    // Example: 12.5 seconds becomes 12,500,000 us.
    return if (this == -1f) C.TIME_END_OF_SOURCE else (this * 1_000_000L).toLong()
}

/**
 * An unknown position is reported to IMA as 0, and on the next line an unknown duration as -1.
 */
internal fun Long.toImaSdkPosition(): Long = if (this == C.TIME_UNSET) 0 else this
internal fun Long.toImaSdkDuration(): Long = if (this == C.TIME_UNSET) -1 else this
