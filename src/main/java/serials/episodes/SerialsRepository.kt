/*
 * Keeps the last loaded seasons and a flat episode list so episodes can be found by id, and
 * forwards other SerialsGateway calls to the wrapped gateway. The episode list comes from
 * whichever of loadSeasons or updateEpisodes ran last.
 */
package serials.episodes

import app.catalog.SerialsGateway
import app.result.Result
import app.serials.EpisodesRepository
import app.result.getOrNull
import com.zenrorio.serials.contentcard.model.season.Season
import tvod.TvodItem

class SerialsRepository(private val serialsGateWay: SerialsGateway) : EpisodesRepository, SerialsGateway by serialsGateWay {

    private var responses: List<Season>? = null
    private var episodes: List<TvodItem>? = null

    override fun updateEpisodes(episodes: List<TvodItem>?) {
        this.episodes = episodes
    }

    // Caches the loaded seasons and flattens their episodes for lookup
    override suspend fun loadSeasons(seasonId: String): Result<List<Season>> {
        val response = serialsGateWay.loadSeasons(seasonId)
        responses = response.getOrNull()
        // Seasons with no episodes are skipped, and any episode that is not a TvodItem is dropped.
        episodes = responses?.mapNotNull { it.episodes }?.flatten()?.filterIsInstance<TvodItem>()
        return response
    }

    /**
     * Returns null until episodes are set, or when no id matches.
     */
    override fun findEpisode(episodeId: String): TvodItem? = episodes?.find { it.id == episodeId }

    companion object
}
