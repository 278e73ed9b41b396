/*
 * Display attributes of a raw search result, mostly kept as strings that SearchItem and the card
 * mapper convert.
 */
package com.zenrorio.search.model

import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

interface AttrSearchItem {
    val itemType: SearchResultFeedType?
    val isCuOnly: Boolean
    var year : String?
    var name: String?
    var posterUrl: String?
    var verticalPosterUrl: String?
    var position: String?
    var startTimeString: String?
    var endTimeString: String?
    var expireTimeString: String?
    val vodType: VodType?
    val monetizationLabel: MonetizationLabel?
    var groupUrl: String?

}
