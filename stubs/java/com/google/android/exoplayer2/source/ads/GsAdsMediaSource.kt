// Stand-in for the ads media source of the player's fork of ExoPlayer 2 (not served). It hands on to the
// served AdsMediaSource, whose AdsLoader calls go to the app's GsAdsLoader with this source; it adds what the
// fork's callers use: the source listener told of each timeline, and an AdLoadException that names the ad.
package com.google.android.exoplayer2.source.ads

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.WrappingMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

class GsAdsMediaSource private constructor(private val loader: Loader, source: AdsMediaSource) :
    WrappingMediaSource(source) {

    constructor(
        contentMediaSource: MediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adMediaSourceFactory: MediaSource.Factory,
        adsLoader: GsAdsLoader,
        adViewProvider: AdViewProvider,
    ) : this(Loader(adsLoader), contentMediaSource, adTagDataSpec, adsId, adMediaSourceFactory, adViewProvider)

    private constructor(
        loader: Loader,
        contentMediaSource: MediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adMediaSourceFactory: MediaSource.Factory,
        adViewProvider: AdViewProvider,
    ) : this(loader, AdsMediaSource(contentMediaSource, adTagDataSpec, adsId, adMediaSourceFactory, loader, adViewProvider))

    init {
        loader.source = this
    }

    private var sourceListener: MediaSource.MediaSourceCaller? = null

    fun setSourceListener(listener: MediaSource.MediaSourceCaller?) {
        sourceListener = listener
    }

    override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
        super.onChildSourceInfoRefreshed(newTimeline)
        sourceListener?.onSourceInfoRefreshed(this, newTimeline)
    }

    /** type is one of AdsMediaSource.AdLoadException's types; the indices are those of the failed ad, or C.INDEX_UNSET. */
    class AdLoadException private constructor(
        val type: Int,
        val adGroupIndex: Int,
        val adIndex: Int,
        cause: Exception,
    ) : IOException(cause) {
        companion object {
            @JvmStatic
            fun createForAd(error: Exception, adGroupIndex: Int, adIndex: Int) =
                AdLoadException(AdsMediaSource.AdLoadException.TYPE_AD, adGroupIndex, adIndex, error)

            @JvmStatic
            fun createForAllAds(error: Exception) =
                AdLoadException(AdsMediaSource.AdLoadException.TYPE_ALL_ADS, -1, -1, error)
        }

        /**
         * The served listener gets ExoPlayer's own AdsMediaSource.AdLoadException, which holds
         * only a type, so the failed ad's group and index reach it only through this exception as
         * its cause.
         */
        fun toServed(): AdsMediaSource.AdLoadException =
            if (type == AdsMediaSource.AdLoadException.TYPE_AD) AdsMediaSource.AdLoadException.createForAd(this)
            else AdsMediaSource.AdLoadException.createForAllAds(this)
    }

    /** The served source's AdsLoader: each call goes to the app's loader with this source. */
    private class Loader(private val adsLoader: GsAdsLoader) : AdsLoader {
        lateinit var source: GsAdsMediaSource
        private val listeners = HashMap<AdsLoader.EventListener, GsAdsLoader.EventListener>()

        private fun listenerFor(eventListener: AdsLoader.EventListener) = listeners.getOrPut(eventListener) {
            object : GsAdsLoader.EventListener {
                override fun onAdPlaybackState(adPlaybackState: AdPlaybackState) = eventListener.onAdPlaybackState(adPlaybackState)
                override fun onAdLoadError(error: AdLoadException, dataSpec: DataSpec) = eventListener.onAdLoadError(error.toServed(), dataSpec)
            }
        }

        override fun setPlayer(player: Player?) = adsLoader.setPlayer(player)

        override fun release() = adsLoader.release()

        override fun setSupportedContentTypes(vararg contentTypes: Int) = adsLoader.setSupportedContentTypes(*contentTypes)

        override fun start(
            adsMediaSource: AdsMediaSource,
            adTagDataSpec: DataSpec,
            adsId: Any,
            adViewProvider: AdViewProvider,
            eventListener: AdsLoader.EventListener,
        ) = adsLoader.start(source, adTagDataSpec, adsId, adViewProvider, listenerFor(eventListener))

        override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) =
            adsLoader.stop(source, listeners.remove(eventListener) ?: listenerFor(eventListener))

        override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) =
            adsLoader.handlePrepareComplete(source, adGroupIndex, adIndexInAdGroup)

        override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) =
            adsLoader.handlePrepareError(source, adGroupIndex, adIndexInAdGroup, exception)
    }
}
