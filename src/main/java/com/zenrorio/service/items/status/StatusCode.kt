/*
 * Status codes whose encoding and decoding go through StatusCodeSerializer instead of constant
 * names.
 */
package com.zenrorio.service.items.status

import kotlinx.serialization.Serializable
import status.serializers.StatusCodeSerializer

@Serializable(with = StatusCodeSerializer::class)
enum class StatusCode {
    ACTIVE, INACTIVE, BLOCKED, UNSUPPORTED
}
