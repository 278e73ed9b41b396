// Stand-in for the ads loader interface of the player's fork of ExoPlayer 2's ads source (not served): the
// served AdsLoader's calls, with the fork's GsAdsMediaSource and AdLoadException in them.
package com.google.android.exoplayer2.source.ads

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

interface GsAdsLoader {

    interface EventListener {
        fun onAdPlaybackState(adPlaybackState: AdPlaybackState)
        fun onAdLoadError(error: GsAdsMediaSource.AdLoadException, dataSpec: DataSpec)
    }

    fun setPlayer(player: Player?)

    fun release()

    fun setSupportedContentTypes(vararg contentTypes: Int)

    fun start(
        adsMediaSource: GsAdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: EventListener,
    )

    fun stop(adsMediaSource: GsAdsMediaSource, eventListener: EventListener)

    fun handlePrepareComplete(adsMediaSource: GsAdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int)

    fun handlePrepareError(adsMediaSource: GsAdsMediaSource?, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException)
}
