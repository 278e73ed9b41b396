/*
 * Turns IMA and ExoPlayer callbacks into coroutine APIs. loadAdsWithTimeout makes one ads request
 * a suspending call that returns the AdsManager or throws an AdError. It adds its listeners before
 * the request and removes them on success, error or cancellation, whichever comes first. The two
 * player extensions expose, as flows, the moment playback ends and the known duration of the
 * current window.
 */
package ads.ima

import ads.config.VAST_LOAD_TIMEOUT
import app.track.timelineFlow
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.AdsRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.microseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

// Outer deadline, one second longer than the SDK's own VAST load timeout
private val timeout = VAST_LOAD_TIMEOUT + 1.seconds

suspend fun loadAdsWithTimeout(
    adsLoader: AdsLoader,
    adsRequest: AdsRequest
): AdsManager {
    // The SDK's own timeout is set in milliseconds. The outer deadline is one second longer, so
    // the SDK normally reports its own timeout first.
    adsRequest.vastLoadTimeout = VAST_LOAD_TIMEOUT.inWholeMilliseconds.toFloat()
    return try {
        withTimeout(timeout) {
            suspendCancellableCoroutine<AdsManager> { cont ->
                lateinit var adsErrorListener: AdErrorEvent.AdErrorListener
                val adsLoadedListener = object : AdsLoader.AdsLoadedListener {
                    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
                        // Both listeners are detached before resuming, so a later callback from
                        // the loader cannot resume the same continuation again.
                        adsLoader.removeAdsLoadedListener(this)
                        adsLoader.removeAdErrorListener(adsErrorListener)
                        cont.resume(event.adsManager)
                    }
                }
                // This is assigned before either listener is registered, so the lateinit is set by
                // the time any callback can read it.
                adsErrorListener = object : AdErrorEvent.AdErrorListener {
                    override fun onAdError(event: AdErrorEvent) {
                        adsLoader.removeAdsLoadedListener(adsLoadedListener)
                        adsLoader.removeAdErrorListener(this)
                        cont.resumeWithException(event.error)
                    }
                }
                // The listeners are registered before requestAds, so a result delivered right
                // after the request is not missed.
                adsLoader.addAdsLoadedListener(adsLoadedListener)
                adsLoader.addAdErrorListener(adsErrorListener)
                adsLoader.requestAds(adsRequest)
                // This also runs when withTimeout cancels the wait, so the listeners do not
                // outlive the call.
                cont.invokeOnCancellation {
                    adsLoader.removeAdsLoadedListener(adsLoadedListener)
                    adsLoader.removeAdErrorListener(adsErrorListener)
                }
            }
        }
    } catch (e: TimeoutCancellationException) {
        // The coroutine timeout is rethrown as the same AdError type the SDK uses, so callers
        // handle both timeouts in one way.
        throw AdError(
            AdError.AdErrorType.LOAD,
            AdError.AdErrorCode.VAST_LOAD_TIMEOUT,
            "External timeout"
        )
    }
}

// Emits whenever the player reaches the ended state, including when it already has
fun ExoPlayer.playbackEndedFlow(): Flow<Unit> = callbackFlow {
    // A player that has already ended when collection starts still produces one event.
    if (playbackState == Player.STATE_ENDED) {
        launch { send(Unit) }
    }

    val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                // The launch is needed because send suspends and this listener callback is not a
                // coroutine.
                launch { send(Unit) }
            }
        }
    }
    addListener(listener)

    // The flow stays open until the collector cancels, and then the listener is removed.
    awaitClose { removeListener(listener) }
}

// Duration of the current window, or null while it is unknown
fun ExoPlayer.playerDurationFlow(): Flow<Duration?> {
    // Placeholder timelines are skipped, and C.TIME_UNSET maps to null. For example, durationUs
    // 30000000 gives 30 seconds. distinctUntilChanged drops timeline updates that leave the
    // duration unchanged.
    return timelineFlow()
        .filter { !it.isPlaceholder }
        .map {
            it.durationUs.takeIf { duration -> duration != C.TIME_UNSET }?.microseconds
        }
        .distinctUntilChanged()
}
