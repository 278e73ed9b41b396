/*
 * Reports an IMA ad error as an ERROR event on the shared ad-event flow, then calls both
 * roll-completion callbacks. The ad in the event is the currently playing ad with the error code
 * added, or, when nothing is playing, an ad the factory builds from the code alone.
 */
package ads.ima

import ads.model.Ad
import ads.model.LinearAdEvent
import app.player2.Logger2
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

internal class VastAdErrorHandler(
    private val vastEvents: MutableSharedFlow<Pair<LinearAdEvent, Ad>>,
    private val adFactory: AdInfoFactory,
    private val playingAd: StateFlow<Ad?>,
    private val maybeCompletePreRoll: () -> Unit,
    private val maybeCompletePostRoll: () -> Unit,
) : AdErrorEvent.AdErrorListener {
    override fun onAdError(event: AdErrorEvent) {
        Logger2.debug(TAG, "onAdError() called with: event = $event")
        val error = event.error
        Logger2.log(TAG, "onAdError: error = $error")
        val playingAd = playingAd.value
        Logger2.log(TAG, "onAdError: playing ad = $playingAd")
        val code = error.errorCodeOrDefault
        // copy keeps every field of the playing ad and replaces only errorCode.
        val ad = playingAd?.copy(errorCode = code) ?: adFactory.createErrorAdInfo(code)
        // tryEmit is used because this SDK callback is not a coroutine and cannot suspend.
        vastEvents.tryEmit(LinearAdEvent.ERROR to ad)
        // Both callbacks run on every error, only after the event has been emitted.
        maybeCompletePreRoll()
        maybeCompletePostRoll()
    }

    private companion object {
        private val TAG = VastAdErrorHandler::class.simpleName!!
    }
}
