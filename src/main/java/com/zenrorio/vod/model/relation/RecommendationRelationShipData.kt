package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

/**
 * A to-many relation that may come without its data (only its count in meta).
 */
@Serializable
data class RecommendationRelationShipData(
    val data: List<RelationShip>? = null,
    val meta: MetaCountMessage? = null,
)
