/*
 * Serializable optional relationships of a channel: a list of categories and a single related
 * channel, both defaulting to null.
 */
package com.zenrorio.tv.channels

import com.zenrorio.common.serialization.relation.ListRelationShipData
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationChannel(
    private val categories: ListRelationShipData? = null,
    val channel: RelationShipData? = null
)
