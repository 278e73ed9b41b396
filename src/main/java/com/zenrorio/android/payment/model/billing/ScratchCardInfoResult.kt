/*
 * Holds one scratch card voucher's details decoded with kotlinx.serialization. Each field is
 * filled from the JSON key named in its SerialName, and the voucher type and state are decoded
 * into their own types.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScratchCardInfoResult(
    @SerialName("VoucherTypeId")
    val voucherTypeId: VoucherType,

    @SerialName("VoucherProfileId")
    val voucherProfileId: String,

    @SerialName("VoucherProfileName")
    val voucherProfileName: String,

    @SerialName("VoucherCost")
    val voucherCost: Float,

    @SerialName("VoucherState")
    val voucherState: VoucherState,

    @SerialName("ExpirationDate")
    val expirationDate: Long,

    @SerialName("ActivatetionDate")
    val activationData: Long,

    @SerialName("SmartCardId")
    val smartCardId: String,

    @SerialName("PublicSecretCode")
    val publicSecretCode: String
) {

    /**
     * The empty companion object lets extension functions be declared on
     * ScratchCardInfoResult.Companion.
     */
    companion object
}
