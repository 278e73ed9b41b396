package com.zenrorio.vod.model

import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * postId is extra to IpVod yet still part of equals, hashCode and copy.
 */
data class PersonVodItem(
    override val vodType: VodType?,
    override val metadataId: String?,
    override val name: String,
    override val posterUrl: String,
    override val monetizationLabel: MonetizationLabel?,
    override val position: Int,
    val postId: String?
) : IpVod, app.tv.vod.VodItem {
    /** The card's id and type as the person page's rows and its click read them. */
    override val coverUrl get() = metadataId.orEmpty()

    override val type get() = vodType
}
