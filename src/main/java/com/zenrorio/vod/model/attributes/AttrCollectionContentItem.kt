/*
 * Holds the deserialized attributes of an item inside a collection, mapping hyphenated JSON keys
 * onto the Identifiable properties; the monetization label is decoded by its own serializer.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer
import com.zenrorio.vod.model.BaseVodData as Identifiable

/**
 * name and vodType have no defaults, so input lacking them fails to decode, while position falls
 * back to -1.
 */
@Serializable
data class AttrCollectionContentItem(
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    override val name: String,
    @SerialName("vod-type")
    override val vodType: VodType,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    override val monetizationLabel: MonetizationLabel? = null,
    override val metadataId: String? = null,
    override val position: Int  = -1
) : Identifiable
