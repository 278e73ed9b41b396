/*
 * Declares a kotlinx-serializable request carrying one required key string; its companion factory
 * builds an instance whose key is empty.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class PayMessageRequest(
    val key: String
) {
    companion object {
        fun createEmpty(): PayMessageRequest {
            return PayMessageRequest(key = "")
        }
    }
}
