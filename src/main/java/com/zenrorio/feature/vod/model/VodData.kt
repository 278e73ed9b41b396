/*
 * Holds the display data for one VOD title, with id, name, showId and vodType required and every
 * other field optional.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.persons.model.Person
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * recommCount and ageRating default to -1, and monetizationLabel defaults to NONE, while the other
 * optional fields default to null.
 */
data class VodData(
        val id: String,
        val name: String,
        val trailerUrl: String? = null,
        val year: Int? = null,
        val recommCount: Int = -1,
        val recommendationsListName: String? = null,
        val ageRating: Int? = -1,
        val verticalPosterUrl: String? = null,
        val monetizationLabel: MonetizationLabel? = MonetizationLabel.NONE,
        val showId: String,
        val persons: List<Person>? = null,
    val vodType: VodType
)
