/*
 * Wraps a serialized VOD item's attributes and relationships and exposes them through the VodItem
 * interface. Each property is read on access from one of the two private parts. Ids of linked
 * records come from relationship data and are null when any link in the chain is absent.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodItemImpl
import com.zenrorio.vod.model.relation.RelationVodItem
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

@Serializable
data class DTOVodItem(
    override val id: String,
    override val type: String,
    private val attributes: AttrVodItemImpl,
    private val relationships: RelationVodItem
) : SerialData(), VodItem {
    override val itemType: VodItemType
        get() = attributes.itemType

    override val collectionId: String?
        get() = relationships.vodCollection?.data?.id

    override val name: String
        get() = attributes.name

    override val position: Int
        get() = attributes.position

    override val vodType: VodType?
        get() = attributes.vodType

    // Prefers the vertical poster and falls back to the regular one
    override val posterUrl: String?
        get() = attributes.verticalPosterUrl ?: attributes.posterUrl

    /**
     * Unlike posterUrl, this has no fallback, so it is null whenever the vertical URL is absent.
     */
    override val verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl

    override val metadataId: String?
        get() = relationships.vodMetaData?.data?.id

    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel

}
