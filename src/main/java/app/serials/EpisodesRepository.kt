package app.serials

import tvod.TvodItem

/** The episodes of the serial loaded last, looked up by id when one is played. */
interface EpisodesRepository {
    fun findEpisode(episodeId: String): TvodItem?

    fun updateEpisodes(episodes: List<TvodItem>?)
}
