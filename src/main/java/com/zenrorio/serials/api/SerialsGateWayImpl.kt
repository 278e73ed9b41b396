/*
 * Fetches serial data from two VOD API versions and turns each raw response into a domain model
 * wrapped in a CoroutineResult. Every load method follows the same two steps. First it calls the
 * API inside a try that turns any non-cancellation throwable into a Failure. Then it maps a
 * Success through the matching mapper. The mapping runs outside the try, so a mapper exception or
 * a null forced with !! reaches the caller rather than becoming a Failure. Watch points are passed
 * straight through from melneNiaEntity without this wrapping.
 */
package com.zenrorio.serials.api

import com.zenrorio.common.GateWay
import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodes
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.serials.mapping.SingleItemToActionMapper
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapper
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.api.VodApiV2
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.MelneNiaEntity
import java.util.concurrent.CancellationException

/**
 * Mappers and API clients are injected, and isSerialsEnabled is fixed at construction and read
 * only by the recommendations request.
 */
internal class SerialsGateWayImpl(
    private val itemToAction: SingleItemToActionMapper,
    private val itemToSerialContentData: SingleItemToSerialContentDataMapper,
    private val arrayItemToBanner: ArrayItemToBannerMapper,
    private val arrayItemToSeasonWithEpisodes: ArrayItemToSeasonWithEpisodes,
    private val arrayItemToVodItems: ArrayItemToVodItems,
    private val vodApiV3: VodApiV3,
    private val vodApiV2: VodApiV2,
    private val melneNiaEntity: MelneNiaEntity,
    private val isSerialsEnabled: Boolean,
) : GateWay(), SerialsGateWay {

    override suspend fun loadSerialsBanners(): CoroutineResult<ShowCase> {
        // Only the request is guarded; cancellation is rethrown, other errors become a Failure
        val response = try {
            CoroutineResult.Success(vodApiV2.loadBanner())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // The when covers both Success and Failure, and a Failure is rebuilt with the same value
        // so that its type parameter changes from the raw response to ShowCase.
        return when (response) {
            is CoroutineResult.Success -> CoroutineResult.Success(arrayItemToBanner(response.value)!!)
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun loadSerialMetadata(id: String): CoroutineResult<SerialContentDataImpl> {
        val response = try {
            CoroutineResult.Success(vodApiV2.loadMetadata(id))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // If the mapper returns null, the !! throws a NullPointerException to the caller, because
        // this step sits outside the guarded request.
        return when (response) {
            is CoroutineResult.Success -> CoroutineResult.Success(itemToSerialContentData(response.value)!!)
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun loadSeasonsWithEpisodsMetadata(id: String): CoroutineResult<List<Season>> {
        val response = try {
            CoroutineResult.Success(vodApiV2.loadSeasonsSerialMetadata(id))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // This mapper's result is passed on without !!, so no null check is made at this point.
        return when (response) {
            is CoroutineResult.Success -> CoroutineResult.Success(arrayItemToSeasonWithEpisodes(response.value))
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun loadRecommendations(id: String): CoroutineResult<VodItems> {
        val response = try {
            // The flag goes to the API together with the id, and this is the only request in this
            // class that takes it.
            CoroutineResult.Success(vodApiV2.loadRecommendations(id, isSerialsEnabled))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> CoroutineResult.Success(arrayItemToVodItems(response.value)!!)
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun loadNextEpisode(currentEpisodeMetadataId: String): CoroutineResult<SerialContentDataImpl.EpisodeImpl?> {
        val response = try {
            CoroutineResult.Success(vodApiV2.loadNextEpisode(currentEpisodeMetadataId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // A mapped result that is null or not an EpisodeImpl becomes Success(null) rather than a
        // Failure, so callers must handle a null value inside a Success.
        return when (response) {
            is CoroutineResult.Success -> CoroutineResult.Success(
                itemToSerialContentData(response.value) as? SerialContentDataImpl.EpisodeImpl
            )
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    override suspend fun loadActionsForId(
        dreId: String,
        metadataId: String,
        acceptableActions: String,
    ): CoroutineResult<VodActions> {
        val response = try {
            // The named arguments list metadataId before dreId, the reverse of this method's
            // parameter order, and the names alone decide which value goes where.
            CoroutineResult.Success(vodApiV3.loadActions(
                metadataId = metadataId,
                dreId = dreId,
                acceptableActions = acceptableActions
            ))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> CoroutineResult.Success(itemToAction(response.value)!!)
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }

    /**
     * The entity's result is returned unchanged, and since there is no try/catch here, any
     * exception it throws reaches the caller.
     */
    override suspend fun loadWatchPointsForSerial(serialMetadataId: String): CoroutineResult<List<LastWatchPoint>> =
        melneNiaEntity.getAllContinueWatchesForSerial(serialMetadataId)
}
