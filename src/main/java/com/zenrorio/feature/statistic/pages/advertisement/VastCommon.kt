/*
 * VastCommon holds the fields shared by VAST ad statistics.
 */
package com.zenrorio.feature.statistic.pages.advertisement

import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType

/**
 * sequence defaults to 0 and errorCode to null, placement defaults to cinema banner, and toMap
 * reads position as a number of seconds.
 */
data class VastCommon(
    val campaignId: String?,
    val bannerId: String?,
    val contentId: String,
    val sequence: Int = 0,
    val errorCode: Int? = null,
    val placeName: AdsPlaceName = AdsPlaceName.CINEMA_BANNER,
    val placeType: AdsPlaceType = AdsPlaceType.TYPE_CINEMA_BANNER,
    val position: Long,
)
