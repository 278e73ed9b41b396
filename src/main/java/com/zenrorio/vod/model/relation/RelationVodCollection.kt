/*
 * Links one piece of VOD metadata to a VOD collection for serialization under hyphenated JSON
 * keys.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class RelationVodCollection (
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData,
    @SerialName("vod-collection")
    val vodCollection: RelationShipData
)
