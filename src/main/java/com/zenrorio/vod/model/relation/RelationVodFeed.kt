/*
 * Holds the VOD items relationship of a feed, read from the "vod-items" key.
 */
package com.zenrorio.vod.model.relation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationVodFeed (
    @SerialName("vod-items")
    val vodItems: RecommendationRelationShipData
)
