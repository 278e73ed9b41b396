/*
 * Wraps one message string, decoded from the JSON key message.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class ZentaNixTariffResult(
    val message: String
)
