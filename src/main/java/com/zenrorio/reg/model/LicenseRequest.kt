package com.zenrorio.reg.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of get-offer: the login whose offer text is asked for (empty for the general ones). */
@Serializable
data class LicenseRequest(
    @SerialName("login")
    val login: String? = ""
)
