package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing JSON keys still decode.
 */
@Serializable
data class PayServiceBasketResponseType(
    @SerialName("Results")
    val results: String? = null,
    @SerialName("PaymentId")
    val paymentId: List<String>? = null,
    // The bank's payment form that a card payment or binding opens.
    @SerialName("FormUrl")
    val formUrl: String? = null
)
