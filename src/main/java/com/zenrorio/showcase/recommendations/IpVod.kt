package com.zenrorio.showcase.recommendations

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/** A VOD item shown on a card: a film or a serial of the catalogue. */
interface IpVod {
    val name: String?
    val posterUrl: String?
    val metadataId: String?
    val monetizationLabel: MonetizationLabel?
    val vodType: VodType?
    val position: Int
}
