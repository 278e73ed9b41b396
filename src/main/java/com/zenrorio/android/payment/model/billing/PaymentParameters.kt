/*
 * Serializable identifier and value pair for one payment parameter, mapped to PascalCase JSON
 * keys.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentParameters(
    @SerialName("ParameterId") val parameterId: String,
    @SerialName("ParameterValue") val parameterValue: String,
) {
    companion object
}
