/*
 * Links a recommendation to its VOD metadata, read from the required "vod-metadata" key.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonalRecommendationsRelationships(
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData,
)
