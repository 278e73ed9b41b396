/*
 * Holds a VAST ad report's shared fields, such as content id, placement, position and error
 * details, which toMap turns into event parameters.
 */
package app.ads.vast

import app.tv.types.BannerPlacement
import app.tv.types.BannerType

data class VastCommon(
    val campaignId: String?,
    val bannerId: String?,
    val contentId: String,
    val sequence: Int?,
    val errorCode: Int?,
    val placeName: BannerPlacement,
    val placeType: BannerType,
    val position: Long?,
    val adPosition: Int?,
    val adViewWingTime: Long?,
    val errorText: String?
)
