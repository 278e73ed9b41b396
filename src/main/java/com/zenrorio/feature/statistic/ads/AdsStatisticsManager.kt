/*
 * Contract for reporting a single VAST ad event, with its ad, placement and content id, to
 * statistics.
 */
package com.zenrorio.feature.statistic.ads

import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent

interface AdsStatisticsManager {
    fun sendVastEvent(vastEvent: VastEvent, ad: Ad, adPlaceName: AdsPlaceName, adPlaceType: AdsPlaceType, contentId: String?)
}
