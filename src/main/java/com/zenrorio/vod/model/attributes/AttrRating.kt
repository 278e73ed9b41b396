/*
 * Serializable rating implementing the contentcard Rating interface, imported as RatingInfo; votes
 * may be absent.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.serials.contentcard.model.Rating as RatingInfo
import kotlinx.serialization.Serializable

@Serializable
data class AttrRating(
    override val source: String,
    override val current: String,
    override val votes: Int? = null,
) : RatingInfo {
    companion object
}
