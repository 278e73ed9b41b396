/*
 * Declares the factory that turns stream URLs, time bounds and watch progress into StreamingConfig
 * objects for catch-up, VOD, ad and live playback. It also builds a PlayerStreamConfiguration for
 * episodes and trailers.
 */
package com.zenrorio.feature.player.helpers

import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.vod.actions.model.StreamTimestampResp

interface StreamingConfigBuilder {
    /**
     * startTime and endTime are required here, unlike in createVodConfig, because the catch-up URL
     * window and duration are derived from them.
     */
    fun createCatchUpConfig(
        startTime: Long,
        endTime: Long,
        progressInSeconds: Long = 0L,
        streamUrl: String,
        isVodContent: Boolean = false,
        contentId: String?,
        adUrl: String?
    ): StreamingConfig

    fun createVodConfig(
        startTime: Long?,
        endTime: Long?,
        progressInSeconds: Long = 0L,
        streamUrl: String,
        adUrl: String? = null,
        contentId: String?
    ): StreamingConfig

    fun createAdConfig(
        streamUrl: String,
        adUrl: String,
        contentId: String?
    ): StreamingConfig

    fun createLiveConfig(
        streamUrl: String,
        contentId: String?,
        adUrl: String?
    ): StreamingConfig

    /**
     * With these defaults, a regular episode needs only streamUrl, startWatchSecond and
     * streamTimestamps.
     */
    fun createEpisodeStreamConfiguration(
        adUrl: String? = null,
        isTrailer: Boolean = false,
        trailerUrl: String? = null,
        streamUrl: String?,
        startWatchSecond: Int?,
        streamTimestamps: List<StreamTimestampResp>
    ): PlayerStreamConfiguration
}
