/*
 * Carries a scratch card activation result decoded from JSON. The SmartCardId key fills
 * scratchCardId, so the JSON must match the SerialName keys, not the property names.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScratchCardResult(

    @SerialName("SmartCardId")
    val scratchCardId: String,

    @SerialName("AgreementNumber")
    val agreementNumber: String,

    @SerialName("ServiceId")
    val serviceId: String,

    @SerialName("ServiceName")
    val serviceName: String,

    @SerialName("ActivationDate")
    val activationData: Long,
) {
    companion object
}
