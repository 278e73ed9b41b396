/*
 * A serializable reference that pairs an identifier string with a type string.
 */
package com.zenrorio.common.serialization.relation

import kotlinx.serialization.Serializable

@Serializable
data class RelationShip(val id: String, val type: String) {
    internal companion object
}
