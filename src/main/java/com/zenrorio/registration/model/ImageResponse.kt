package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer of get-image: the image asked for by key. */
@Serializable
data class ImageResponse(
    @SerialName("image")
    val image: String? = null
)
