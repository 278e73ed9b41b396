/*
 * Turns the player's current VodPlayerParams into a PlaybackConfig from PlayerStreamConfigFactory,
 * choosing a builder by the kind of streamData. Catchup streams become timeshift data bounded by
 * the stream's own start and end times. Trailers and VOD become catchup data running from 0 to the
 * duration. The factory shares the params object with its owner: it reads the position fields and
 * clears continuePosition after each request.
 */
package app.player4

import app.player.launch.PlayerStreamConfigFactory
import app.util2.whenOrNull
import com.zenrorio.feature.player.model.VodStreamData
import playback.PlaybackConfig

class PlaybackRequestFactory(private val playerParams: VodPlayerParams) {
    /**
     * Builds first and only then clears continuePosition, so a continue position takes effect for
     * one request; later calls fall back to seekTime or progress.
     */
    fun createRequest(seekTime: Long? = null): PlaybackConfig {
        return buildRequest(seekTime).also { playerParams.continuePosition = null }
    }

    private fun buildRequest(seekTime: Long?): PlaybackConfig = with(playerParams) {
        // A null or unlisted streamData reaches the else branch and throws. Catchup and trailer
        // prefer seekTime over progress, while VOD prefers continuePosition over progress and does
        // not use seekTime.
        when (val streamData = streamData) {
            is VodStreamData.Catchup -> buildCatchupRequest(
                streamData,
                seekTime ?: playerParams.progress
            )

            is VodStreamData.Trailer -> buildTrailerRequest(
                seekTime ?: playerParams.progress,
                playerParams.duration,
                streamData
            )

            is VodStreamData.Vod -> buildVodRequest(
                continuePosition ?: playerParams.progress,
                playerParams.duration,
                streamData
            )

            else -> throw IllegalArgumentException("Stream data type not recognized")
        }
    }

    private fun buildVodRequest(
        continuePosition: Long,
        duration: Long?,
        streamData: VodStreamData.Vod
    ): PlaybackConfig {
        // For example, with duration 60000 a continue position of 75000 is sent as 60000 and one
        // of 30000 is sent unchanged; the start is always 0.
        return PlayerStreamConfigFactory().createCatchupData(
            startUtcMilliseconds = 0L,
            endUtcMilliseconds = duration,
            // a position past the duration is clamped to the duration
            currentUtcMilliseconds = whenOrNull(continuePosition > (duration ?: 0L), duration)
                ?: continuePosition,
            streamUrl = streamData.streamUrl,
            prerollsUrl = streamData.adUrl,
            contentId = streamData.contentId,
        )
    }

    private fun buildTrailerRequest(
        continuePosition: Long,
        duration: Long?,
        streamData: VodStreamData.Trailer
    ): PlaybackConfig {
        // Unlike VOD, no prerolls URL is passed and the position is not clamped to the duration.
        return PlayerStreamConfigFactory().createCatchupData(
            startUtcMilliseconds = 0L,
            endUtcMilliseconds = duration,
            currentUtcMilliseconds = continuePosition,
            streamUrl = streamData.streamUrl,
            prerollsUrl = null,
            contentId = streamData.contentId,
        )
    }

    private fun buildCatchupRequest(
        streamData: VodStreamData.Catchup,
        currentTime: Long
    ): PlaybackConfig {
        // The position is used as given within the stream's start and end window, and the preroll
        // list is always empty.
        return PlayerStreamConfigFactory().createTimeshiftData(
            startUtcMilliseconds = streamData.startTime,
            finishUtcMilliseconds = streamData.endTime,
            currentUtcMilliseconds = currentTime,
            streamUrl = streamData.streamUrl,
            isChannelHasStartTime = true,
            contentId = streamData.contentId,
            prerolls = emptyList(),
        )
    }
}
