/*
 * Extends the film watch item contract with an optional episode id.
 */
package com.zenrorio.feature.watch.history.model

interface EpisodeWatchItem: FilmWatchItem {
    val episodeId: String?
}
