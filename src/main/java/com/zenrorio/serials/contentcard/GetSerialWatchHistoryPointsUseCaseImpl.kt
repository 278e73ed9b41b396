/*
 * Loads a serial's watch points from the gateway and exposes them through two interfaces. The
 * native invoke returns the LastWatchPoint list as is. The WatchHistoryPointsUseCase invoke adapts
 * that list into WatchHistoryItem results.
 */
package com.zenrorio.serials.contentcard

import app.history2.WatchHistoryItem
import app.result.Result
import app.serials.WatchHistoryPointsUseCase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.watch.last.LastWatchPoint

class GetSerialWatchHistoryPointsUseCaseImpl(
    private val serialsGateWay: SerialsGateWay
) : GetSerialWatchHistoryPointsUseCase, WatchHistoryPointsUseCase {
    override suspend fun invoke(param: GetSerialWatchHistoryPointsUseCase.Param): CoroutineResult<List<LastWatchPoint>> {
        return serialsGateWay.loadWatchPointsForSerial(param.serialId)
    }

    /** The same points for the serial card and its episodes list, each keyed by its episode's id. */
    override suspend fun invoke(params: WatchHistoryPointsUseCase.Params): Result<List<WatchHistoryItem>?> =
        when (val result = invoke(GetSerialWatchHistoryPointsUseCase.Param(params.seriesId))) {
            is CoroutineResult.Success -> Result.Success(result.value.map { point ->
                object : WatchHistoryItem {
                    // The point's metadataId serves as the item's content id.
                    override fun getContentId() = point.metadataId
                    override fun getWatchStatus() = point.watchStatus
                    override fun getProgress() = point.progress
                    override fun getDuration() = point.duration
                }
            })
            is CoroutineResult.Failure -> Result.Failure(result.value)
        }
}
