package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable

/**
 * A showcase feed's relations: its feed type and its recommendations.
 */
@Serializable
data class RelationFeed(
    val type: RelationShipData? = null,
    val recommendations: RecommendationRelationShipData? = null,
)
