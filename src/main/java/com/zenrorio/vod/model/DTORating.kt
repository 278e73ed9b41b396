package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrRating
import kotlinx.serialization.Serializable
import app.vod.metadata.RatingInfo

@Serializable
data class DTORating(
    override val id: String,
    override val type: String,
    val attributes: AttrRating
) : SerialData(), RatingInfo {
    /**
     * RatingInfo values are read from attributes on every access rather than copied at
     * construction; only ratingValue may be null.
     */
    override val ratingValue: Int?
        get() = attributes.ratingValue
    override val ratingTitle: String
        get() = attributes.ratingTitle
    override val ratingCode: String
        get() = attributes.ratingCode
}
