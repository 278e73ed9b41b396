/*
 * Declares a mapper from Param to an episode display name, plus an overload that packs loose
 * arguments into Param. The overload returns filmName whenever the mapped label is empty, for
 * example when every optional field is null.
 */
package com.zenrorio.feature.vod.serials.mapping

import com.zenrorio.common.Mapper

interface EpisodeToEpisodeNameMapper : Mapper<EpisodeToEpisodeNameMapper.Param, String> {

    enum class NamePosition {
        PLAYER,
        CARD,
        CONTINUE_WATCH
    }

    fun map(
        namePosition: NamePosition,
        seasonNumber: Int? = null,
        episodeNumber: Int? = null,
        episodePart: String? = null,
        filmName: String,
    ): String =  map(
        Param(
            namePosition,
            seasonNumber,
            episodeNumber,
            episodePart
        )
    ).takeUnless { it.isNullOrEmpty() } ?: filmName

    data class Param(
        val position: NamePosition,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val episodePart: String?
    )
}
