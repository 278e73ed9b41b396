/*
 * Builds StreamingConfig values from the shared VodPlayerParams, and picks the builder call by the
 * stream data subtype. Every public method goes through createStreamConfig, which clears
 * continuePosition, so a saved continue position reaches at most one Vod config. Ad and pause
 * configs use the stored progress. The progress passed to generateVodStreamingConfig replaces it
 * only for catchup and trailer streams.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.videoplayer.core.StreamingConfig

/*
A helper to generate streaming config values for player
 */
class VodStreamConfigGeneratorImpl(
    private val playerParams: VodPlayerParams,
) : VodStreamConfigGenerator {

    /**
     * An unrecognised subtype throws IllegalArgumentException before continuePosition is cleared.
     */
    private fun createStreamConfig(progressFromRemote: Long? = null) = when (val streamData = playerParams.streamData) {
        is VodStreamData.Vod -> {
            getVodStreamConfig(playerParams.continuePosition ?: playerParams.progress, playerParams.duration, streamData)
        }
        is VodStreamData.Catchup -> {
            getCatchupStreamConfig(streamData, progressFromRemote ?: playerParams.progress)
        }
        is VodStreamData.Trailer -> {
            getTrailerVodStreamConfig(progressFromRemote ?: playerParams.progress, playerParams.duration, streamData)
        }
        else -> throw IllegalArgumentException("Stream data type not recognized")
    }.also { playerParams.continuePosition = null }

    private fun getCatchupStreamConfig(data: VodStreamData.Catchup, progress: Long) = StreamingConfigBuilderImpl().createCatchUpConfig(
        data.startTime,
        data.endTime,
        progress,
        data.streamUrl,
        true,
        data.contentId,
        null,
    )

    private fun getTrailerVodStreamConfig(progress: Long, duration: Long?, data: VodStreamData.Trailer) =
        StreamingConfigBuilderImpl().createVodConfig(0, duration, progress, data.streamUrl, contentId = data.contentId)

    private fun getVodStreamConfig(progress: Long, duration: Long?, data: VodStreamData.Vod) =
        StreamingConfigBuilderImpl().createVodConfig(0, duration, (progress > (duration ?: 0)).then(duration) ?: progress, data.streamUrl, data.adUrl, data.contentId)

    override fun generateAdStreamingConfig() = createStreamConfig()

    override fun generateVodPauseStreamingConfig(isAd: Boolean) = when {
        // For an ad this returns null, builds no config and leaves continuePosition unchanged.
        isAd.not() -> createStreamConfig()
        else -> null
    }

    override fun generateVodStreamingConfig(progress: Long): StreamingConfig {
        return createStreamConfig(progress)
    }
}
