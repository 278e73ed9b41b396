/*
 * Holds only the typed card value pair that ScratchCardBody also sends, without the identifier or
 * request date.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScratchCardInfoBody(
    @SerialName("CardValueTypeId")
    val cardValueTypeId: CardValueType,
    @SerialName("CardValue")
    val cardValue: String
)
