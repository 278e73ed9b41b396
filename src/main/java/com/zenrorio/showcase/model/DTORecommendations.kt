/*
 * Holds one recommendation entry. Id, type and base attributes are always set, while the typed
 * attributes and relationships stay null when RecommendationsSerializer has no serializer for the
 * entry's type.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrRecommendations
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations
import kotlinx.serialization.Serializable

@Serializable(with = RecommendationsSerializer::class)
data class DTORecommendations(
        override val id: String,

        override val type: String,

        val attributes: AttrRecommendations,

        val typeRecommendations: AttrTypeRecommendations?,

        val relationships: RelationRecommendations?

        ): SerialData()
