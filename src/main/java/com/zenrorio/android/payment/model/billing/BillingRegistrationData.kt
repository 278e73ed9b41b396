/*
 * Holds a user's registration contact details decoded from JSON. Every field defaults to null, so
 * keys missing from the payload decode without error.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingRegistrationData(

    @SerialName("MobilePhoneFormated")
    val mobilePhoneFormatted: String? = null,
    @SerialName("FirstName")
    val firstName: String? = null,
    @SerialName("Email")
    val email: String? = null,
    @SerialName("MobilePhone")
    val mobilePhone: String? = null
)
