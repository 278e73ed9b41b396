/*
 * Bridges ads SDK listener callbacks into coroutines. An inroll's ad break becomes a Flow that
 * emits PREPARED and STARTED and ends on completion or error. An ad load becomes a suspend call
 * bounded by a timeout from PlayerParams.
 */
package ads.instream.impl

import android.content.Context
import com.zenrorio.exovideoplayer.ads.yandex.InstreamAdBreakError
import com.zenrorio.exovideoplayer.ads.yandex.InstreamAdFailedToLoad
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener
import com.yandex.mobile.ads.instream.InstreamAdLoadListener
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.inroll.Inroll
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import ads.PlayerParams
import instream.InstreamAdEvent

/**
 * Collecting sets the inroll's listener. Completion closes the flow normally; an error closes it
 * with InstreamAdBreakError, which the collector receives as a thrown exception.
 */
internal fun Inroll.inrollAdFlow(): Flow<InstreamAdEvent> = callbackFlow {
    setListener(object : InstreamAdBreakEventListener {
        private val className: String = InstreamAdBreakEventListener::class.simpleName!!

        override fun onInstreamAdBreakCompleted() {
            close()
        }

        override fun onInstreamAdBreakError(reason: String) {
            close(InstreamAdBreakError(reason))
        }

        override fun onInstreamAdBreakPrepared() {
            // Callbacks cannot suspend, so each event is sent from a coroutine launched in the
            // producer scope, where send may wait for buffer space.
            launch {
                send(InstreamAdEvent.PREPARED)
            }
        }

        override fun onInstreamAdBreakStarted() {
            launch {
                send(InstreamAdEvent.STARTED)
            }
        }
    })
    // Keeps the producer open until close or cancellation, then clears the inroll's listener.
    awaitClose { setListener(null) }
}

internal suspend fun Context.loadInstreamAdSuspend(
    configuration: InstreamAdRequestConfiguration,
): InstreamAd = try {
    withTimeout(PlayerParams.timeoutMillis()) {
        suspendCancellableCoroutine { continuation ->
            InstreamAdLoader(this@loadInstreamAdSuspend).apply {
                setInstreamAdLoadListener(object : InstreamAdLoadListener {
                    override fun onInstreamAdFailedToLoad(reason: String) {
                        continuation.resumeWithException(InstreamAdFailedToLoad(reason))
                    }

                    override fun onInstreamAdLoaded(instreamAd: InstreamAd) {
                        continuation.resume(instreamAd)
                    }
                })
                loadInstreamAd(this@loadInstreamAdSuspend, configuration)
                // On cancellation, including the timeout below, the load listener is cleared from
                // the loader.
                continuation.invokeOnCancellation {
                    setInstreamAdLoadListener(null)
                }
            }
        }
    }
} catch (e: kotlinx.coroutines.TimeoutCancellationException) {
    // A timeout becomes the same exception type as an SDK load failure, so callers handle both one
    // way.
    throw InstreamAdFailedToLoad("External timeout")
}
