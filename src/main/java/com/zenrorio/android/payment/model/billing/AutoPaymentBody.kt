/*
 * Serializable body holding one required binding id, written under the key binding_id; decoding
 * fails without it.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoPaymentBody(
    @SerialName("binding_id")
    val bindingId: String
)
