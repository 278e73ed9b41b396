package com.zenrorio.vod.model.relation

import kotlinx.serialization.Serializable

/**
 * Decoding fails when the "person" key is absent, since it has no default.
 */
@Serializable
data class RelationStaff (
    val person: PersonRelationShipData
)
