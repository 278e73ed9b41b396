package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

/** The offer server's error body (a 500 answer to the offer request): its code and message. */
@Serializable
data class ErrorGetOfferResponse(
    val code: String = "",
    val message: String = "",
)
