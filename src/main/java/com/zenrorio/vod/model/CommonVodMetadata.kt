/*
 * Declares the metadata a VOD title exposes: id, name, age rating, recommendation count,
 * announcement window, monetization label, posters, year, list position and trailer.
 */
package com.zenrorio.vod.model

import com.zenrorio.vod.monetization.MonetizationLabel

interface CommonVodMetadata {
    val id: String
    val filmName: String
    val ageRating: Int
    val recommCount: Int
    val viewpointsUrl: String

    /**
     * Both announcement times are raw strings, with no parsing or format defined here.
     */
    val announcementEndTime: String
    val announcementStartTime: String
    val monetizationLabel: MonetizationLabel

    val recommendationsListName: String

    val posterUrl: String
    val verticalPosterUrl:String
    val year: Int

    val position: Int
    val trailerUrl: String
}
