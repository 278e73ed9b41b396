/*
 * Adapts the SDK's instream ad player interface to an AdPlaybackManager that owns one player. SDK
 * commands are forwarded to the manager, most of them only when findPlayingAd matches the given
 * ad. For the manager's current ad, the player's state flows are turned back into listener
 * callbacks and into VAST events on the shared vastEvents flow. All coroutines run on the main
 * dispatcher in a scope that lives from construction until release. playAd first checks the ad's
 * duration against a deadline, and sets adDoesNotFit instead of playing when the ad is too long.
 */
package ads.instream.impl

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.video.playback.model.VideoAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import ads.model.Ad
import ads.model.LinearAdEvent
import ads.playback.AdPlaybackManager
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class InstreamAdPlayerImpl(
    private val linearAdPosition: Ad.LinearAdPosition,
    dataSourceFactory: androidx.media3.datasource.DataSource.Factory,
    surfaceView: StateFlow<SurfaceView?>,
    private val vastEvents: MutableSharedFlow<Pair<LinearAdEvent, Ad?>>,
    context: Context,
    private val remainingTimeUntilDeadline: () -> Duration?
) : InstreamAdPlayer {
    private companion object {
        private val TAG = InstreamAdPlayerImpl::class.simpleName!!
    }

    /**
     * The manager calls preparePlayer with a VideoAd. This lambda prepares the player from the
     * ad's media file URL and passes the ad's toString as the second argument.
     */
    val playerController =
        AdPlaybackManager<VideoAd>(
            dataSourceFactory = dataSourceFactory,
            surfaceView = surfaceView,
            context = context,
            preparePlayer = { videoAd ->
                prepare(Uri.parse(videoAd.mediaFile.url), videoAd.toString())
            }
        )
    /**
     * SupervisorJob keeps a failing child from cancelling its siblings. Main.immediate runs
     * listener callbacks on the main thread without redispatching when already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Set to true only by playAd when an ad exceeds the deadline. Nothing in this class resets it.
     */
    private val adDoesNotFitState = MutableStateFlow(false)

    val adDoesNotFit: StateFlow<Boolean>
        get() = adDoesNotFitState

    /**
     * Every callback goes through a safe call, so events that arrive while no listener is set are
     * dropped.
     */
    private var listener: InstreamAdPlayerListener? = null

    init {
        startSurfaceObserver()
    }

    private fun startSurfaceObserver() {
        scope.launch {
            // collectLatest cancels the previous ad's observation whenever currentAd changes, so
            // callbacks never carry a stale ad. A null value leaves nothing observed.
            playerController.currentAd.collectLatest { videoAd ->
                if (videoAd != null) {
                    observeAdEvents(videoAd)
                }
            }
        }
    }

    // Observe player state and notify listeners
    private suspend fun observeAdEvents(videoAd: VideoAd) {
        // coroutineScope suspends until every collector launched below finishes or is cancelled,
        // which keeps this ad's observation alive until collectLatest moves on.
        coroutineScope {
            val player = playerController.player

            // Each true value reports onAdPrepared; false values are ignored.
            player.ready.filter { ready ->
                ready
            }.onEach {
                Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdPrepared() for $videoAd")
                listener?.onAdPrepared(videoAd)
            }.launchIn(this)

            player.buffering.onEach { buffering ->
                if (buffering) {
                    Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdBufferingStarted() for $videoAd")
                    listener?.onAdBufferingStarted(videoAd)
                } else {
                    Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdBufferingFinished() for $videoAd")
                    listener?.onAdBufferingFinished(videoAd)
                }
            }.launchIn(this)

            // Each true value of hasPlayed reports onAdStarted and emits a START event. tryEmit
            // never suspends, so an event is dropped if the shared flow has no buffer room.
            player.hasPlayed.filter { hasPlayed ->
                hasPlayed
            }.onEach {
                Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdStarted() for $videoAd")
                listener?.onAdStarted(videoAd)

                vastEvents.tryEmit(LinearAdEvent.START to LinearAdMapper.mapAd(videoAd, linearAdPosition))
            }.launchIn(this)

            // drop(2) discards the first two values of playing. For example, if playing emits
            // false, true, false, only the third value reaches the listener, as onAdPaused.
            player.playing.drop(2).onEach { isPlaying ->
                if (isPlaying) {
                    Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdResumed() for $videoAd")
                    listener?.onAdResumed(videoAd)
                } else {
                    Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdPaused() for $videoAd")
                    listener?.onAdPaused(videoAd)
                }
            }.launchIn(this)

            player.ended.filter { ended ->
                ended
            }.onEach {
                Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdCompleted() for $videoAd")
                listener?.onAdCompleted(videoAd)

                vastEvents.tryEmit(LinearAdEvent.COMPLETE to LinearAdMapper.mapAd(videoAd, linearAdPosition))
            }.launchIn(this)

            // Null errors are skipped. Each non-null error is converted once, and its reason's
            // string becomes the payload of the VAST ERROR event.
            player.error.filterNotNull().onEach { error ->
                val instreamError = error.toInstreamAdPlayerError()
                Logger.debug(TAG, "Calling InstreamAdPlayerListener.onError() for $videoAd, reason = ${instreamError.reason}")
                listener?.onError(videoAd, instreamError)

                vastEvents.tryEmit(
                    LinearAdEvent.ERROR to
                        LinearAdMapper.mapAdWithError(
                            videoAd, linearAdPosition,
                            instreamError.reason.toString()
                        )
                )
            }.launchIn(this)

            // Every volume value is forwarded, including the one present when observation starts.
            player.volumeFlow.onEach { volume ->
                Logger.debug(TAG, "Calling InstreamAdPlayerListener.onVolumeChanged() for $videoAd with volume = $volume")
                listener?.onVolumeChanged(videoAd, volume)
            }.launchIn(this)
        }
    }

    /**
     * The scope is cancelled first so collectors stop before the manager releases the player. A
     * cancelled scope cannot launch again, so this instance observes nothing afterwards.
     */
    fun release() {
        scope.cancel()
        playerController.release()
    }

    /**
     * Returns 0 when the ad is not the playing one or the player has no duration yet.
     */
    override fun getAdDuration(videoAd: VideoAd): Long {
        return playerController.findPlayingAd(videoAd)?.let {
            playerController.player.duration?.inWholeMilliseconds
        } ?: 0L
    }

    /**
     * Returns 0 when the ad is not the playing one.
     */
    override fun getAdPosition(videoAd: VideoAd): Long {
        return playerController.findPlayingAd(videoAd)?.let {
            playerController.player.position.inWholeMilliseconds
        } ?: 0L
    }

    /**
     * Falls back to 1f when the ad is not the playing one.
     */
    override fun getVolume(videoAd: VideoAd): Float {
        Logger.debug(TAG, "InstreamAdPlayer.getVolume() called with: videoAd = $videoAd")

        return playerController.findPlayingAd(videoAd)?.let {
            playerController.player.volumeFlow.value
        } ?: 1f
    }

    override fun isPlayingAd(videoAd: VideoAd): Boolean {
        return playerController.findPlayingAd(videoAd)?.let {
            playerController.player.playing.value
        } ?: false
    }

    /**
     * Both the pause and the PAUSE event happen only for the playing ad; otherwise the call does
     * nothing.
     */
    override fun pauseAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.pauseAd() called with: videoAd = $videoAd")

        playerController.findPlayingAd(videoAd)?.also {
            playerController.player.pause()
            vastEvents.tryEmit(LinearAdEvent.PAUSE to LinearAdMapper.mapAd(videoAd, linearAdPosition))
        }
    }

    override fun playAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.playAd() called with: videoAd = $videoAd")

        // A null result means no deadline, so the ad plays unchecked. For example, with 15 s left
        // and videoAd.duration of 20000 (read as milliseconds), 20 s > 15 s sets the flag and
        // returns without playing and without any listener callback. An exactly equal duration
        // still plays.
        val timeLeft = remainingTimeUntilDeadline()
        if (timeLeft != null) {
            val videoDuration = videoAd.duration.milliseconds
            Logger.debug(TAG, "playAd: remaining time until deadline is $timeLeft, ad's duration is $videoDuration")
            if (videoDuration > timeLeft) {
                Logger.warn(TAG, "playAd: ad's duration doesn't fit in remaining time until deadline")
                adDoesNotFitState.value = true
                return
            }
        }

        playerController.startPlayingAd(videoAd)
    }

    override fun prepareAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.prepareAd() called with: videoAd = $videoAd")
        Logger.debug(
            TAG,
            "prepareAd: adPodInfo = ${videoAd.adPodInfo} ${videoAd.adPodInfo.adPosition} ${videoAd.adPodInfo.adsCount}"
        )
        playerController.prepareAd(videoAd)
    }

    /**
     * Unlike skipAd and stopAd, this only removes the ad: no listener callback and no VAST event.
     */
    override fun releaseAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.releaseAd() called with: videoAd = $videoAd")

        playerController.removeAd(videoAd)
    }

    override fun resumeAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.resumeAd() called with: videoAd = $videoAd")

        playerController.findPlayingAd(videoAd)?.also {
            val player = playerController.player
            // Resumes only when paused.value is true. Otherwise the command is logged and ignored,
            // and no RESUME event is sent.
            if (player.paused.value) {
                player.play()
                vastEvents.tryEmit(LinearAdEvent.RESUME to LinearAdMapper.mapAd(videoAd, linearAdPosition))
            } else {
                Logger.debug(TAG, "resumeAd: player is not paused manually, ignore resume command")
            }
        }
    }

    override fun setInstreamAdPlayerListener(instreamAdPlayerListener: InstreamAdPlayerListener?) {
        Logger.debug(TAG, "InstreamAdPlayer.setInstreamAdPlayerListener() called with: instreamAdPlayerListener = $instreamAdPlayerListener")

        // Replaces any earlier listener. Passing null silences all callbacks.
        listener = instreamAdPlayerListener
    }

    override fun setVolume(videoAd: VideoAd, volume: Float) {
        Logger.debug(TAG, "InstreamAdPlayer.setVolume() called with: videoAd = $videoAd, volume = $volume")

        // Ignored unless the ad is the playing one.
        playerController.findPlayingAd(videoAd)?.also {
            playerController.player.setVolume(volume)
        }
    }

    override fun skipAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.skipAd() called with: videoAd = $videoAd")

        // SKIP is emitted before removal and without checking findPlayingAd, so any ad passed in
        // produces the event and onAdSkipped.
        vastEvents.tryEmit(LinearAdEvent.SKIP to LinearAdMapper.mapAd(videoAd, linearAdPosition))

        playerController.removeAd(videoAd)
        Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdSkipped() for $videoAd")
        listener?.onAdSkipped(videoAd)
    }

    override fun stopAd(videoAd: VideoAd) {
        Logger.debug(TAG, "InstreamAdPlayer.stopAd() called with: videoAd = $videoAd")

        // Removes the ad and notifies the listener, but unlike skipAd sends no VAST event.
        playerController.removeAd(videoAd)
        Logger.debug(TAG, "Calling InstreamAdPlayerListener.onAdStopped() for $videoAd")
        listener?.onAdStopped(videoAd)
    }
}
