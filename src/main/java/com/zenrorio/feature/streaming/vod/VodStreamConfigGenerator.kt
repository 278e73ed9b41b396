package com.zenrorio.feature.streaming.vod

import com.zenrorio.videoplayer.core.StreamingConfig

/*
A helper to generate streaming config values for player
 */
interface VodStreamConfigGenerator {
    fun generateAdStreamingConfig(): StreamingConfig
    /**
     * Nullable result: callers must handle the case with no pause config.
     */
    fun generateVodPauseStreamingConfig(isAd: Boolean): StreamingConfig?
    fun generateVodStreamingConfig(progress: Long = 0): StreamingConfig
}
