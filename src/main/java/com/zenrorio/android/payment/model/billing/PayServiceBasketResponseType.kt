package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so missing JSON keys still decode.
 */
@Serializable
data class PayServiceBasketResponseType(
    @SerialName("Results")
    val results: String? = null,
    @SerialName("PaymentId")
    val paymentId: List<String>? = null
)
