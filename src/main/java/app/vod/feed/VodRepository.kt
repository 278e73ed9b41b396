/*
 * Loads catch-up programs, VOD collections, series, feed lists and collection items from three API
 * providers and returns each as a Result. Every public method makes its API call inside
 * runCatchingResult and then converts the response with mapCatchingResult. An exception thrown by
 * either the call or the conversion therefore becomes Result.Failure, while coroutine cancellation
 * still propagates. Filter maps are rewritten into bracketed query keys by mapFilters before they
 * are sent.
 */
package app.vod.feed

import app.api.ApiProvider
import app.api.catchup.CatchupApi
import app.recommendation.mapping.CatchupMapping
import app.result.Result
import app.showcase.mapper.VodItemMapper
import com.zenrorio.common.TimezoneInteractor as Timezone
import app.vod.api.VodCollectionApi
import app.vod.api.VodMetadataApi
import app.content.MelneNiaResponse
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType
import java.util.concurrent.CancellationException
import vod.VodCollectionItemMapper

internal class VodRepository constructor(
    private val vodApiV3: ApiProvider<VodCollectionApi>,
    private val vodApiV2: ApiProvider<VodMetadataApi>,
    private val catchUpApiV1: ApiProvider<CatchupApi>,
    private val mapVodItemsFromNetwork: VodMapper,
    private val mapDTOProgramToRecommendation: CatchupMapping,
    private val mapVodCollectionContentItem: VodCollectionItemMapper,
    private val mapArrayItemToVodItems: VodItemMapper,
    private val timezone: Timezone,
) : ContentApi {

    override suspend fun loadCatchupPrograms(
        feed: String, offset: Int?, limit: Int?,
    ) = runCatchingResult {
        // If the provider returns another type, the cast throws ClassCastException, which
        // runCatchingResult turns into a Failure result.
        val api = catchUpApiV1.get() as CatchupApi
        api.getCatchupWithOffset(limit = limit, offset = offset, timezone = timezone.getTimezonePostfix())
    }.mapCatchingResult { response ->
        val metaPagination = response.meta as? MetaPagination
        val categoryPagination = metaPagination?.pagination

        // Null programs are dropped before indexing, so position counts only the kept entries:
        // data [a, null, b] gives positions 0 and 1.
        val programs = response.data.filterNotNull().mapIndexed { index, program ->
            mapDTOProgramToRecommendation(
                CatchupMapping.Param(
                    feed = feed,
                    position = index,
                    program = program
                )
            )
        }

        PaginationDataImpl<Any>(categoryPagination, programs)
    }

    override suspend fun loadVodCollection(id: String, offset: Int, limit: Int) = runCatchingResult {
        val api = vodApiV2.get() as VodMetadataApi
        val result = api.loadRecommendations(id, true, offset, limit)
        // The mapper's result may be null; the next step then produces null pagination and an
        // empty item list.
        mapArrayItemToVodItems(result)
    }
        .mapCatchingResult { extraInfo ->
            PaginationDataImpl<Any>(extraInfo?.pagination, extraInfo?.vodItems ?: emptyList())
        }

    override suspend fun loadSeries(
        id: String, seasons: Boolean, offset: Int?, limit: Int?,
        filter: Map<String, List<String>>?, sort: String?,
    ) = runCatchingResult {
        val api = vodApiV3.get() as VodCollectionApi
        api.loadGenreMovies(
            groupId = id,
            filterVodType = if (seasons) "serial_with_season"
            else "movie,serial_without_season",
            offset = offset,
            limit = limit,
            filters = filter?.mapFilters() ?: emptyMap(),
            ordering = sort.orEmpty(),
        )
    }.mapCatchingResult { response ->
        val metaPagination = response.meta as? MetaPagination
        val categoryPagination = metaPagination?.pagination
        // Pagination here is taken from the response meta, not from the mapper's result as in
        // loadVodCollection.
        val extraInfo = mapArrayItemToVodItems(response)
        PaginationDataImpl<Any>(categoryPagination, extraInfo?.vodItems ?: emptyList())
    }

    override suspend fun loadVodList(
        id: String,
        offset: Int?,
        limit: Int?,
        types: List<VodType>,
        filter: Map<String, List<String>>?,
        sort: String?,
    ) = runCatchingResult {
        val api = vodApiV3.get() as VodCollectionApi
        api.getFeedItems(
            feedId = id,
            offset = offset,
            limit = limit,
            vodTypes = types.joinToString(",") { vodType -> vodType.name.lowercase() },
            filters = filter?.mapFilters() ?: emptyMap(),
            ordering = sort
        )
    }.mapCatchingResult(mapVodItemsFromNetwork::invoke)



    override suspend fun loadVodCollectionItems(
        id: String,
        offset: Int?,
        limit: Int?,
        filter: Map<String, List<String>>?,
        sort: String?
    ) = runCatchingResult {
        val api = vodApiV3.get() as VodCollectionApi
        api.loadVodCollectionContentItems(
            collectionId = id,
            offset = offset,
            limit = limit,
            filters = filter?.mapFilters() ?: emptyMap(),
            ordering = sort,
        )
    }.mapCatchingResult { receiveArrayItem ->
        val metaPagination = receiveArrayItem.meta as? MetaPagination
        val categoryPagination = metaPagination?.pagination
        // Null entries are skipped and never reach the collection item mapper.
        val items = receiveArrayItem.data.mapNotNull { it?.let(mapVodCollectionContentItem::invoke) }
        PaginationDataImpl<Any>(categoryPagination, items)
    }

    // Cancellation is rethrown so that coroutine cancellation is not turned into a failure result.
    private inline fun <T> runCatchingResult(block: () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    /**
     * A Failure is rebuilt only to change its type parameter, and an exception thrown by transform
     * is caught the same way as one thrown by the network call.
     */
    private inline fun <T, R> Result<T>.mapCatchingResult(transform: (T) -> R): Result<R> = when (this) {
        is Result.Success -> runCatchingResult { transform(value) }
        is Result.Failure -> Result.Failure(error)
    }

    /**
     * For example, {"genre": ["Drama", "Comedy"]} becomes {"filter[genre]": "drama,comedy"}.
     */
    private fun Map<String, List<String>>.mapFilters(): Map<String, String> = entries.associate { it.key.filterKey() to it.value.joinLowercaseValues() }

    private fun List<String>.joinLowercaseValues() = joinToString(",", transform = String::lowercase)

    private fun String.filterKey() = "filter[$this]"

    companion object
}
