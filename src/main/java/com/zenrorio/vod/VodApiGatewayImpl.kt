/*
 * Wraps three remote APIs (VodApiV3, VodApiV2 and CatchUpApiV1) behind VodApiGateway and turns
 * every result into a CoroutineResult. Each load method makes one network call, then maps the raw
 * response with an injected mapper. The call and the mapping sit in separate try blocks, so a
 * network error returns Failure before any mapping runs. CancellationException is rethrown in
 * every catch so coroutine cancellation reaches the caller instead of becoming a Failure. The
 * class holds only its injected dependencies, and the filter-building extensions below are shared
 * by the feed, genre and collection loaders.
 */
package com.zenrorio.vod

import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionContentItem
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.api.VodApiV2
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodType
import java.util.concurrent.CancellationException

class VodApiGatewayImpl(
    private val vodApiV3: VodApiV3,
    private val vodApiV2: VodApiV2,
    private val catchUpApiV1: CatchUpApiV1,
    private val mapVodItemsFromNetwork: DTOVodItemsToVodItemsMapper,
    private val mapDTOProgramToRecommendation: ProgramToRecommendation,
    private val mapVodCollectionContentItem: DtoVodCollectionItemToCollectionContentItem,
    private val mapArrayItemToVodItems: ArrayItemToVodItems,
    private val timezone: TimezoneInteractor,
) : VodApiGateway {

    override suspend fun loadVodFeedItems(
        feedId: String?,
        limit: Int?,
        offset: Int?,
        vodTypes: List<VodType>,
        filters: Map<String, List<String>>?,
        ordering: String?,
    ): CoroutineResult<VodItems> {
        // Cancellation is rethrown; any other error is returned as a Failure.
        val response = try {
            // The types become lowercase names joined by commas: types named Movie and Serial
            // would be sent as "movie,serial". Null filters become an empty map through orEmpty,
            // so the API always receives a map.
            vodApiV3.getFeedItems(feedId, limit, offset, vodTypes.joinToString(",") { it.name.lowercase() }, filters?.toFilterQuery().orEmpty(), ordering)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        return try {
            CoroutineResult.Success(mapVodItemsFromNetwork(response))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * feedId is not sent to the catch-up API. It only tags each mapped recommendation, together
     * with that item's position.
     */
    override suspend fun loadVodCatchupItems(feedId: String, limit: Int?, offset: Int?): CoroutineResult<PaginationData<RecommendationImpl.Film.Catchup>> {
        val response = try {
            catchUpApiV1.getCatchupWithOffset(limit, offset, timezone.getTimezonePostfix())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        return try {
            // Pagination is null when meta is not a MetaPagination. Null programs are removed
            // before mapIndexed, so indexes count only the non-null entries: data [p0, null, p1]
            // gives p1 index 1. If the mapper returns anything other than a Catchup film, the cast
            // throws, and the catch below turns that into a Failure.
            CoroutineResult.Success(
                PaginationDataImpl(
                    (response.meta as? MetaPagination)?.pagination,
                    response.data.filterNotNull().mapIndexed { index, program ->
                        mapDTOProgramToRecommendation(ProgramToRecommendation.Param(feedId, index, program)) as RecommendationImpl.Film.Catchup
                    }
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    override suspend fun loadMoreInfoVodRecommendations(metadataId: String, limit: Int, offset: Int): CoroutineResult<PaginationData<VodItem>> {
        val response = try {
            vodApiV2.loadRecommendations(metadataId, true, limit, offset)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        val vodItems = try {
            // The mapper's result may be null, and the next step handles that case.
            mapArrayItemToVodItems(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        return try {
            // Pagination here comes from the mapped result, not from response.meta. A null mapping
            // gives null pagination and an empty list.
            CoroutineResult.Success(PaginationDataImpl(vodItems?.pagination, vodItems?.vodItems ?: emptyList()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    override suspend fun loadGenreVodItems(
        genreId: String,
        isSerial: Boolean,
        limit: Int?,
        offset: Int?,
        filters: Map<String, List<String>>?,
        ordering: String?,
    ): CoroutineResult<PaginationData<VodItem>> {
        val response = try {
            // Serials are requested as "serial_with_season". Otherwise both films and season-less
            // serials are requested as "movie,serial_without_season".
            val vodTypes = if (isSerial) SERIAL_WITH_SEASON else "$MOVIE,$SERIAL_WITHOUT_SEASON"
            vodApiV3.loadGenreMovies(genreId, vodTypes, limit, offset, filters?.toFilterQuery().orEmpty(), ordering)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        return try {
            CoroutineResult.Success(
                PaginationDataImpl(
                    (response.meta as? MetaPagination)?.pagination,
                    mapArrayItemToVodItems(response)?.vodItems ?: emptyList()
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    override suspend fun loadCollectionContentItems(
        collectionId: String,
        limit: Int?,
        offset: Int?,
        filters: Map<String, List<String>>?,
        ordering: String?,
    ): CoroutineResult<PaginationData<IpVod>> {
        val response = try {
            vodApiV3.loadVodCollectionContentItems(collectionId, limit, offset, filters?.toFilterQuery().orEmpty(), ordering)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        return try {
            CoroutineResult.Success(
                PaginationDataImpl(
                    (response.meta as? MetaPagination)?.pagination,
                    response.data.mapNotNull { item ->
                        if (item != null) {
                            mapVodCollectionContentItem(item)
                        } else {
                            null
                        }
                    }
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    // Turns filters into "filter[key]" -> "v1,v2" query parameters.
    private fun Map<String, List<String>>.toFilterQuery(): Map<String, String> {
        // Only values are lowercased and keys keep their case: {"Genre": ["Drama","Comedy"]}
        // becomes {"filter[Genre]": "drama,comedy"}. An empty value list gives an empty string.
        // Keys stay distinct because wrapping in brackets keeps different keys different.
        return entries.associate { entry -> entry.key.toFilterKeyQuery() to entry.value.toFilterValueQuery() }
    }

    private fun String.toFilterKeyQuery() = "filter[$this]"

    private fun List<String>.toFilterValueQuery() = joinToString(",") { it.lowercase() }

    /**
     * These tokens are the VOD type values that loadGenreVodItems sends in its query. They are
     * kept in lowercase to match the lowercase names sent by loadVodFeedItems.
     */
    companion object {
        private const val MOVIE = "movie"
        private const val SERIAL_WITHOUT_SEASON = "serial_without_season"
        private const val SERIAL_WITH_SEASON = "serial_with_season"
    }
}
