/*
 * Wraps the single person relationship of a staff entry for kotlinx serialization.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData as PersonRelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationStaff (
    val person: PersonRelationShipData
)
