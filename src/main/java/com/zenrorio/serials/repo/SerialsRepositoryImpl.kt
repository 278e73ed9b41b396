/*
 * Wraps a serials gateway and forwards its calls, except season loading. That load is intercepted
 * to cache the loaded seasons and their flattened episodes for id lookups. storeEpisodes replaces
 * the episode cache directly, so lookups reflect whichever of the two calls ran last.
 */
package com.zenrorio.serials.repo

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season

class SerialsRepositoryImpl(
    private val serialsGateWay: SerialsGateWay
) : SerialsRepository, SerialsGateWay by serialsGateWay {

    /**
     * Both caches stay null until a load or a store, and until then every lookup returns null.
     */
    private var episodes: List<Episode>? = null
    private var seasons: List<Season>? = null

    override fun getEpisodeById(episodeId: String): Episode? {
        // This is a linear scan, and with duplicate ids the first match wins.
        return episodes?.firstOrNull {
            it.id == episodeId
        }
    }

    override fun getSeasonById(seasonId: String): Season? {
        return seasons?.firstOrNull {
            it.id == seasonId
        }
    }

    override suspend fun loadSeasonsWithEpisodsMetadata(id: String): CoroutineResult<List<Season>> {
        val seasonsCoroutineResult = serialsGateWay.loadSeasonsWithEpisodsMetadata(id)
        // When getOrNull yields no list, both caches become null, discarding earlier data. The
        // result is still returned unchanged.
        seasons = seasonsCoroutineResult.getOrNull()
        // Seasons without an episode list are skipped. For example, seasons with 3, none and 2
        // episodes give 5 cached episodes in season order.
        episodes = seasons?.mapNotNull { it.episodes }?.flatten()
        return seasonsCoroutineResult
    }

    override fun storeEpisodes(episodes: List<Episode>?) {
        this.episodes = episodes
    }

    companion object {
        const val TAG = "SerialsRepositoryImpl"
    }
}
