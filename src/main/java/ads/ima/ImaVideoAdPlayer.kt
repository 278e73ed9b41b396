/*
 * Bridges the IMA SDK's VideoAdPlayer interface onto an AdPlaybackManager keyed by VideoAd. IMA's
 * loadAd, playAd, pauseAd and stopAd calls become manager calls. The manager's player state flows
 * are turned back into VideoAdPlayerCallback events for every registered callback. Three
 * coroutines on a shared main-thread scope, started in init, drive progress ticks,
 * content-completion forwarding and per-ad event listeners. Impressions go into vastEvents when an
 * ad starts playing, and release cancels the scope before the manager is released.
 */
package ads.ima

import ads.model.Ad as AdInfo
import ads.model.LinearAdEvent
import ads.playback.AdPlaybackManager
import app.player2.Logger2
import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import androidx.media3.datasource.DataSource
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ImaVideoAdPlayer(
    dataSourceFactory: DataSource.Factory,
    surfaceView: StateFlow<SurfaceView?>,
    private val contentCompleted: Flow<Unit>,
    private val imaAds: Map<AdPodInfo, Ad>,
    private val vastEvents: MutableSharedFlow<Pair<LinearAdEvent, AdInfo>>,
    private val adFactory: AdInfoFactory,
    context: Context
) : VideoAdPlayer {
    /**
     * Identifies an ad by its pod info and media info together, so the same media URL in two pods
     * gives two distinct ads.
     */
    class VideoAd(val podInfo: AdPodInfo, val mediaInfo: AdMediaInfo) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoAd) return false

            if (podInfo != other.podInfo) return false
            if (mediaInfo != other.mediaInfo) return false

            return true
        }

        /**
         * Combines both hashes with the usual 31 multiplier so that ads equal under equals hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = podInfo.hashCode()
            result = 31 * result + mediaInfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "VideoAd(podIndex=${podInfo.podIndex}, adIndex=${podInfo.adPosition}, url=${mediaInfo.url})"
        }
    }

    /**
     * SupervisorJob keeps one failing collector from cancelling its siblings; Main.immediate runs
     * collectors on the main thread, without re-dispatch when already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // set is here to ensure callbacks are unique
    private val callbacks = mutableSetOf<VideoAdPlayerCallback>()

    /**
     * The trailing lambda receives a VideoAd and prepares its parsed media URL, labelled with pod
     * and ad index for logging.
     */
    val playerController = AdPlaybackManager<VideoAd>(dataSourceFactory, surfaceView, context) {
        val uri = Uri.parse(it.mediaInfo.url)
        prepare(uri, "podIndex=${it.podInfo.podIndex}, adIndex=${it.podInfo.adPosition}")
    }

    /**
     * Collectors start at construction, before IMA adds any callback, so events raised before
     * addCallback reach no one.
     */
    init {
        launchProgressUpdates()
        launchContentCompletion()
        launchVolumeUpdates()
    }

    private fun launchProgressUpdates() {
        scope.launch {
            playerController.playingAd.collectLatest { nullableAd ->
                val ad = nullableAd ?: return@collectLatest
                // collectLatest cancels this loop when playingAd changes, and a null ad ends
                // ticking. Each pass reports progress, waits 100 ms, then suspends until the
                // player is playing again, so a paused ad sends no ticks. Continuous playback
                // gives about ten updates a second.
                while (currentCoroutineContext().isActive) {
                    callbacks.onEach { adCallback -> adCallback.onAdProgress(ad.mediaInfo, adProgress) }
                    delay(progressInterval)
                    // wait until the player is playing again
                    playerController.player.playing.first { it }
                }
            }
        }
    }

    private fun launchContentCompletion() {
        // Every emission is forwarded, so duplicate completions produce duplicate
        // onContentComplete calls.
        contentCompleted.onEach {
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onContentComplete()")
            callbacks.onEach { adCallback -> adCallback.onContentComplete() }
        }.launchIn(scope)
    }

    private fun launchVolumeUpdates() {
        scope.launch {
            // collectLatest cancels the previous collectAdEvents scope when currentAd changes, so
            // its listeners only ever report for one ad.
            playerController.currentAd.collectLatest { nullableAd ->
                nullableAd?.also { ad ->
                    collectAdEvents(ad)
                }
            }
        }
    }

    /**
     * coroutineScope returns only when every listener launched below completes, or when the caller
     * cancels it.
     */
    private suspend fun collectAdEvents(ad: VideoAd): Unit = coroutineScope {
        val player = playerController.player
        player.ready.filter { it }.onEach {
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onLoaded() for $ad")
            callbacks.onEach { adCallback -> adCallback.onLoaded(ad.mediaInfo) }
        }.launchIn(this)
        player.buffering.filter { it }.onEach {
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onBuffering() for $ad")
            callbacks.onEach { adCallback -> adCallback.onBuffering(ad.mediaInfo) }
        }.launchIn(this)
        // Each true emission sends onPlay and an impression; the IMA ad is looked up by pod info,
        // and a missing entry only logs a warning.
        player.hasPlayed.filter { it }.onEach {
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onPlay() for $ad")
            callbacks.onEach { adCallback -> adCallback.onPlay(ad.mediaInfo) }

            // report the impression for the matching IMA ad
            val imaAd = imaAds[ad.podInfo]
            if (imaAd != null) {
                vastEvents.emit(LinearAdEvent.IMPRESSION to adFactory.createAdInfo(imaAd))
            } else {
                Logger2.warn(TAG, "startedPlaying: did not find IMA Ad for ad $ad")
            }
        }.launchIn(this)
        player.ended.filter { it }.onEach {
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onEnded() for $ad")
            callbacks.onEach { adCallback -> adCallback.onEnded(ad.mediaInfo) }
        }.launchIn(this)

        player.error.filterNotNull().onEach {
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onError() for $ad")
            callbacks.onEach { adCallback -> adCallback.onError(ad.mediaInfo) }
        }.launchIn(this)

        player.volumeFlow.onEach { volume ->
            Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onVolumeChanged() for $ad")
            // Volume is a fraction scaled to a truncated percentage: 0.5 becomes 50 and 0.999
            // becomes 99.
            callbacks.onEach { adCallback -> adCallback.onVolumeChanged(ad.mediaInfo, (volume * 100).toInt()) }
        }.launchIn(this)
    }

    override fun addCallback(callback: VideoAdPlayerCallback) {
        Logger2.debug(TAG, "VideoAdPlayer.addCallback() called with: callback = $callback")
        // Because callbacks is a set, adding the same callback twice keeps one entry and one
        // notification per event.
        callbacks.add(callback)
    }

    /**
     * Reports not-ready when no ad is playing or the duration is unknown; otherwise position and
     * duration in milliseconds.
     */
    override fun getAdProgress(): VideoProgressUpdate {
        playerController.playingAd.value ?: return VideoProgressUpdate.VIDEO_TIME_NOT_READY

        // no progress can be reported without a known duration
        val duration = playerController.player.duration ?: return VideoProgressUpdate.VIDEO_TIME_NOT_READY

        return VideoProgressUpdate(
            playerController.player.position.inWholeMilliseconds,
            duration.inWholeMilliseconds
        )
    }

    /**
     * Uses the same truncating percentage scaling as the volume listener.
     */
    override fun getVolume() = (playerController.player.volumeFlow.value * 100).toInt()

    override fun loadAd(mediaInfo: AdMediaInfo, podInfo: AdPodInfo) {
        Logger2.debug(TAG, "VideoAdPlayer.loadAd() called with: mediaInfo.url = ${mediaInfo.url}, podInfo = $podInfo")
        val ad = VideoAd(podInfo, mediaInfo)
        Logger2.debug(TAG, "loadAd: ad = $ad")
        // Loading only prepares the ad; playback starts when playAd is called for it.
        playerController.prepareAd(ad)
    }

    override fun pauseAd(mediaInfo: AdMediaInfo) {
        Logger2.debug(TAG, "VideoAdPlayer.pauseAd() called with: mediaInfo.url = ${mediaInfo.url}")
        // When no playing ad has this media info, the call returns without pausing or sending
        // onPause.
        val videoAd = playerController.findPlayingAd(mediaInfo, VideoAd::mediaInfo) ?: return
        playerController.player.pause()
        Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onPause() for $videoAd")
        callbacks.onEach { adCallback -> adCallback.onPause(videoAd.mediaInfo) }
    }

    override fun playAd(mediaInfo: AdMediaInfo) {
        Logger2.debug(TAG, "VideoAdPlayer.playAd() called with: mediaInfo.url = ${mediaInfo.url}")

        // if the call is for an inactive ad, ignore it
        val activeAd = playerController.currentAd.value
        Logger2.debug(TAG, "playAd: activeAd = $activeAd")
        // The check also covers a null current ad, which ignores every playAd call.
        if (mediaInfo != activeAd?.mediaInfo) {
            Logger2.warn(TAG, "playAd: this ad is not active")
            return
        }

        // An ad that is already the playing one is resumed; otherwise the manager is asked to
        // start it.
        if (activeAd == playerController.playingAd.value) {
            val player = playerController.player
            // hasPlayed is read before play(), so onResume is sent only for an ad that had started
            // before. A first start is reported as onPlay by the hasPlayed listener instead.
            val hasPlayed = player.hasPlayed.value
            player.play()
            if (hasPlayed) {
                Logger2.debug(TAG, "Calling VideoAdPlayerCallback.onResume() for $activeAd")
                callbacks.onEach { adCallback -> adCallback.onResume(activeAd.mediaInfo) }
            }
        } else {
            playerController.startPlayingAd(activeAd)
        }
    }

    override fun release() {
        Logger2.debug(TAG, "VideoAdPlayer.release() called")
        // The scope is cancelled first so every collector stops before the manager and its player
        // are released.
        scope.cancel()
        playerController.release()
    }

    override fun removeCallback(callback: VideoAdPlayerCallback) {
        Logger2.debug(TAG, "VideoAdPlayer.removeCallback() called with: callback = $callback")
        callbacks.remove(callback)
    }

    override fun stopAd(mediaInfo: AdMediaInfo) {
        Logger2.debug(TAG, "VideoAdPlayer.stopAd() called with: mediaInfo.url = ${mediaInfo.url}")
        Logger2.debug(TAG, "stopAd: playingAd = ${playerController.playingAd.value}")
        // The ad is matched by media info, and no callback is sent here.
        playerController.removeAd(mediaInfo, VideoAd::mediaInfo)
    }

    companion object {
        private val TAG = ImaVideoAdPlayer::class.simpleName!!
        /**
         * Delay between successive onAdProgress ticks while an ad plays.
         */
        private val progressInterval = 100.milliseconds
    }
}
