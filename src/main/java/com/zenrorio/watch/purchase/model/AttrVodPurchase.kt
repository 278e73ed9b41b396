/*
 * Holds the attributes of a VOD purchase for serialization: a name, optional poster URLs, expiry
 * message and season number, and a VOD type.
 */
package com.zenrorio.watch.purchase.model

import com.zenrorio.vod.model.VodType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required when decoding; a missing key takes its default, so vodType falls back to
 * MOVIE.
 */
@Serializable
data class AttrVodPurchase(var name: String, @SerialName("poster-url") val posterUrl: String? = null, @SerialName("vertical-poster-url") val verticalPosterUrl: String? = null,
                           @SerialName("expire-message") val expireMessage: String? = null, @SerialName("vod-type") val vodType: VodType = VodType.MOVIE, @SerialName("season-number") val seasonNumber: Int? = null)
