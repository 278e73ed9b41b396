/*
 * Wraps one id/type relationship reference under a single data field.
 */
package com.zenrorio.common.serialization.relation

import kotlinx.serialization.Serializable

@Serializable
data class RelationShipData(val data: RelationShip) {
    internal companion object
}
