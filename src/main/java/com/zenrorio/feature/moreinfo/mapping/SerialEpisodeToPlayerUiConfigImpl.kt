package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper

class SerialEpisodeToPlayerUiConfigImpl(
        private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper
) : SerialEpisodeToPlayerUiConfig {



    override fun map(value: SerialEpisodeToPlayerUiConfig.Param): PlayerUiConfiguration {
        val e = value.episode
        // The episode's film name takes priority over the param's. With neither, the title is an
        // empty string.
        val fileName = e?.filmName ?: value.filmName ?: ""
        // Without an episode there is no episode name, so it stays null.
        val episodeName = e?.let {
            episodeToEpisodeNameMapper.map(
                    EpisodeToEpisodeNameMapper.NamePosition.PLAYER,
                    it.seasonNumber,
                    it.episodeNumber,
                    it.episodePart,
                    it.filmName
            )
        }
        val posterUrl = e?.posterUrl ?: ""
        val ageRating = e?.ageRating
        // A missing episode counts as non-smoking and gets an empty poster URL.
        val isSmoking = e?.isSmoking ?: false
        val error = value.error

        // The player shows the season, episode and part beside the title; the episode's full name
        // and the error are not part of its configuration.
        return PlayerUiConfiguration(
                name = fileName,
                episodeNumber = e?.episodeNumber,
                episodePart = e?.episodePart,
                episodeSeason = e?.seasonNumber,
                posterUrl = posterUrl,
                ageRating = ageRating,
                isSmoking = isSmoking,
        )
    }
}
