/*
 * Serializable resource item in which every field defaults to null, so a key missing from the
 * input decodes as null.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.Serializable

@Serializable
data class DataItem(
    val id: String? = null,
    val type: String? = null,
    val attributes: Attributes? = null,
    val relationships: Relationships? = null,
)
