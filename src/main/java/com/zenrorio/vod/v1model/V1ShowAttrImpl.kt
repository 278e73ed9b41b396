/*
 * Holds a show's attributes as decoded by kotlinx.serialization. SerialName maps the hyphenated
 * JSON keys, and every field has a default, so an absent key decodes to null or false. Five fields
 * are private and read through functions: title, image URL, slug, subtitle and the adult flag.
 * Callers therefore use getTitle(), getImageUrl(), getSlug(), getSubtitle() and isAdult().
 */
package com.zenrorio.vod.v1model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A show's attributes as the content server sends them; every one may be missing.
 */
@Serializable
data class V1ShowAttrImpl(
    val name: String? = null,
    @SerialName("original-name") val originalName: String? = null,
    val description: String? = null,
    val duration: String? = null,
    val budget: String? = null,
    val part: Int? = null,
    @SerialName("season-number") val seasonNumber: Int? = null,
    val rating: Int? = null,
    val year: Int? = null,
    private val title: String? = null,
    @SerialName("poster-url") private val imageUrl: String? = null,
    private val slug: String? = null,
    private val subtitle: String? = null,
    @SerialName("is-adult") private val adult: Boolean = false,
    @SerialName("vertical-poster-url") val verticalPosterUrl: String? = null,
    @SerialName("age-rating") val ageRating: Int? = null,
    @SerialName("trailer-url") val trailerUrl: String? = null,
    @SerialName("episode-number") val episodeNumber: Int? = null,
    @SerialName("is-smoking") val isSmoking: Boolean = false,
    @SerialName("logo-url") val logoUrl: String? = null,
) {
    fun getTitle(): String? = title

    /**
     * The value comes from the JSON key poster-url, not from a key named after imageUrl.
     */
    fun getImageUrl(): String? = imageUrl

    fun getSlug(): String? = slug

    fun getSubtitle(): String? = subtitle

    /**
     * Answers false when the is-adult key was absent.
     */
    fun isAdult(): Boolean = adult
}
