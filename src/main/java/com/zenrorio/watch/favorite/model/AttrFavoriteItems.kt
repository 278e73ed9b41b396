/*
 * Serializable attributes of a favorite item, read from kebab-case keys such as vod-type; fields
 * with no default, like name and year, must be present to decode, and the monetization label uses
 * its own serializer.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer

@Serializable
data class AttrFavoriteItems(
    @SerialName("vod-type")
    val vodType: VodType,
    val name: String,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    val monetizationLabel: MonetizationLabel? = null,
    val year: Int,
    @SerialName("end-year")
    val endYear: Int? = null,
    val duration: String? = null,
    @SerialName("added-to-favorites-at")
    val addedToFavorites: String,
) {
    /**
     * Has no backing field, so it is never serialized and always reads 0.
     */
    val position: Int
        get() = 0
    /**
     * Likewise not serialized; always null.
     */
    val coverUrl: String?
        get() = null

    companion object
}
