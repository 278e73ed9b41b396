/*
 * Registration reply decoded from JSON; every field is nullable and defaults to null when its key
 * is absent, and parcelization lets Android components pass it.
 */
package com.zenrorio.registration.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class RegistrationResponse(
    @SerialName("expiry_time")
    val expiryTime: Long? = null,
    @SerialName("message")
    val message: String? = null,
    @SerialName("token")
    val token: String? = null
) : Parcelable
