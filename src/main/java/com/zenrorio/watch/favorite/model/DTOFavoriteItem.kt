package com.zenrorio.watch.favorite.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import identity.Identifiable
import kotlinx.serialization.Serializable
import app.tv.vod.VodItem

@Serializable
data class DTOFavoriteItem(
    override val type: String,
    val attributes: AttrFavoriteItems,
    val relationships: RelationFavoriteItem
) : SerialData(), Identifiable, VodItem {

    override val name: String?
        get() = attributes.name
    /**
     * Every favorite reports position 0, whatever its place in the list.
     */
    override val position: Int
        get() = 0
    /**
     * Prefers the vertical poster and falls back to posterUrl; null only when both are null.
     */
    override val posterUrl: String?
        get() = attributes.verticalPosterUrl ?: attributes.posterUrl
    override val coverUrl: String?
        get() = relationships.vodMetadata.data.id
    override val type2: VodType?
        get() = attributes.type2
    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel
}
