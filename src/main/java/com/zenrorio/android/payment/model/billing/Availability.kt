/*
 * Holds one integer code decoded from the JSON key Code.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Availability(
    @SerialName("Code")
    val code: Int
)
