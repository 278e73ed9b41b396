/*
 * Fetches VOD action attributes and genre-group pages from two API providers and adapts them to
 * the VodActionsSource contract. getVodActions calls the v3 collection API, and loadSerials calls
 * the v2 metadata API and wraps the outcome in Result. The platform id and the acceptable-actions
 * string are fixed at construction and sent with every actions request. The brand is read from
 * BrandProvider on each call.
 */
package app.vod.api

import app.result.Result
import app.analytics5.BrandProvider
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.model.attributes.VodActionsImpl
import vodcontent.GenreItem
import app.content.MelneNiaResponse
import com.zenrorio.vod.model.PaginationDataImpl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ApiProvider

/**
 * The dispatcher defaults to Dispatchers.IO, but only getVodActions switches to it; loadSerials
 * runs in whatever context calls it.
 */
class VodActionsRepository(
    private val vodApiV3: ApiProvider<VodCollectionApi>,
    private val acceptableActions: String,
    private val platformId: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val vodApiV2: ApiProvider<VodMetadataApi>,
    private val brandProvider: BrandProvider
) : VodActionsSource {

    /**
     * A response whose data or attributes is null ends in AppException.NotMappedException instead
     * of a null result. Network and HTTP errors are not caught here and reach the caller as thrown
     * exceptions.
     */
    override suspend fun getVodActions(metadataId: String, dreId: String): VodActionsImpl =
        withContext(dispatcher) {
            vodApiV3.get()
                .loadActions(
                    metadataId = metadataId,
                    dreId = dreId,
                    platformId = platformId,
                    platformAttr = brandProvider.getBrand(),
                    acceptableActions = acceptableActions,
                    includeLogs = false
                ).data?.attributes ?: throw AppException.NotMappedException()
        }


    override suspend fun loadSerials(
        isSerialOnly: Boolean,
        limit: Int?,
        offset: Int?
    ): Result<MelneNiaResponse> {

        // Example: with isSerialOnly false, the toString forms of MOVIE and SERIAL_WITHOUT_SEASON
        // are joined by a comma into one filter[vod_type] value; with true, only
        // SERIAL_WITH_SEASON is sent.
        val vodTypeFilter = when {
            isSerialOnly -> VodType.SERIAL_WITH_SEASON.toString()
            else -> "${VodType.MOVIE},${VodType.SERIAL_WITHOUT_SEASON}"
        }

        // Cancellation is rethrown, any other error becomes a failed result
        val response: Result<Item.ReceiveArrayItem<DTOVodGenres>> = try {
            Result.Success(
                vodApiV2.get()
                    .loadGenres(
                        vodTypeFilter, limit, offset
                    )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        // Mapping runs inside a second try, so an error while reading meta or data also becomes a
        // Failure. A failed fetch is passed on as a new Failure that carries the same error.
        return when (response) {
            is Result.Success -> try {
                // Pagination is kept only when meta is a MetaPagination; any other meta, including
                // null, leaves it null.
                val pagination = when (val meta = response.value.meta) {
                    is MetaPagination -> meta.pagination
                    else -> null
                }

                // Genre entries that are not GenreItem are dropped. Empty data still gives
                // Success with an empty list.
                Result.Success(
                    PaginationDataImpl<Any>(
                        pagination = pagination,
                        data = response.value.data.filterIsInstance<GenreItem>()
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(response.error)
        }
    }
}
