/*
 * Wraps one call that makes the machine's player play a given streaming config with the ads-reset
 * flag.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.videoplayer.core.StreamingConfig

internal class PlayStreamConfigAction(
    private val machine: VodPlayerStateMachine,
    private val config: StreamingConfig,
    private val forceResetAdsState: Boolean,
) {
    suspend fun run() = machine.player.play(config, forceResetAdsState)
}
