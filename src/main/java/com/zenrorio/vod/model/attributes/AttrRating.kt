package com.zenrorio.vod.model.attributes

import app.vod.metadata.RatingInfo
import kotlinx.serialization.Serializable

/**
 * Decoding requires source and current; a missing votes becomes null.
 */
@Serializable
internal data class AttrRating(
    override val source: String,
    override val current: String,
    override val votes: Int? = null,
) : RatingInfo {
    companion object
}
