/*
 * Defines the use case that loads the last watch points for one serial, found by its id.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.common.UseCase
import com.zenrorio.watch.last.LastWatchPoint

interface GetSerialWatchHistoryPointsUseCase :
    UseCase<GetSerialWatchHistoryPointsUseCase.Param, List<LastWatchPoint>> {
    data class Param(val serialId: String) : UseCase.Param
}
