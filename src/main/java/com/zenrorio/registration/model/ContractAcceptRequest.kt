package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of set-offer-accept-date: who accepted the offer and when. */
@Serializable
data class ContractAcceptRequest(
    @SerialName("login")
    val login: String? = null,
    @SerialName("accept_date")
    val acceptDate: String,
    @SerialName("guid")
    val guid: String? = null
)
