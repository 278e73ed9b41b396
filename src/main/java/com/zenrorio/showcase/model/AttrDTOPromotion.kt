/*
 * Carries a promotion's caption with optional banner and image URLs.
 */
package com.zenrorio.showcase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The URL fields map to the hyphenated keys banner-url and image-url and default to null when
 * absent.
 */
@Serializable
data class AttrDTOPromotion(
    val caption: String,
    @SerialName("banner-url")
    val bannerUrl: String? = null,
    @SerialName("image-url")
    val imageUrl: String? = null
)
