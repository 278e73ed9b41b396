/*
 * Defines playback position: season data defaults to null, episode index is required.
 */
package com.zenrorio.feature.vod.serials.model

interface SeriesMelneNia {
    val seasonIndex: Int?
        get() = null
    val seasonId: String?
        get() = null

    val episodeIndex: Int
}
