/*
 * Models a serializable reply as either an empty object or an error carrying a code and optional
 * title and detail.
 */
package com.zenrorio.drm

import kotlinx.serialization.Serializable

@Serializable
sealed class DrmResponse {
    @Serializable
    data object Empty : DrmResponse()

    @Serializable
    data class Error internal constructor(
        val code: Int,
        val title: String?,
        val detail: String?
    ) : DrmResponse()
}
