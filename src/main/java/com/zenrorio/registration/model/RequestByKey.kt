/*
 * Request body that serializes to a JSON object with one required "key" string.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestByKey(
    @SerialName("key")
    val key: String
)
