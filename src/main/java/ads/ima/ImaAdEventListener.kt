/*
 * Translates IMA ad events into the player's linear ad events and ad-break state. Every event is
 * logged first, then its type decides the action. Content pause and resume requests toggle the
 * shared sdkIsPlayingAdBreak flag and may complete the pre-roll, while fetch errors and
 * ALL_ADS_COMPLETED invoke the pre- and post-roll completion callbacks. Tracking events are
 * emitted with an Ad built from the event's IMA ad, and LOG events whose type mentions Error
 * become ERROR events with an error code. LOADED records the IMA ad in the shared map by pod info,
 * then starts the ads manager or destroys it when the ad cannot finish before the deadline.
 */
package ads.ima

import ads.model.Ad
import ads.model.LinearAdEvent
import app.player2.Logger2
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration

class ImaAdEventListener(
    private val imaAds: MutableMap<AdPodInfo, ImaAd>,
    private val vastEvents: MutableSharedFlow<Pair<LinearAdEvent, Ad?>>,
    private val adFactory: AdInfoFactory,
    private val sdkIsPlayingAdBreak: MutableStateFlow<Boolean>,
    private val adsManager: AdsManager,
    private val maybeCompletePreRoll: () -> Unit,
    private val maybeCompletePostRoll: () -> Unit,
    private val remainingTimeUntilDeadline: () -> Duration?
) : AdEvent.AdEventListener {
    private companion object {
        private val TAG = ImaAdEventListener::class.simpleName!!
    }

    private fun fireEvent(event: LinearAdEvent, ad: Ad?) {
        // tryEmit never suspends; its Boolean result, false when the flow cannot take the value
        // without suspending, is ignored.
        vastEvents.tryEmit(Pair(event, ad))
    }

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.AdEventType.AD_PROGRESS -> {
                // progress events are not logged
            }
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                Logger2.warn(TAG, "event = $event")
            }
            else -> {
                Logger2.debug(TAG, "event = $event")
            }
        }
        // adData may be null; orEmpty lets the key lookups below run on an empty map.
        val adData = event.adData.orEmpty()
        if (adData.isNotEmpty()) {
            Logger2.debug(TAG, "onAdEvent: adData = $adData")
        }
        val ad: ImaAd? = event.ad
        // Create Ad from IMA SDK Ad if available, else create an empty one
        val adInfo: Ad by lazy {
            ad?.let {
                adFactory.createAdInfo(it)
            } ?: adFactory.createEmptyAdInfo()
        }

        when (event.type) {
            // adBreakTime arrives as a string, so a missing or unparsable value is not -1 and
            // completes the pre-roll.
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                // an adBreakTime of -1 completes the post-roll, any other the pre-roll
                val isEmpty = adData["adBreakTime"]?.toFloatOrNull() == -1.0f
                if (isEmpty) {
                    maybeCompletePostRoll.invoke()
                } else {
                    maybeCompletePreRoll.invoke()
                }
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // Content playback has been paused since an ad is about to play.
                sdkIsPlayingAdBreak.value = true
                val podIndex = ad?.adPodInfo?.podIndex
                // A pause for any pod other than index 0 completes the pre-roll step, while a null
                // ad or pod info leaves it untouched.
                if (podIndex != null && podIndex != 0) {
                    // pod index 0 is the pre-roll
                    maybeCompletePreRoll.invoke()
                }
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                // The pre-roll completion is invoked while sdkIsPlayingAdBreak is still true.
                maybeCompletePreRoll.invoke()
                // Ads have finished playing and content should resume.
                sdkIsPlayingAdBreak.value = false
            }
            AdEvent.AdEventType.STARTED -> {
                fireEvent(LinearAdEvent.START, adInfo)
            }
            AdEvent.AdEventType.MIDPOINT -> {
                fireEvent(LinearAdEvent.MIDPOINT, adInfo)
            }
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                fireEvent(LinearAdEvent.FIRSTQUARTILE, adInfo)
            }
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                fireEvent(LinearAdEvent.THIRDQUARTILE, adInfo)
            }
            AdEvent.AdEventType.COMPLETED -> {
                fireEvent(LinearAdEvent.COMPLETE, adInfo)
            }
            AdEvent.AdEventType.SKIPPED -> {
                fireEvent(LinearAdEvent.SKIP, adInfo)
            }
            AdEvent.AdEventType.PAUSED -> {
                fireEvent(LinearAdEvent.PAUSE, adInfo)
            }
            AdEvent.AdEventType.RESUMED -> {
                fireEvent(LinearAdEvent.RESUME, adInfo)
            }
            AdEvent.AdEventType.LOADED -> {
                if (ad != null) {
                    // The map keeps the latest IMA ad per pod info, so a later ad with equal pod
                    // info replaces the earlier one.
                    imaAds[ad.adPodInfo] = ad
                }
                fireEvent(LinearAdEvent.LOADED, adInfo)
                // With a deadline, an ad longer than the remaining time destroys the manager
                // instead of starting it, so a 30 s ad with 20 s left never starts. With no
                // deadline or an unknown duration, the manager starts. LOADED is already emitted
                // in every case.
                val remainingTime = remainingTimeUntilDeadline.invoke()
                if (remainingTime != null) {
                    val adDuration = adInfo.duration
                    Logger2.debug(TAG, "onAdEvent: remaining time until deadline is $remainingTime, ad's duration is $adDuration")
                    if (adDuration != null && adDuration > remainingTime) {
                        Logger2.warn(TAG, "playAd: ad's duration doesn't fit in remaining time until deadline")
                        adsManager.destroy()
                        return
                    }
                }
                adsManager.start()
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // Both completion callbacks run on every ALL_ADS_COMPLETED event.
                maybeCompletePreRoll()
                maybeCompletePostRoll()
            }
            AdEvent.AdEventType.LOG -> {
                val type = adData["type"]
                // Only LOG entries whose type contains Error become ERROR events; adLoadError maps
                // to a LOAD error and every other such type to PLAY.
                if (type != null && type.contains("Error")) {
                    val errorType = if (adData["type"] == "adLoadError") {
                        AdError.AdErrorType.LOAD
                    } else {
                        AdError.AdErrorType.PLAY
                    }
                    val errorCode =
                        adData["errorCode"]?.toIntOrNull() ?: AdError.AdErrorCode.UNKNOWN_ERROR.errorNumber
                    val errorMessage = adData["errorMessage"].orEmpty()
                    val adError = AdError(errorType, errorCode, errorMessage)
                    Logger2.warn(TAG, "onAdEvent: error = $adError")

                    val innerError = adData["innerError"]
                    if (innerError != null) {
                        Logger2.warn(TAG, "onAdEvent: innerError = $innerError")
                    }
                    // With an IMA ad, the ERROR event carries that ad's full details plus the
                    // code; otherwise it carries only type, break position and code.
                    val adWithErrorCode = ad?.let {
                        adFactory.createAdInfoForPosition(ad, adError.errorCodeOrDefault)
                    } ?: run {
                        Logger2.debug(TAG, "onAdEvent: event does not contain specific ad")
                        adFactory.createErrorAdInfo(adError.errorCodeOrDefault)
                    }
                    fireEvent(LinearAdEvent.ERROR, adWithErrorCode)
                }
            }
            else -> {}
        }
    }
}
