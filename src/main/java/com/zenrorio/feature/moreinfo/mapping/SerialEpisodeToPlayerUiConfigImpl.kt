/*
 * Builds a PlayerUiConfiguration from an optional episode, substituting defaults for every field
 * the episode cannot supply.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper

class SerialEpisodeToPlayerUiConfigImpl(
        private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper
) : SerialEpisodeToPlayerUiConfig {



    override fun map(value: SerialEpisodeToPlayerUiConfig.Param): PlayerUiConfiguration {
        val e = value.episode
        // The name falls back from the episode's filmName to the param's filmName, then to an
        // empty string; for example, a null episode with filmName "X" yields "X".
        val fileName = e?.filmName ?: value.filmName ?: ""
        val posterUrl = e?.posterUrl ?: ""
        val ageRating = e?.ageRating
        // A missing episode leaves ageRating null and isSmoking false.
        val isSmoking = e?.isSmoking ?: false

        // The configuration carries the episode by its number, part and season.
        return PlayerUiConfiguration(
                name = fileName,
                episodeNumber = e?.episodeNumber,
                episodePart = e?.episodePart,
                episodeSeason = e?.seasonNumber,
                posterUrl = posterUrl,
                ageRating = ageRating,
                isSmoking = isSmoking
        )
    }
}
