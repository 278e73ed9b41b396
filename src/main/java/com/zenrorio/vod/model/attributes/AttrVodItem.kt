/*
 * Read-only contract listing the display fields a VOD item exposes.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

interface AttrVodItem {
    val itemType: VodItemType
    /**
     * Unlike itemType and position, the remaining properties are nullable.
     */
    val monetizationLabel: MonetizationLabel?
    val name: String?
    val posterUrl: String?
    val verticalPosterUrl: String?
    val position: Int
    val vodType: VodType?
}
