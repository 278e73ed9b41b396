/*
 * Declares the suspending loaders the serial screens draw on: banners, serial metadata, actions,
 * recommendations, seasons with episodes, the next episode and watch points. Each returns a
 * CoroutineResult, so callers branch on success or failure.
 */
package com.zenrorio.serials.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.last.LastWatchPoint

interface SerialsGateWay {
    suspend fun loadSerialsBanners(): CoroutineResult<ShowCase>
    suspend fun loadSerialMetadata(id: String): CoroutineResult<SerialContentDataImpl>

    suspend fun loadActionsForId(
        dreId: String,
        metadataId: String,
        acceptableActions: String
    ): CoroutineResult<VodActions>

    suspend fun loadRecommendations(id: String): CoroutineResult<VodItems>
    suspend fun loadSeasonsWithEpisodsMetadata(id: String): CoroutineResult<List<Season>>
    /**
     * A successful result can still hold no episode, because its value type is nullable.
     */
    suspend fun loadNextEpisode(currentEpisodeMetadataId: String): CoroutineResult<SerialContentDataImpl.EpisodeImpl?>
    suspend fun loadWatchPointsForSerial(serialMetadataId: String): CoroutineResult<List<LastWatchPoint>>
}
