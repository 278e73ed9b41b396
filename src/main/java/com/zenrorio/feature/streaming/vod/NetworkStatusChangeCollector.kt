/*
 * Turns connection states into a Boolean stream: ONLINE emits true downstream, while NO_MDS and
 * NO_INTERNET throw their matching AppException, which ends the collection with that error. False
 * is never emitted.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.constant.MdsConnectionState

import kotlinx.coroutines.flow.FlowCollector

class NetworkStatusChangeCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MdsConnectionState> {
    override suspend fun emit(value: MdsConnectionState) {
        when (value) {
            MdsConnectionState.ONLINE -> collector.emit(true)
            MdsConnectionState.NO_MDS -> throw AppException.InternetServerException.NoMdsConnectionException
            MdsConnectionState.NO_INTERNET -> throw AppException.InternetServerException.NoInternetConnectionException
        }
    }
}
