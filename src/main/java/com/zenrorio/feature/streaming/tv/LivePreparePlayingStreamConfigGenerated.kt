/*
 * Passes the stored StreamingConfig and forceResetAdsState flag to the player; the body matches
 * ArchPreparePlayingStreamConfigGenerated.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.videoplayer.core.StreamingConfig

internal class LivePreparePlayingStreamConfigGenerated(
    private val impl: TvPlayerStateMachineImpl,
    private val config: StreamingConfig,
    private val forceResetAdsState: Boolean,
) {
    suspend operator fun invoke() {
        impl.player.play(config, forceResetAdsState)
    }
}
