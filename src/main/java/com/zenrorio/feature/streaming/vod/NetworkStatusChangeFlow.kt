/*
 * Wraps a connection-state flow as a Flow<Boolean>. Each collect subscribes to the upstream anew
 * through a fresh NetworkStatusChangeCollector, so its exceptions reach the collector.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.tools.helpers.constant.MdsConnectionState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStatusChangeFlow(private val upstream: Flow<MdsConnectionState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NetworkStatusChangeCollector(collector))
    }
}
