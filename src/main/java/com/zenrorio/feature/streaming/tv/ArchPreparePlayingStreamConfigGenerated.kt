/*
 * Passes the stored StreamingConfig and forceResetAdsState flag to the state machine's player in
 * one suspending play call.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.videoplayer.core.StreamingConfig

internal class ArchPreparePlayingStreamConfigGenerated(
    private val impl: TvPlayerStateMachineImpl,
    private val config: StreamingConfig,
    private val forceResetAdsState: Boolean,
) {
    suspend operator fun invoke() {
        impl.player.play(config, forceResetAdsState)
    }
}
