/*
 * Serializable error record with numeric code, title and an optional detail defaulting to null.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class DrmError(
    val code: Int,
    val title: String,
    val detail: String? = null
)
