/*
 * Request body that pairs a card or agreement identifier with a typed card value and a request
 * date.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four keys are required because no property has a default.
 */
@Serializable
data class ScratchCardBody(
    @SerialName("CardOrAgreement")
    val cardOrAgreement: String,
    @SerialName("CardValueTypeId")
    val cardValueTypeId: CardValueType,
    @SerialName("CardValue")
    val cardValue: String,
    // Sent under the "RequestDate" key.
    @SerialName("RequestDate")
    val requestData: Long
)
