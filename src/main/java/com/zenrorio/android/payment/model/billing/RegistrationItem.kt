/*
 * Holds one agreement registration record for serialization, mapping PascalCase keys onto Kotlin
 * properties through SerialName.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only agreementNumber and data have no default, so decoding fails when either key is absent; any
 * other missing key decodes to null.
 */
@Serializable
data class RegistrationItem(
    @SerialName("AddInfo")
    val addInfo: String? = null,
    @SerialName("AgreementDate")
    val agreementDate: Long? = null,
    @SerialName("AgreementNumber")
    val agreementNumber: String,
    @SerialName("AgreementState")
    val agreementState: Int? = null,
    @SerialName("Data")
    val data: BillingRegistrationData,
    @SerialName("DealerAid")
    val dealerAid: String? = null,
    @SerialName("DealerId")
    val dealerId: String? = null,
    @SerialName("ScanCopyDocumentId")
    val scanCopyDocumentId: String? = null
)
