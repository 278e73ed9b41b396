/*
 * Describes one payment system: a required code and description, plus optional window, alert,
 * confirmation, final texts and contact fields, mapped to PascalCase JSON keys.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each optional field defaults to null, so JSON objects lacking those keys still decode.
 */
@Serializable
data class PaymentSystem(
    @SerialName("PaySystemCode") val paySystemCode: String,
    @SerialName("Description") val description: String,
    @SerialName("OpenInNewWindow") val openInNewWindow: Boolean? = null,
    @SerialName("AlertText") val alertText: String? = null,
    @SerialName("ConfirmText") val confirmText: String? = null,
    @SerialName("FinalText") val finalText: String? = null,
    @SerialName("ContactPhone") val contactPhone: ContactDataField? = null,
    @SerialName("ContactEMail") val contactEMail: ContactDataField? = null,
    @SerialName("ContactRequired") val contactRequired: String? = null,
) {
    companion object
}
