/*
 * Holds one decoded entry of a VOD collection and exposes it as BaseVodData. Every getter reads
 * from the private attributes or relationships objects on each call. Equality, hashing and
 * toString all use the same five constructor properties.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrCollectionContentItem
import com.zenrorio.vod.model.relation.RelationVodCollection
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

/**
 * attributes and relationships are private, yet kotlinx.serialization still encodes and decodes
 * them because they are constructor properties with backing fields.
 */
@Serializable
class DTOVodCollectionItem(
    override val id: String,
    override val type: String,
    private val attributes: AttrCollectionContentItem,
    private val relationships: RelationVodCollection,
    // -1 when the position is not present in the payload
    override val position: Int = -1,
) : BaseVodData, SerialData() {

    override val name: String
        get() = attributes.name

    override val posterUrl: String?
        get() = attributes.posterUrl

    override val verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl

    /**
     * Follows relationships to the linked metadata record, so this id is that record's id, not the
     * item's own id.
     */
    override val metadataId: String
        get() = relationships.vodMetadata.data.id

    override val vodType: VodType
        get() = attributes.vodType

    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel

    /**
     * position takes part in equality, so the same content at two positions in a collection gives
     * unequal items.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DTOVodCollectionItem) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (attributes != other.attributes) return false
        if (relationships != other.relationships) return false
        if (position != other.position) return false

        return true
    }

    /**
     * Folds the same five fields that equals checks, so equal items hash alike; Int overflow in
     * the multiplication simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + attributes.hashCode()
        result = 31 * result + relationships.hashCode()
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "DTOVodCollectionItem(id=$id, type=$type, attributes=$attributes, relationships=$relationships, position=$position)"
    }
}
