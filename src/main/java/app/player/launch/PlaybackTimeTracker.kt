/*
 * Declares three builders: one makes a PlayerStreamConfiguration from URLs, a DRM licence, retries
 * and timestamps; the other two make a PlaybackConfig from a stream URL and its prerolls, either
 * for a time window or for a live stream.
 */
package app.player.launch

import ads.model.AdSource
import ads.model.MidrollsInfo
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import playback.PlaybackConfig
import java.io.Serializable

/** Builds the player's stream configurations: a VOD stream's, a catch-up window's, a live channel's. */
interface PlaybackTimeTracker {
    fun createConfiguration(
        drmLicenseUrl: String?,
        isPremiumContent: Boolean,
        url: String?,
        fallbackUrl: String?,
        retryCount: Int?,
        streamTimestamps: List<Serializable>,
        seekableWindowStartMs: Long,
    ): PlayerStreamConfiguration

    /**
     * The window is given by its start, finish and current instants in UTC milliseconds.
     */
    fun createTimeshiftData(
        startUtcMilliseconds: Long,
        finishUtcMilliseconds: Long,
        currentUtcMilliseconds: Long,
        streamUrl: String,
        isChannelHasStartTime: Boolean,
        contentId: String?,
        prerolls: List<AdSource>,
    ): PlaybackConfig

    /**
     * Only this builder takes midrolls, which may be null.
     */
    fun createLiveData(streamUrl: String, contentId: String?, prerolls: List<AdSource>, midrolls: MidrollsInfo?): PlaybackConfig
}
