/*
 * Wraps the list of payment systems, read from the JSON key PaymentSystemItem.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentSystems(
    @SerialName("PaymentSystemItem") val paymentSystems: List<PaymentSystem>,
) {
    companion object
}
