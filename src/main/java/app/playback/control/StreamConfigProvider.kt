/*
 * Builds playback configurations for the channel held in the shared TvPlayerParams. Archive and
 * seek streams go through the time tracker's event builder with an event's start and end times and
 * a progress in seconds. Live streams use the channel's stream URL and midroll info. Preroll lists
 * default to empty when params hold none.
 */
package app.playback.control

import app.epg.CurrentFollowingSource
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.player.launch.PlaybackTimeTracker
import app.util2.ifElse
import com.zenrorio.feature.player.model.PlayerEpgEvent
import playback.PlaybackConfig

class StreamConfigProvider(
    private val params: TvPlayerParams,
    private val epgProvider: CurrentFollowingSource,
    private val streamingConfigBuilder: PlaybackTimeTracker
) : StreamConfigSource {

    /**
     * Prefers the next event, then the current one, then the provider's current event for the
     * channel, and gives null only when all three are missing.
     */
    private fun resolveTargetEvent(): ScheduledItem? =
        params.nextEpgEvent ?: params.currentEpgEvent ?: findEventForChannel(params.channel)

    private fun findEventForChannel(channel: Channel2): PlayerEpgEvent? =
        epgProvider
            .getCurrentEvent(channel.id)
            ?.let { PlayerEpgEvent(it) }

    private fun buildStreamConfig(
        channel: Channel2,
        epgEvent: ScheduledItem,
        progressSeconds: Long,
        isForSeeking: Boolean = false
    ): PlaybackConfig =
        streamingConfigBuilder.buildConfigForEvent(
            epgEvent.startTime,
            epgEvent.endTime,
            progressSeconds,
            channel.name,
            isForSeeking,
            channel.code,
            params.prerolls.orEmpty()
        )

    private fun buildChannelConfig(channel: Channel2): PlaybackConfig =
        streamingConfigBuilder.buildConfigForChannel(
            channel.streamUrl,
            channel.code,
            params.prerolls.orEmpty(),
            params.midrollsInfo
        )

    /**
     * The flag only picks live or archive progress, and the config itself is built with
     * isForSeeking left false. Gives null when there is no current event.
     */
    override fun buildCurrentEventStream(isForSeeking: Boolean): PlaybackConfig? =
        params.currentEpgEvent?.let { epgEvent ->
            buildStreamConfig(
                params.channel,
                epgEvent,
                ifElse(
                    isForSeeking,
                    source = params.currentLiveProgressInSeconds,
                    alternative = params.currentArchProgressInSeconds
                )
            )
        }

    /**
     * A null position seeks from 0 seconds.
     */
    override fun buildSeekStream(position: Long?): PlaybackConfig? =
        resolveTargetEvent()?.let { epgEvent ->
            buildStreamConfig(
                params.channel,
                epgEvent,
                position ?: 0,
                isForSeeking = true
            )
        }

    override fun buildStream(isLive: Boolean): PlaybackConfig? {
        val epgEvent = params.currentEpgEvent
        val streamConfig = when {
            isLive -> buildChannelConfig(params.channel)
            epgEvent != null -> buildStreamConfig(
                params.channel,
                epgEvent,
                params.currentArchProgressInSeconds
            )

            else -> null
        }
        // Written on every call, so a null config also clears the stored content id.
        params.contentId = streamConfig?.contentId
        return streamConfig
    }
}
