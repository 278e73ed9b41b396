/*
 * Holds one recommendation entry for kotlinx.serialization, mapping hyphenated keys through
 * SerialName and decoding type with RecommendationTypeSerializer instead of the generated
 * serializer.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.model.DTOFeeds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.RecommendationTypeSerializer

/**
 * Decoding fails if type or position is absent, since neither has a default; each other field
 * falls back to null, except posterUrl, which falls back to an empty string.
 */
@Serializable
data class AttrRecommendations(

    @SerialName("feed")
    val feed: DTOFeeds? = null,

    @Serializable(with = RecommendationTypeSerializer::class)
    @SerialName("type")
    val type: RecommendationType,

    @SerialName("description")
    val description: String? = null,

    @SerialName("poster-url")
    val posterUrl: String = "",

    @SerialName("position")
    val position: Int,

    @SerialName("show-time")
    val showTime: Int? = null,

    @SerialName("expire-date")
    val expireDate: String? = null
)
