/*
 * Extends the serials gateway with in-memory episodes and seasons, so single items can be looked
 * up by id after loading.
 */
package com.zenrorio.serials.repo

import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season

interface SerialsRepository : SerialsGateWay {

    fun storeEpisodes(episodes: List<Episode>?)

    fun getEpisodeById(episodeId: String): Episode?

    fun getSeasonById(seasonId: String): Season?

}
