/*
 * Stores one VOD card that satisfies both VodItem contracts and can be rebuilt from any VodItem.
 */
package com.zenrorio.vod.model

import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Position defaults to -1 when no place in a row is given.
 */
data class VodItemImpl(
    override val name: String,
    override val vodType: VodType? = null,
    override val verticalPosterUrl: String?,
    override val monetizationLabel: MonetizationLabel?,
    override val metadataId: String?,
    override val position: Int = -1,
    override val itemType: VodItemType?,
    override val collectionId: String?
) : VodItem, app.tv.vod.VodItem {
    /**
     * Copies every field, including position, and only replaces a null name with "".
     */
    constructor(
        vodItem: VodItem
    ) : this(
        vodItem.name ?: "", vodItem.vodType, vodItem.verticalPosterUrl,
        vodItem.monetizationLabel, vodItem.metadataId, vodItem.position,
        vodItem.itemType, vodItem.collectionId
    )

    /**
     * Evaluated once at construction, so a null vertical poster becomes "" rather than null.
     */
    override val posterUrl = verticalPosterUrl ?: ""

    /** The card's id and type as the poster rows and MoreInfoNavigator read them. */
    override val coverUrl get() = metadataId.orEmpty()

    override val type get() = vodType
}
