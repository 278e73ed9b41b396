/*
 * Builds player configuration objects: a PlayerStreamConfiguration that picks between a main and a
 * fallback URL, and PlaybackConfig values for timeshift, live and catchup playback. Timeshift URLs
 * get the start and end times appended as UTC query parameters, and durations are turned from
 * milliseconds into whole seconds. The methods keep no shared state and can be called in any
 * order. createTimeFormat returns a fresh formatter on every call.
 */
package app.player.launch

import ads.model.AdSource
import ads.model.MidrollsInfo
import app.util2.ifElse
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import playback.PlaybackConfig
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class PlayerStreamConfigFactory : PlaybackTimeTracker {
    override fun createConfiguration(
            drmLicenseUrl: String?,
            isPremiumContent: Boolean,
            url: String?,
            fallbackUrl: String?,
            retryCount: Int?,
            streamTimestamps: List<Serializable>,
            seekableWindowStartMs: Long,
    ): PlayerStreamConfiguration {
        // orEmpty turns a null chosen URL into an empty string, so the configuration never holds a
        // null host.
        val streamHost = isPremiumContent.ifElse(url, fallbackUrl).orEmpty()
        return PlayerStreamConfiguration(
                streamHost,
                drmLicenseUrl,
                retryCount?.toLong() ?: 0L,
                seekableWindowStartMs,
                0L,
                0L,
                isPremiumContent,
                true,
                streamTimestamps
        )
    }

    /**
     * The duration is finish minus start in whole seconds, e.g. 1_000 to 3_601_000 gives 3600. The
     * position is either the raw current time or its offset from the start, e.g. current 61_000
     * with start 1_000 gives 60_000, and isChannelHasStartTime picks between the two.
     */
    override fun createTimeshiftData(
            startUtcMilliseconds: Long,
            finishUtcMilliseconds: Long,
            currentUtcMilliseconds: Long,
            streamUrl: String,
            isChannelHasStartTime: Boolean,
            contentId: String?,
            prerolls: List<AdSource>,
    ): PlaybackConfig =
            PlaybackConfig(
                    appendTimeRange(streamUrl, startUtcMilliseconds, finishUtcMilliseconds),
                    prerolls,
                    null,
                    null,
                    isChannelHasStartTime.ifElse(
                            currentUtcMilliseconds,
                            currentUtcMilliseconds - startUtcMilliseconds),
                    TimeUnit.MILLISECONDS.toSeconds(finishUtcMilliseconds - startUtcMilliseconds),
                    contentId,
                    null)

    /**
     * Live playback has no position or duration; midrolls are passed through only here.
     */
    override fun createLiveData(streamUrl: String, contentId: String?, prerolls: List<AdSource>, midrolls: MidrollsInfo?): PlaybackConfig = PlaybackConfig(
            streamUrl,
            prerolls,
            null,
            midrolls,
            null,
            null,
            contentId,
            null,
    )

    fun createCatchupData(
            startUtcMilliseconds: Long?,
            endUtcMilliseconds: Long?,
            currentUtcMilliseconds: Long,
            streamUrl: String,
            prerollsUrl: String?,
            contentId: String?,
    ): PlaybackConfig {
        // A prerolls URL becomes a one-item ad list; null gives an empty list.
        val streamPrerolls = parseStreamTimestamps(prerollsUrl)
        // Negative times are clamped to 0, e.g. -5 becomes 0. The value stays in milliseconds,
        // unlike totalDuration.
        val currentPositionSeconds = currentUtcMilliseconds.coerceAtLeast(0L)
        // Known only when both ends are given. The value is in whole seconds, as in
        // createTimeshiftData, e.g. 1_000 to 61_000 gives 60.
        val totalDuration = if (startUtcMilliseconds != null && endUtcMilliseconds != null) {
            TimeUnit.MILLISECONDS.toSeconds(endUtcMilliseconds - startUtcMilliseconds)
        } else null

        return PlaybackConfig(
                streamUrl,
                streamPrerolls,
                null,
                null,
                currentPositionSeconds,
                totalDuration,
                contentId,
                null
        )
    }

    /**
     * Day/month/year, a literal T, then 24-hour time. UTC makes the output independent of the
     * device time zone, and Locale.US keeps the digits ASCII.
     */
    private fun createTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.US).apply {
            this.timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    private fun parseStreamTimestamps(prerollsUrl: String?): List<AdSource> {
        return if (prerollsUrl != null) {
            listOf(AdSource.UrlAdSource.Ads(prerollsUrl))
        } else emptyList()
    }

    /**
     * Each parameter starts with '&', so url is expected to already carry a query string. The
     * epoch millisecond Longs are formatted directly as dates, and the values are not URL-encoded.
     */
    private fun appendTimeRange(url: String, startTime: Long, stopTime: Long): String =
            StringBuilder(url)
                    .append(String.format("&startTime=%s", createTimeFormat().format(startTime)))
                    .append(String.format("&endTime=%s", createTimeFormat().format(stopTime)))
                    .toString()
}
