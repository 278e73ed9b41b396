/*
 * Serializable identifiers: guid is required, while id is optional and defaults to null.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class SubscriberIds(
    val guid: String,
    val id: String? = null
)
