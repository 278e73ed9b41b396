/*
 * Wraps a list of id/type relationship references under a single data field.
 */
package com.zenrorio.common.serialization.relation

import kotlinx.serialization.Serializable

@Serializable
data class ListRelationShipData(val data:List<RelationShip>) {
    internal companion object
}
