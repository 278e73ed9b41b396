/*
 * Loads VOD actions and paged genre lists from the remote APIs. It also turns genre responses into
 * CoroutineResult values. loadActions runs on the injected dispatcher and unwraps a single-item
 * response into its attributes. loadGenres picks a type filter from isSerial and calls the v2 API.
 * It then maps the response meta and data into PaginationDataImpl. Each stage has its own try
 * block, so a mapping error becomes a Failure just like a request error, and cancellation is
 * always rethrown.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.VodType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class VodGatewayImpl(
    private val actionsApi: ActionsApi,
    private val acceptableActions: String,
    private val platformId: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val vodApiV2: VodApiImplV2
) : VodGateWay {

    override suspend fun loadActions(metadataId: String, dreId: String): VodActions =
        withContext(dispatcher) {
            // The hard cast expects a single-item response, and the nullable cast below sends a
            // missing data value to NotMappedException.
            val item = actionsApi.loadActions(metadataId, dreId, platformId, acceptableActions) as Item.ReceiveSingleItem
            val responseItem = item.data as DTOVodActions?
            responseItem?.attributes ?: throw AppException.NotMappedException()
        }

    override suspend fun loadGenres(
        isSerial: Boolean,
        limit: Int?,
        offset: Int?
    ): CoroutineResult<PaginationData<GenrePosition>> {
        // Serials with seasons are requested on their own, movies together with seasonless serials
        val result: CoroutineResult<Item.ReceiveArrayItem<DTOVodGenres>> = try {
            CoroutineResult.Success(
                vodApiV2.loadGenres(
                    if (isSerial) {
                        VodType.SERIAL_WITH_SEASON.toString()
                    } else {
                        // String concatenation calls toString on the second enum as well, so the
                        // filter is the two names joined by a comma with no space.
                        VodType.MOVIE.toString() + "," + VodType.SERIAL_WITHOUT_SEASON
                    },
                    limit,
                    offset,
                    Constant.PLATFORM
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so the calling coroutine can still be
            // cancelled.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (result) {
            is CoroutineResult.Success -> try {
                val item = result.value
                CoroutineResult.Success(
                    PaginationDataImpl(
                        (item.meta as? MetaPagination)?.pagination as GridPagination?,
                        item.data.filterIsInstance(GenrePosition::class.java)
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }
}
