/*
 * Translates IMA ad events and ad-load errors into the player's own Ad model and VastEvent
 * callbacks. Every dependency arrives as a lambda, so each call reads fresh state from the owner
 * instead of caching it: position, cue points, current group and index, and the loader. onAdEvent
 * builds an Ad from the IMA ad first, then dispatches by event type. An error for an ad that is
 * not current is parked through onUpdateLastAdError and reported as ERROR only when that ad's pod
 * later loads. The only internal state is lastPosition, which throttles progress callbacks and is
 * reset by onAdComplete and release.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.android.exoplayer2.source.ads.GsAdsMediaSource.AdLoadException
import com.zenrorio.exovideoplayer.ExoAdsLoader
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.videoplayer.Log
import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.common.ad.VastEvent.CLICKTRACKING
import com.zenrorio.videoplayer.common.ad.VastEvent.COMPLETE
import com.zenrorio.videoplayer.common.ad.VastEvent.ERROR
import com.zenrorio.videoplayer.common.ad.VastEvent.FIRSTQUARTILE
import com.zenrorio.videoplayer.common.ad.VastEvent.LOADED
import com.zenrorio.videoplayer.common.ad.VastEvent.LOADING_INITIALIZED
import com.zenrorio.videoplayer.common.ad.VastEvent.MIDPOINT
import com.zenrorio.videoplayer.common.ad.VastEvent.PAUSE
import com.zenrorio.videoplayer.common.ad.VastEvent.PROGRESS
import com.zenrorio.videoplayer.common.ad.VastEvent.RESUME
import com.zenrorio.videoplayer.common.ad.VastEvent.SKIP
import com.zenrorio.videoplayer.common.ad.VastEvent.SKIPPABLE_STATE_CHANGED
import com.zenrorio.videoplayer.common.ad.VastEvent.START
import com.zenrorio.videoplayer.common.ad.VastEvent.THIRDQUARTILE
import kotlin.math.roundToInt
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd

private const val TAG = "ExternalAdEventListenerImpl"

internal class ExternalAdEventListenerImpl(
    private val onUpdateAd: (ad: Ad) -> Unit,
    private val onUpdateLastAdError: (adError: AdError?) -> Unit,
    private val onVastEvent: ((vastEvent: VastEvent, ad: Ad?) -> Unit)? = null,
    private val onProgressChange: (position: Int, duration: Int) -> Unit,
    private val onChangeFirstFrameState: (rendered: Boolean) -> Unit,
    private val onPlayerRestartCall: () -> Unit,
    private val onResetLoadingFailTimer: () -> Unit,
    private val notifyVideoFinished: () -> Unit,
    private val releaseAds: () -> Unit,
    private val playbackState: () -> PlaybackState,
    private val adsLoader: () -> ExoAdsLoader?,
    private val lastAdError: (() -> AdError?)?,
    private val isPlayerInitialized: () -> Boolean,
    private val currentPosition: () -> Long,
    private val adUrl: () -> String?,
    private val cuePoints: () -> List<Long>,
    private val currentAdGroup: () -> Int?,
    private val currentAdIndex: () -> Int?
) : ExternalAdEventListener {

    /**
     * Last reported progress in whole seconds; -1 means nothing has been reported since the last
     * reset, so the next progress with a non-negative position fires.
     */
    private var lastPosition = -1

    /**
     * Used when an error covers an ad group rather than a single ad, so only the group index and
     * the error details are filled in here.
     */
    private fun getAdFromErrorForMultipleAds(
        error: AdLoadException,
        imaAdError: AdError
    ): Ad {
        return Ad(
            adGroupIndex = error.adGroupIndex,
            timeOffset = getTimeOffset(cuePoints(), error.adGroupIndex),
            errorCode = imaAdError.errorCodeNumber,
            errorMessage = imaAdError.message,
            channelUrl = adUrl() ?: ""
        )
    }

    @Suppress("MaxLineLength")
    private fun getAdFromImaAdAndError(imaAd: ImaAd?, imaAdError: AdError? = null): Ad {
        // Without an IMA ad only the channel URL is filled in, and any passed error is not copied
        // into the result.
        if (imaAd == null) return Ad(channelUrl = adUrl() ?: "")

        val adsLoader = adsLoader()
        // Indices come from the loader's mapping of the pod info; a missing loader or an unknown
        // pod gives (-1, -1), which getTimeOffset turns into a -1 offset.
        val (adGroupIndex, adIndex) = if (adsLoader != null) {
            adsLoader.getIndices(imaAd.adPodInfo) ?: Pair(-1, -1)
        } else {
            Pair(-1, -1)
        }

        // The click-through URL is not part of the public IMA API, so it is read reflectively
        val adClickUrl = try {
            // A null or non-String result and any reflection failure all yield an empty string, so
            // clickUrl is never null.
            imaAd.javaClass.getDeclaredMethod("getClickThruUrl").invoke(imaAd) as? String ?: ""
        } catch (e: Exception) {
            Log.d(ExoVideoPlayer.TAG, "ClickThroughUrl getting failed!", e)
            ""
        }
        return Ad(
            id = imaAd.adId,
            creativeId = imaAd.creativeId,
            adGroupIndex = adGroupIndex,
            adIndex = adIndex,
            totalAdsCount = imaAd.adPodInfo.totalAds,
            duration = imaAd.duration.toLong(),
            skipOffset = if (imaAd.isSkippable) imaAd.skipTimeOffset.toLong() else -1,
            timeOffset = getTimeOffset(cuePoints(), adGroupIndex),
            errorCode = imaAdError?.errorCodeNumber,
            errorMessage = imaAdError?.message,
            clickUrl = adClickUrl,
            channelUrl = adUrl() ?: ""
        )
    }

    @Suppress("ComplexMethod")
    override fun onAdEvent(event: AdEvent) {
        val eventType: AdEventType = event.type
        val imaAd = event.ad
        val ad = getAdFromImaAdAndError(imaAd)
        when (eventType) {
            AdEventType.CONTENT_PAUSE_REQUESTED -> onContentPauseRequested(ad)
            AdEventType.CONTENT_RESUME_REQUESTED -> onContentResumeRequested()
            AdEventType.LOADED -> onAdLoaded(ad, imaAd)
            AdEventType.STARTED -> onAdStarted(ad)
            AdEventType.AD_PROGRESS -> onAdProgress(ad)
            AdEventType.COMPLETED, AdEventType.SKIPPED -> onAdComplete(eventType, ad)
            AdEventType.ALL_ADS_COMPLETED -> onAllAdsComplete()
            AdEventType.SKIPPABLE_STATE_CHANGED -> onVastEvent?.invoke(SKIPPABLE_STATE_CHANGED, ad)
            AdEventType.FIRST_QUARTILE -> onVastEvent?.invoke(FIRSTQUARTILE, ad)
            AdEventType.MIDPOINT -> onVastEvent?.invoke(MIDPOINT, ad)
            AdEventType.THIRD_QUARTILE -> onVastEvent?.invoke(THIRDQUARTILE, ad)
            AdEventType.PAUSED -> onVastEvent?.invoke(PAUSE, ad)
            AdEventType.RESUMED -> onVastEvent?.invoke(RESUME, ad)
            AdEventType.CLICKED -> onVastEvent?.invoke(CLICKTRACKING, ad)
            else -> Unit
        }
    }

    private fun onAdLoaded(ad: Ad, imaAd: ImaAd?) {
        onUpdateAd(ad)
        // Asks the loader whether an error was recorded for this ad's pod; a null ad or a null
        // loader counts as no error.
        val errorOccurred = imaAd?.let { adsLoader()?.isErrorOccurred(it.adPodInfo) } ?: false
        if (errorOccurred) {
            val lastAdError = this.lastAdError?.invoke()
            Log.d(
                "ExternalAdEventListenerImpl",
                "onAdLoaded: errorOccurred = $errorOccurred, lastAdError = $lastAdError"
            )
            // A parked error is reported once and then cleared; if an error was flagged but none
            // is parked, neither ERROR nor LOADED is sent.
            if (lastAdError != null) {
                onVastEvent?.invoke(ERROR, withImaError(ad, lastAdError))
                onUpdateLastAdError(null)
            }
        } else {
            onVastEvent?.invoke(LOADED, ad)
        }
    }

    private fun onAdProgress(ad: Ad) {
        // Nothing is reported, and lastPosition stays unchanged, until the player is initialized.
        if (!isPlayerInitialized()) return
        // Milliseconds rounded to whole seconds: 2499 ms gives 2, 2500 ms gives 3. Callbacks fire
        // only when this value changes, so several progress events within one second produce one
        // callback.
        val progress = (currentPosition() * 1.0f / 1000).roundToInt()
        val duration = ad.duration.toInt()
        if (progress != lastPosition) {
            lastPosition = progress
            onProgressChange(progress, duration)
            onVastEvent?.invoke(PROGRESS, ad)
        }
    }

    private fun onAdStarted(ad: Ad) {
        // The loading-failure timer is reset before START is sent.
        onResetLoadingFailTimer()
        onVastEvent?.invoke(START, ad)
    }

    private fun onAllAdsComplete() {
        // The video is reported finished only when the loader says content is completed.
        if (adsLoader()?.isContentCompleted == true) {
            notifyVideoFinished()
        }
    }

    private fun onContentPauseRequested(ad: Ad) {
        onUpdateAd(ad)
    }

    private fun onContentResumeRequested() {
        onVastEvent?.invoke(VastEvent.CONTENT_RESUMED_AFTER_AD, null)
        // An IDLE player after the ad break is restarted so content can resume.
        if (playbackState() == PlaybackState.IDLE) {
            onPlayerRestartCall()
        }
    }

    private fun onAdComplete(eventType: AdEventType, ad: Ad) {
        val vastEvent = if (eventType == AdEventType.SKIPPED) SKIP else COMPLETE
        // Resetting lastPosition lets the next ad report progress from its first second.
        onChangeFirstFrameState(true)
        lastPosition = -1
        onVastEvent?.invoke(vastEvent, ad)
    }

    private fun withImaError(ad: Ad, imaAdError: AdError): Ad {
        // Copies the ad with the error's code and message; all other fields are kept.
        return ad.copy(errorCode = imaAdError.errorCodeNumber, errorMessage = imaAdError.message)
    }

    override fun onAdLoadingInitialized() {
        val ad = Ad(channelUrl = adUrl() ?: "")
        onVastEvent?.invoke(LOADING_INITIALIZED, ad)
    }

    override fun processAdErrorForAd(error: AdLoadException, imaAd: ImaAd?, imaAdError: AdError) {
        Log.d(
            TAG,
            "processAdErrorForAd() called with: error = $error, imaAd = $imaAd, imaAdError = $imaAdError"
        )
        // Both group and index must match; a null current group or index never matches.
        val currentAdError = error.adGroupIndex == currentAdGroup() && error.adIndex == currentAdIndex()
        if (currentAdError) {
            val ad = getAdFromImaAdAndError(imaAd, imaAdError)
            Log.d(
                TAG,
                "processAdErrorForAd: error for current ad"
            )
            onVastEvent?.invoke(ERROR, ad)
            onUpdateAd(ad)
        } else {
            Log.d(
                TAG,
                "processAdErrorForAd: error for not current ad"
            )
            // Stored errors are picked up by onAdLoaded when that ad's pod loads with an error.
            onUpdateLastAdError(imaAdError)
        }
    }

    override fun processAdErrorForMultipleAds(error: AdLoadException, imaAdError: AdError) {
        Log.d(
            TAG,
            "processAdErrorForMultipleAds() called with: error = $error, imaAdError = $imaAdError"
        )
        // ERROR is sent for every multi-ad error, before deciding whether to release.
        onVastEvent?.invoke(ERROR, getAdFromErrorForMultipleAds(error, imaAdError))
        // Type 2: loading failed for all ads
        if (error.type == 2) {
            Log.d(
                TAG,
                "processAdErrorForMultipleAds: error for all ads"
            )
            // Only type 2 releases the ads.
            releaseAds()
        }
    }

    override fun getTimeOffset(cuePoints: List<Long>, adGroupIndex: Int): Long {
        // Out-of-range indices, including -1 from failed lookups, give -1; for example, index 2
        // with cue points [0, 30000] gives -1.
        val isValidIndex = adGroupIndex in 0 until cuePoints.size
        return if (isValidIndex) cuePoints[adGroupIndex] else -1
    }

    override fun release() {
        // Only the progress throttle is reset; the callbacks stay attached.
        lastPosition = -1
    }
}
