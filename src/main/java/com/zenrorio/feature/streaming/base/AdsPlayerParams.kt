package com.zenrorio.feature.streaming.base

import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType

/**
 * Ads params interface
 * */
interface AdsPlayerParams {

    /** Getter/Setter Content id*/
    var contentId: String?

    /**Getter/Setter Ads url*/
    var adsUrl: String?

    /**Getter/Setter Ads place name*/
    var adsPlaceName: AdsPlaceName

    /**Getter/Setter Ads place type*/
    var adsPlaceType: AdsPlaceType

    /**Getter/Setter content duration*/
    var duration: Long?
}
