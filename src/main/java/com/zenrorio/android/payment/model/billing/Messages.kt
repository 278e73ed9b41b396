/*
 * Wraps a required list of Message pairs so kotlinx serialization can decode them together.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class Messages(
    val messages: List<Message>
)
