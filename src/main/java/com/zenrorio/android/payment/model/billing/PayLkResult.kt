/*
 * Maps the capitalized JSON key "Message" to message, which stays null when that key is absent.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayLkResult(
    @SerialName("Message") val message: String? = null
)
