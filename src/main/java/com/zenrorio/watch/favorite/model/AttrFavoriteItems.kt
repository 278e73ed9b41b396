package com.zenrorio.watch.favorite.model

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer
import app.tv.vod.VodItem

/**
 * JSON keys are kebab-case via SerialName; year, name, vodType and addedToFavorites have no
 * default, so decoding fails when they are missing.
 */
@Serializable
data class AttrFavoriteItems(
    @SerialName("vod-type")
    override val vodType: VodType,
    override val name: String,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    override val monetizationLabel: MonetizationLabel? = null,
    val year: Int,
    @SerialName("end-year")
    val endYear: Int? = null,
    val duration: String? = null,
    @SerialName("added-to-favorites-at")
    val addedToFavorites: String,
) : VodItem {
    /**
     * Neither value comes from the payload: position is always 0, coverUrl always null.
     */
    override val position: Int
        get() = 0
    override val coverUrl: String?
        get() = null

    companion object
}
