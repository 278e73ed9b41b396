/*
 * Serializable error records whose fields default to null, so absent properties still decode; Body
 * wraps them in a required list.
 */
package com.zenrorio.feature.rest

import kotlinx.serialization.Serializable

@Serializable
data class ResponseError(
    val detail: String? = null,
    val status: String? = null,
    val code: String? = null,
    val source: Source? = null
) {
    @Serializable
    data class Body(
        val errors: List<ResponseError>
    )
}
