/*
 * Serializable SerialMeta that carries a count and an optional message, and compares, hashes and
 * prints by both fields.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
class MetaCountMessage(val count: Int, val message: String? = null) : SerialMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetaCountMessage) return false

        if (count != other.count) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count.hashCode()
        // A null message adds 0, so MetaCountMessage(3) hashes to 31 * 3 = 93.
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MetaCountMessage(count=$count, message=$message)"
    }
}
