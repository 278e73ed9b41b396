package com.zenrorio.serials.contentcard

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.watch.last.LastWatchPoint

class GetSerialWatchHistoryPointsUseCaseImpl(
    private val serialsGateWay: SerialsGateWay
) : GetSerialWatchHistoryPointsUseCase {
    /**
     * Forwards directly, so an empty list or a failure from the gateway is returned unchanged.
     */
    override suspend fun invoke(param: GetSerialWatchHistoryPointsUseCase.Param): CoroutineResult<List<LastWatchPoint>> {
        return serialsGateWay.loadWatchPointsForSerial(param.serialId)
    }
}
