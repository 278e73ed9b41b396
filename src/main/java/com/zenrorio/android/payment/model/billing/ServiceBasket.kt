/*
 * Describes one service entry in a basket, where tariff and amount may be absent from the JSON and
 * then default to null.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceBasket(

        @SerialName("ServiceId")
        val serviceId: String,

        @SerialName("TariffId")
        val tariffId: String? = null,

        @SerialName("Amount")
        val amount: Double? = null
) {
        companion object {
                /**
                 * For example, createBalance(50.0) gives ServiceBasket("-1", "__balance__", 50.0).
                 */
                fun createBalance(balance: Double) =
                        ServiceBasket("-1", "__balance__", balance)
        }
}
