/*
 * Declares a kotlinx-serializable pair of key and message strings, both required when decoding.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val key: String,
    val message: String
)
