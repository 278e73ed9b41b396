/*
 * Turns the channel, EPG events and progress held in the shared TvPlayerParams into
 * StreamingConfigs through StreamingConfigBuilder. Live playback uses the channel's stream URL,
 * while archive, pause and rewind build catch-up configs bounded by an EPG event's start and end
 * times, so they yield null when no event is available. Only generateStreamingConfig writes back
 * to params, recording the built config's contentId.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.videoplayer.core.StreamingConfig

internal class StreamConfigGeneratorImpl(
    private val params: TvPlayerParams,
    private val epgProvider: IEpgProvider,
    private val streamingConfigBuilder: StreamingConfigBuilder
) : StreamConfigGenerator {

    private fun Channel.getToCurrentProgram(): EpgEvent? = epgProvider.getCurrentForChannel(serviceID.orEmpty())

    /**
     * Prefers an event queued by archive switching, then the current event, then whatever the
     * provider reports as airing now for the channel's service ID.
     */
    private fun getEpgEventForRewind(): EpgEvent? = params.nextEpgEvent ?: params.currentEpgEvent ?: params.channel.getToCurrentProgram()

    /**
     * isRewind is forwarded as isVodContent; only generateRewindStreamingConfig passes true.
     */
    private fun Channel.toCatchupConfig(epgEvent: EpgEvent, startPosition: Long, isRewind: Boolean = false, ): StreamingConfig {
        return streamingConfigBuilder.createCatchUpConfig(
            startTime = epgEvent.startTime,
            endTime = epgEvent.endTime,
            progressInSeconds = startPosition,
            streamUrl = catchupUrl.orEmpty(),
            isVodContent = isRewind,
            contentId = contentId,
            adUrl = params.adsUrl
        )
    }

    private fun Channel.toLiveConfig() = streamingConfigBuilder
            .createLiveConfig(streamUrl.orEmpty(), contentId, params.adsUrl)

    override fun generateStreamingConfig(isLive: Boolean): StreamingConfig? {
        val config = if (isLive) params.channel.toLiveConfig()
            else params.currentEpgEvent?.let { params.channel.toCatchupConfig(it, params.currentArchProgressInSeconds) }
        // A null config, which comes from archive mode without a current event, also clears
        // params.contentId.
        params.contentId = config?.contentId
        return config
    }

    override fun generatePauseStreamingConfig(isLive: Boolean): StreamingConfig? {
        // Even live pauses resume through a catch-up config, starting from the live or archive
        // progress as chosen by isLive.
        return params.currentEpgEvent?.let {
            params.channel.toCatchupConfig(
                it,
                if (isLive) params.currentLiveProgressInSeconds else params.currentArchProgressInSeconds
            )
        }
    }

    override fun generateAdStreamingConfig(): StreamingConfig {
        return streamingConfigBuilder.createAdConfig(
            params.channel.streamUrl.orEmpty(),
            params.adsUrl.orEmpty(),
            params.channel.contentId
        )
    }

    override fun generateRewindStreamingConfig(progress: Long?): StreamingConfig? {
        // A missing progress starts the rewind at 0 seconds, and finding no EPG event from any of
        // the three sources yields null.
        return getEpgEventForRewind()?.let { epgEvent ->
            params.channel.toCatchupConfig(
                epgEvent,
                if (progress != null) {
                    progress
                } else {
                    0
                },
                true
            )
        }
    }
}
