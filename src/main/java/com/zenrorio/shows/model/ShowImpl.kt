/*
 * Combines the Show card contract and the V1ShowAttr contract in one concrete object. Id,
 * countries, genres, staff and year are fixed at construction, while the other properties are vars
 * that can be reassigned later.
 */
package com.zenrorio.shows.model

import com.zenrorio.contentcard.model.Show
import com.zenrorio.vod.v1model.V1ShowAttr

/**
 * Internal, so only this module can construct it, and each property overrides a member of Show or
 * V1ShowAttr.
 */
internal class ShowImpl(
    override val showId: String,
    override val countries: String,
    override val genres: String,
    override val staff: List<String>,
    override var name: String?,
    override var originalName: String?,
    override val year: String?,
    override var posterUrl: String?,
    override var verticalPosterUrl: String?,
    override var ageRating: Int?,
    override var description: String?,
    override var trailerUrl: String?,
    override var duration: String?,
    override var budget: String?,
    override var seasonNumber: Int?,
    override var episodeNumber: Int?,
    override var isSmoking: Boolean,
    override var part: Int?
) : Show, V1ShowAttr
