/*
 * Attributes of a show item, mostly nullable, extending java.io.Serializable so implementers can
 * go through Java serialization.
 */
package com.zenrorio.vod.v1model

import java.io.Serializable

interface V1ShowAttr : Serializable {

    /**
     * Only year is read-only, and only isSmoking is non-nullable.
     */
    val year: String?
    var originalName: String?
    var name: String?
    var ageRating: Int?
    var budget: String?
    var description: String?
    var duration: String?
    var episodeNumber: Int?
    var part: Int?
    var posterUrl: String?
    var seasonNumber: Int?
    var trailerUrl: String?
    var isSmoking: Boolean
    var verticalPosterUrl: String?
}
