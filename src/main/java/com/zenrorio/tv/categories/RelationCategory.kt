/*
 * Links a category to its channels as a list relationship.
 */
package com.zenrorio.tv.categories

import com.zenrorio.common.serialization.relation.ListRelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationCategory(
    val channels: ListRelationShipData
)
