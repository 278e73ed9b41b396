/*
 * Serializable SerialMeta that wraps one PaginationImpl, and delegates equality, hashing and its
 * string form to that value.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
class MetaPagination(val pagination: PaginationImpl) : SerialMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetaPagination) return false

        if (pagination != other.pagination) return false

        return true
    }

    override fun hashCode(): Int {
        // Consistent with equals, which compares only pagination, so equal wrappers hash alike.
        return pagination.hashCode()
    }

    override fun toString(): String {
        return "MetaPagination(pagination=$pagination)"
    }
}
