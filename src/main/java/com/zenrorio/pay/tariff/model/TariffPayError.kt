package com.zenrorio.pay.tariff.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The billing server's refusal of a tariff payment: its own error code and message.
 */
@Serializable
data class TariffPayError(
    @SerialName("Code")
    val code: Int,
    @SerialName("Message")
    val message: String? = null,
)
