package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrRating
import kotlinx.serialization.Serializable
import com.zenrorio.serials.contentcard.model.Rating as RatingInfo

@Serializable
data class DTORating(
    override val id: String,
    override val type: String,
    val attributes: AttrRating
) : SerialData(), RatingInfo {
    /**
     * RatingInfo values are read from attributes on every access rather than copied at
     * construction; only votes may be null.
     */
    override val votes: Int?
        get() = attributes.votes
    override val source: String
        get() = attributes.source
    override val current: String
        get() = attributes.current
}
