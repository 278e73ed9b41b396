/*
 * Adapts a serialized favorite record to the FavoriteItem interface. Each property reads its value
 * from the attributes block, except the metadata id, which comes from the vod-metadata
 * relationship.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

@Serializable
data class DTOFavoriteItem(
    override val type: String,
    val attributes: AttrFavoriteItems,
    val relationships: RelationFavoriteItem
) : SerialData(), FavoriteItem {

    override val name: String?
        get() = attributes.name
    /**
     * Position is always zero here, whatever the serialized data holds.
     */
    override val position: Int
        get() = 0
    /**
     * Prefers the vertical poster and falls back to posterUrl only when the vertical one is null.
     */
    override val posterUrl: String?
        get() = attributes.verticalPosterUrl ?: attributes.posterUrl
    override val metadataId: String?
        get() = relationships.vodMetadata.data.id
    override val vodType: VodType?
        get() = attributes.vodType
    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel
    override val year: Int
        get() = attributes.year
    override val endYear: Int?
        get() = attributes.endYear
    override val verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl
    override val addedToFavorites: String
        get() = attributes.addedToFavorites
    override val duration: String?
        get() = attributes.duration
}
