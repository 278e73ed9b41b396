/*
 * Builds episode labels from the season number, episode number and part, choosing which fields
 * appear and in what order by NamePosition. The three resource strings are read once, at
 * construction. map picks one builder per position, and each builder passes an insertion-ordered
 * map to buildForName.
 */
package com.zenrorio.feature.vod.serials.mapping

import com.zenrorio.R
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper.NamePosition
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper.Param
import com.zenrorio.tools.helpers.ResourcesProvider

class EpisodeToEpisodeNameMapperImpl(
    resourcesProvider: ResourcesProvider
) : EpisodeToEpisodeNameMapper {

    private val episodeTitle = resourcesProvider.getString(R.string.episode)
    private val episodePartTitle = resourcesProvider.getString(R.string.part)
    private val seasonTitle = resourcesProvider.getString(R.string.season)
    
    /**
     * Null fields are dropped and the rest are joined with the default ", " separator. With
     * episode 3, no part and season 2, the player label is "<episode title> 3, <season title> 2".
     * If every field is null, the result is an empty string.
     */
    private fun buildForName(fields: LinkedHashMap<String, Any?>): String = fields
        .filterValues { it != null }
        .toList()
        .joinToString { "${it.first} ${it.second}" }

    private fun buildPlayerEpisodeName(
        episodeNumber: Int?,
        episodePart: String?,
        seasonNumber: Int?
    ) = buildForName(
        linkedMapOf(
            episodeTitle to episodeNumber,
            episodePartTitle to episodePart,
            seasonTitle to seasonNumber
        )
    )

    private fun buildCardEpisodeName(
        episodeNumber: Int?,
        episodePart: String?
    ) = buildForName(
        linkedMapOf(
            episodeTitle to episodeNumber,
            episodePartTitle to episodePart
        )
    )

    /**
     * Unlike the other builders, this one puts the season before the episode and leaves out the
     * part.
     */
    private fun buildMelneNia(
        episodeNumber: Int?,
        seasonNumber: Int?
    ) = buildForName(
        linkedMapOf(
            seasonTitle to seasonNumber,
            episodeTitle to episodeNumber
        )
    )

    override fun map(value: Param): String = when (value.position) {
        NamePosition.PLAYER -> buildPlayerEpisodeName(value.episodeNumber, value.episodePart, value.seasonNumber)
        NamePosition.CARD -> buildCardEpisodeName(value.episodeNumber, value.episodePart)
        NamePosition.CONTINUE_WATCH -> buildMelneNia(value.episodeNumber, value.seasonNumber)
    }
}
