/*
 * Turns player ad callbacks into statistics reports and calls to the lambdas passed to the
 * constructor. Cue points are logged and forwarded as a list, and the ad-playing flag is forwarded
 * unchanged. Each VAST event is first reported to the statistics manager when it carries an ad. It
 * is then mapped to a UI callback: a loaded ad, a change in its skippable state, or content
 * resuming after ads.
 */
package com.zenrorio.feature.player.ads

import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.core.VideoPlayer

class AdListenerWrapper(
    private val adsStatisticsManager: AdsStatisticsManager,
    private val contentId: () -> String?,
    private val adsPlaceName: AdsPlaceName,
    private val adsPlaceType: AdsPlaceType,
    private val logger: Logger,
    private val onAdNext: (
        adType: Int,
        adIndex: Int,
        duration: Long,
        skipOffset: Long,
        clickUrl: String,
        clickTrackingUrl: String?
    ) -> Unit,
    private val onIsPlayingAdChanged: (isPlaying: Boolean) -> Unit,
    private val onAdMarkersReceive: (markers: List<Long>) -> Unit,
    private val onContentResumedAfterAds: () -> Unit,
    private val onAdCanBeSkiped: () -> Unit
) : VideoPlayer.AdListener {

    companion object {
        private const val TAG = "PlayerAd INJECTOR"
    }

    override fun onCuePointsReceived(cuePoints: LongArray) {
        logger.d(TAG, "onCuePointsReceived! cuePoints:${cuePoints.size} ${cuePoints.joinToString()}")
        onAdMarkersReceive.invoke(cuePoints.toList())
    }

    override fun onIsPlayingAdsChanged(isPlayingAds: Boolean) {
        logger.d(TAG, "onIsPlayingAdChanged! isPlayingAd:$isPlayingAds")
        onIsPlayingAdChanged.invoke(isPlayingAds)
    }

    override fun onVastEventReceived(event: VastEvent, ad: Ad?) {
        logger.d(TAG, "onVastEventReceived! event:$event; ad:$ad;")

        // Events without an ad are not reported to statistics but still go through the mapping
        // below.
        if (ad != null) {
            adsStatisticsManager.sendVastEvent(
                vastEvent = event,
                ad = ad,
                adPlaceName = adsPlaceName,
                adPlaceType = adsPlaceType,
                contentId = contentId()
            )
        }

        when (event) {
            VastEvent.LOADED -> {
                ad?.run {
                    // The first argument is the ad's 1-based position (index 0 becomes 1) and the
                    // second is the total ad count; the click tracking URL is always passed as
                    // null here.
                    onAdNext(
                        this.index + 1,
                        this.totalAdsCount,
                        this.duration,
                        this.skipOffset,
                        this.clickUrl,
                        null
                    )

                    // Ad can be skipped right away
                    if (skipOffset == 0L) {
                        onAdCanBeSkiped.invoke()
                    }
                }
            }
            // Calls the skip callback for every such event without looking at the ad's state.
            VastEvent.SKIPPABLE_STATE_CHANGED -> {
                onAdCanBeSkiped.invoke()
            }
            VastEvent.CONTENT_RESUMED_AFTER_AD -> {
                onContentResumedAfterAds.invoke()
            }
            else -> {
            }
        }
    }
}
