/*
 * Serializable response whose item list and metadata may both be absent, defaulting to null.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.Serializable

@Serializable
data class TnsConfigResponse(
    val data: List<DataItem>? = null,
    val meta: Meta? = null
)
