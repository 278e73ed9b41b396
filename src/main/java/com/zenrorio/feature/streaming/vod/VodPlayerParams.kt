/*
 * Mutable data class bundling stream data and position values with the ad, content and duration
 * properties required by AdsPlayerParams.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.streaming.base.AdsPlayerParams
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType

/**
 * Only streamData, adsPlaceName and adsPlaceType have no defaults, so every caller must supply
 * them; contentId defaults to an empty string, not null.
 */
data class VodPlayerParams(
    var streamData: VodStreamData?,
    var progress: Long = 0,
    var continuePosition: Long? = null,
    override var contentId: String? = "",
    override var duration: Long? = null,
    override var adsPlaceName: AdsPlaceName,
    override var adsPlaceType: AdsPlaceType,
    override var adsUrl: String? = null,
) : AdsPlayerParams
