/*
 * Sealed set of payloads for a series screen: a season list with the index to focus, or an episode
 * list for either an episode row or a header row.
 */
package com.zenrorio.feature.vod.serials.model

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season

sealed class DTOSeriesItem {
    data class SeasonItem(
        val seasons: List<Season>,
        val indexToFocus: Int
    ) : DTOSeriesItem()

    data class EpisodeItem(
        val episodes: List<Episode>
    ) : DTOSeriesItem()

    data class HeaderEpisodeItem(
        val episodes: List<Episode>
    ) : DTOSeriesItem()
}
