/*
 * Turns player VAST events into advertisement statistics and hands them to StatisticSender.
 * sendVastEvent drops the event when there is no content id or when toStatName has no name for it.
 * Otherwise it builds a VastCommon from the ad and its placement, converts it to a map, and sends
 * it wrapped in StatisticGroupAdvertisement.VastEvent.
 */
package com.zenrorio.feature.statistic.ads

import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.advertisement.StatisticGroupAdvertisement
import com.zenrorio.feature.statistic.pages.advertisement.VastCommon
import com.zenrorio.feature.statistic.pages.advertisement.toMap
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent

class AdsStatisticsManagerImpl(private val statisticSender: StatisticSender) : AdsStatisticsManager {

    override fun sendVastEvent(vastEvent: VastEvent, ad: Ad, adPlaceName: AdsPlaceName, adPlaceType: AdsPlaceType, contentId: String?) {
        if (contentId == null) return
        // The elvis return exits before the payload is built, so events missing from toStatName
        // are sent nowhere.
        statisticSender.sendStatistic(StatisticGroupAdvertisement.VastEvent(vastEvent.toStatName() ?: return, vastEvent.toStatItem(ad, adPlaceName, adPlaceType, contentId).toMap()))
    }

    /**
     * sequence passes index + 1 and -1 to then, chosen by whether index is -1. errorCode is filled
     * only for ERROR events and is null for all others. position is taken from the ad's
     * timeOffset.
     */
    private fun VastEvent.toStatItem(ad: Ad, adPlaceName: AdsPlaceName, adPlaceType: AdsPlaceType, contentId: String): VastCommon = VastCommon(
        campaignId = ad.adId,
        bannerId = ad.creativeId,
        contentId = contentId,
        sequence = (ad.index != -1).then((ad.index + 1), -1),
        errorCode =  if (this == VastEvent.ERROR) ad.errorCode else null,
        placeName = adPlaceName,
        placeType = adPlaceType,
        position = ad.timeOffset
    )


    /**
     * Any event not listed maps to null and is silently skipped by sendVastEvent.
     * LOADING_INITIALIZED is the only name without the Vast prefix.
     */
    private fun VastEvent.toStatName(): String? = when (this) {
        VastEvent.IMPRESSION -> "VastImpression"
        VastEvent.ERROR -> "VastError"
        VastEvent.COMPLETE -> "VastComplete"
        VastEvent.CLICKTRACKING -> "VastClicked"
        VastEvent.LOADED -> "VastDataLoaded"
        VastEvent.SKIP -> "VastSkip"
        VastEvent.LOADING_INITIALIZED -> "DataLoadInitiated"
        VastEvent.CREATIVEVIEW -> "VastCreativeView"
        VastEvent.START -> "VastStart"
        VastEvent.FIRSTQUARTILE -> "VastFirstQuartile"
        VastEvent.MIDPOINT -> "VastMidpoint"
        VastEvent.THIRDQUARTILE -> "VastThirdQuartile"
        VastEvent.RESUME -> "VastResume"
        VastEvent.PROGRESS -> "VastProgress"
        VastEvent.MUTE -> "VastMute"
        VastEvent.PAUSE -> "VastPause"
        else -> null
    }
}
