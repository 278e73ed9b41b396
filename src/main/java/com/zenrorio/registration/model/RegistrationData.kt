/*
 * Registration input holder; phone is required, login may be null, and authCode defaults to null.
 */
package com.zenrorio.registration.model

data class RegistrationData(
    val login:String?,
    val phone: String,
    val authCode: String? = null
)
