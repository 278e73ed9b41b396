/*
 * Builds StreamingConfigs for live or archive playback, pausing, ads and rewinding; three of the
 * four may return null.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.videoplayer.core.StreamingConfig

interface StreamConfigGenerator {
    fun generateStreamingConfig(isLive: Boolean): StreamingConfig?
    fun generatePauseStreamingConfig(isLive: Boolean): StreamingConfig?
    fun generateAdStreamingConfig(): StreamingConfig
    fun generateRewindStreamingConfig(progress: Long? = null): StreamingConfig?
}
