/*
 * Serializable subscriber lookup result: a required status, plus an optional message and an
 * optional ID list.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class SubscriberSearchResult(
    val status: SubscriberStatus,
    val message: String? = null,
    val ids: List<SubscriberIds>? = null
)
