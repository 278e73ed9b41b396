package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of register-nonstb-abonent-v2: sign-in or registration by phone and ID, with the code once sent. */
@Serializable
data class AuthOrRegRequest(
    @SerialName("phone")
    val phone: String? = null,
    @SerialName("operation_system")
    val operationSystem: String? = null,
    @SerialName("id")
    val id: String? = null,
    @SerialName("confirm_code")
    val confirmCode: String? = null,
    @SerialName("ask_id")
    val askId: Boolean = false
)
