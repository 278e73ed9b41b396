/*
 * Builds player stream configurations from raw URLs and times. Catch-up, VOD and live calls
 * produce StreamConfigImpl values, ad calls produce an anonymous StreamingConfig, and episode
 * calls produce a PlayerStreamConfiguration. Catch-up is the only path that rewrites the URL: it
 * appends a UTC start and end window formatted by the shared dateFormat.
 */
package com.zenrorio.feature.player.helpers

import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.vod.actions.model.StreamTimestampResp
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class StreamingConfigBuilderImpl : StreamingConfigBuilder {

    companion object {
        /**
         * The getter builds a new SimpleDateFormat on every access, so no non-thread-safe
         * formatter is shared. Times are epoch milliseconds in UTC, so formatting 0 gives
         * 01/01/1970T00:00:00.
         */
        val dateFormat: SimpleDateFormat
            get() {
                val sdf = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf
            }
    }

    private fun getStreamUrlFromStreamObject(
        isTrailer: Boolean,
        trailerUrl: String?,
        streamUrl: String?
    ) = isTrailer.then(trailerUrl, streamUrl)

    override fun createCatchUpConfig(
        startTime: Long,
        endTime: Long,
        progressInSeconds: Long,
        streamUrl: String,
        isVodContent: Boolean,
        contentId: String?,
        adUrl: String?
    ): StreamingConfig {
        // Duration converts the millisecond window to seconds, so a start of 1,000,000 and an end
        // of 4,600,000 give 3600. The second position value takes startTime in seconds away from
        // progressInSeconds: a progress of 1800 with that start gives 800.
        return StreamConfigImpl(
            streamUrl = StreamConfigImpl.getCatchupStreamUrl(streamUrl, startTime, endTime),
            adUrl = adUrl,
            position = isVodContent.then(
                progressInSeconds,
                progressInSeconds - TimeUnit.MILLISECONDS.toSeconds(startTime)
            ),
            duration = TimeUnit.MILLISECONDS.toSeconds(endTime - startTime),
            contentId = contentId
        )
    }

    override fun createVodConfig(
        startTime: Long?,
        endTime: Long?,
        progressInSeconds: Long,
        streamUrl: String,
        adUrl: String?,
        contentId: String?
    ): StreamingConfig {
        // A negative progress is clamped to 0. Duration is the raw difference between endTime and
        // startTime, without the seconds conversion used for catch-up, and it is null if either
        // bound is missing.
        return StreamConfigImpl(
            streamUrl = streamUrl,
            adUrl = adUrl,
            position = progressInSeconds.coerceAtLeast(0L),
            duration = if (startTime != null && endTime != null) endTime - startTime else null,
            contentId = contentId
        )
    }

    override fun createAdConfig(
        streamUrl: String,
        adUrl: String,
        contentId: String?
    ): StreamingConfig {
        // Ad playback always starts at position 0 and has no duration, and adUrl is non-null only
        // on this path.
        return object : StreamingConfig {
            override val duration: Long? = null
            override val position: Long = 0L
            override val streamUrl: String = streamUrl
            override val adUrl: String = adUrl
            override val contentId: String? = contentId
        }
    }

    override fun createLiveConfig(
        streamUrl: String,
        contentId: String?,
        adUrl: String?
    ): StreamingConfig {
        // Live configs leave position and duration null because no time bounds are given.
        return StreamConfigImpl(
            streamUrl = streamUrl,
            adUrl = adUrl,
            contentId = contentId
        )
    }

    override fun createEpisodeStreamConfiguration(
        adUrl: String?,
        isTrailer: Boolean,
        trailerUrl: String?,
        streamUrl: String?,
        startWatchSecond: Int?,
        streamTimestamps: List<StreamTimestampResp>
    ): PlayerStreamConfiguration {
        // A null chosen URL becomes an empty string, and a null startWatchSecond becomes position
        // 0. Start and end are fixed at 0, and isSerial is always true.
        return PlayerStreamConfiguration(
            streamUrl = getStreamUrlFromStreamObject(isTrailer, trailerUrl, streamUrl).orEmpty(),
            adUrl = adUrl,
            position = startWatchSecond?.toLong() ?: 0,
            startTime = 0L,
            endTime = 0L,
            isTrailer = isTrailer,
            isSerial = true,
            streamTimestamps = streamTimestamps
        )
    }

    /**
     * As a data class, two configs are equal when all five fields match.
     */
    data class StreamConfigImpl(
        override val streamUrl: String,
        override val adUrl: String? = null,
        override val position: Long? = null,
        override val duration: Long? = null,
        override val contentId: String? = null
    ) : StreamingConfig {
        companion object {
            /**
             * The parameters are appended with & rather than ?, so they join a query string
             * already in streamUrl, for example &startTime=01/01/1970T00:00:00 for a start of 0.
             */
            fun getCatchupStreamUrl(
                streamUrl: String,
                startTime: Long,
                endTime: Long
            ): String = StringBuilder(streamUrl)
                .append(String.format("&startTime=%s", dateFormat.format(startTime)))
                .append(String.format("&endTime=%s", dateFormat.format(endTime)))
                .toString()
        }
    }
}
