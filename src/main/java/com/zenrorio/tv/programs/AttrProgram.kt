package com.zenrorio.tv.programs

import dev.drewhamilton.poko.Poko
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A programme's attributes as the content server sends them; times are the raw UTC strings that
 * DTOProgram parses.
 */
@Poko
@Serializable
class AttrProgram(
    val name: String? = null,
    val description: String? = null,
    @SerialName("start-time") val startTime: String? = null,
    @SerialName("end-time") val endTime: String? = null,
    @SerialName("catchup-expire-time") val catchupExpireTimeString: String? = null,
    @SerialName("age-rating") val ageRating: Int? = null,
    @SerialName("poster-url") val posterUrl: String? = null,
    @SerialName("trailer-url") val trailerUrl: String? = null,
    @SerialName("season-number") val seasonNumber: Int? = null,
    @SerialName("episode-number") val episodeNumber: Int? = null,
    val part: Int? = null,
    @SerialName("is-blackout-so") val isBlackoutSo: Boolean = false,
    @SerialName("is-blackout-live") val isBlackoutLive: Boolean = false,
    @SerialName("is-blackout-cu") val isBlackoutCu: Boolean = false,
    @SerialName("blackout-cu-start") val blackoutCuStart: String? = null,
)
