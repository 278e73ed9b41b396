/*
 * Serializable SerialMeta that describes an error as an optional numeric code and optional text,
 * both null by default, and compares by both.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
class MetaError(val error: Int? = null, val text: String? = null) : SerialMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetaError) return false
        if (error != other.error) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // With both fields null the hash is 0, and any two such instances are equal.
        var result = error?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MetaError(error=$error, text=$text)"
    }
}
