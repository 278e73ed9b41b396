/*
 * Extends the IMA ad event listener with callbacks for the start of ad loading, load failures that
 * affect one ad or several, looking up an ad group's time offset among cue points, and release.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.source.ads.GsAdsMediaSource

internal interface ExternalAdEventListener : AdEvent.AdEventListener {
    fun onAdLoadingInitialized()
    fun processAdErrorForMultipleAds(error: GsAdsMediaSource.AdLoadException, imaAdError: AdError)
    fun processAdErrorForAd(
        error: GsAdsMediaSource.AdLoadException,
        imaAd: Ad?,
        imaAdError: AdError
    )

    fun getTimeOffset(
        cuePoints: List<Long>,
        adGroupIndex: Int
    ): Long
    fun release()
}
