package app.player4

import app.player.launch.PlayerStreamConfigFactory
import app.util2.whenOrNull
import com.zenrorio.feature.player.model.VodStreamData
import util.p_2
import playback.PlaybackConfig

class PlaybackRequestFactory(private val playerParams: VodPlayerParams) {
    fun createRequest(seekTime: Long? = null): PlaybackConfig {
        // continuePosition is used only once. It is cleared after every request, so later requests
        // fall back to progress.
        return buildRequest(seekTime).also { playerParams.continuePosition = null }
    }

    private fun buildRequest(seekTime: Long?): PlaybackConfig = with(playerParams) {
        // Catchup and trailer requests prefer seekTime over progress. VOD requests ignore seekTime
        // and prefer continuePosition. Any other type, null included, throws
        // IllegalArgumentException.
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
        // Example: with a duration of 5000, a continue position of 7000 starts playback at 5000.
        return PlayerStreamConfigFactory().createCatchupData(
            startTime = 0L,
            endTime = duration,
            // a position past the duration is clamped to the duration
            currentTime = whenOrNull(continuePosition > (duration ?: 0L), duration)
                ?: continuePosition,
            protectedStreamUrl = streamData.streamUrl,
            adsUrl = streamData.adUrl,
            contentId = streamData.contentId,
        )
    }

    private fun buildTrailerRequest(
        continuePosition: Long,
        duration: Long?,
        streamData: VodStreamData.Trailer
    ): PlaybackConfig {
        // Trailers never carry ads, and their start position is not clamped to the duration.
        return PlayerStreamConfigFactory().createCatchupData(
            startTime = 0L,
            endTime = duration,
            currentTime = continuePosition,
            protectedStreamUrl = streamData.streamUrl,
            adsUrl = null,
            contentId = streamData.contentId,
        )
    }

    private fun buildCatchupRequest(
        streamData: VodStreamData.Catchup,
        currentTime: Long
    ): PlaybackConfig {
        // Catchup takes its bounds from the stream itself, not from the params duration.
        return PlayerStreamConfigFactory().createTimeshiftData(
            startTime = streamData.startTime,
            endTime = streamData.endTime,
            currentTime = currentTime,
            protectedStreamUrl = streamData.streamUrl,
            isTrustedSource = true,
            contentId = streamData.contentId,
            segmentsList = p_2.k(),
        )
    }
}
