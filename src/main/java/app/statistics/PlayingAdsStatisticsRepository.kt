/*
 * Decorates another StatisticsRepository. Every read and most writes are forwarded unchanged.
 * Writes to realBitrate, currentFrameTimestamp and subtitlesMode are dropped unless the ads state
 * flow's current value is AdsState.Playing. The check reads StateFlow.value at the moment of each
 * write, so it needs no subscription or coroutine. Reads are never gated, so after a dropped write
 * the getter still returns whatever the wrapped repository held before.
 */
package app.statistics

import ads.model.AdsState
import android.util.Size
import app.tv.types.BuildType
import app.tv.types.EpgState
import app.tv.types.NetworkType
import app.tv.types.PlaylistStatus
import app.tv.types.SegmentStatus
import app.tv.types.StreamType
import kotlinx.coroutines.flow.StateFlow
import playback.errors.PlaybackError

class PlayingAdsStatisticsRepository(
    private val statisticsRepository: StatisticsRepository,
    private val playingAdsStateFlow: StateFlow<AdsState>
): StatisticsRepository {

    // Some playback metrics are only forwarded while the ads state is Playing
    private fun isPlayingAds() = playingAdsStateFlow.value is AdsState.Playing

    override var playlistStatus: PlaylistStatus?
        get() = statisticsRepository.playlistStatus
        set(value) { statisticsRepository.playlistStatus = value }

    override fun setEpgScheduleStat(epgSchedule: Boolean) {
        statisticsRepository.setEpgScheduleStat(epgSchedule)
    }

    override val connectionType: NetworkType
        get() = statisticsRepository.connectionType

    override var instantBitrate: Int?
        get() = statisticsRepository.instantBitrate
        set(value) { statisticsRepository.instantBitrate = value }

    override var selectedBitrate: Int?
        get() = statisticsRepository.selectedBitrate
        set(value) { statisticsRepository.selectedBitrate = value }

    override val epgStatus: EpgState
        get() = statisticsRepository.epgStatus

    /**
     * Returns whatever the wrapped repository returns, with no copy here. Adding to or clearing
     * this list through either object acts on the same data.
     */
    override val pendingEvents: MutableList<PlaybackError.RequestError>
        get() = statisticsRepository.pendingEvents

    override var source: StreamType
        get() = statisticsRepository.source
        set(value) { statisticsRepository.source = value }

    /**
     * Reset is not gated by the ads state; the wrapped repository decides what it clears.
     */
    override fun reset() {
        statisticsRepository.reset()
    }

    override val deviceType: Int
        get() = statisticsRepository.deviceType

    override var realBitrate: Int?
        get() = statisticsRepository.realBitrate
        set(value) {
            // For example, with the ads state not Playing, setting realBitrate to 3000 is ignored,
            // and the getter keeps returning the earlier value, or null if none was stored.
            if (isPlayingAds()) statisticsRepository.realBitrate = value
        }

    override var segmentStatus: SegmentStatus?
        get() = statisticsRepository.segmentStatus
        set(value) { statisticsRepository.segmentStatus = value }

    override var currentFrameTimestamp: Long?
        get() = statisticsRepository.currentFrameTimestamp
        set(value) {
            // Gated like realBitrate; outside Playing the stored timestamp is left as it was.
            if (isPlayingAds()) statisticsRepository.currentFrameTimestamp = value
        }

    override val buildType: BuildType
        get() = statisticsRepository.buildType

    override fun addPendingEvent(eventType: Int, substringBefore: String) {
        statisticsRepository.addPendingEvent(eventType, substringBefore)
    }

    override var subtitlesMode: Boolean
        get() = statisticsRepository.subtitlesMode
        set(value) {
            // Gated the same way, so subtitle mode changes are kept only while ads are Playing.
            if (isPlayingAds()) statisticsRepository.subtitlesMode = value
        }

    override var sourceId: String?
        get() = statisticsRepository.sourceId
        set(value) { statisticsRepository.sourceId = value }

    override fun setEpgCurrentFollowingStat(epgCurrentFollowing: Boolean) {
        statisticsRepository.setEpgCurrentFollowingStat(epgCurrentFollowing)
    }

    override fun setPlayerSize(size: Size) {
        statisticsRepository.setPlayerSize(size)
    }

    companion object {
        private val TAG = PlayingAdsStatisticsRepository::class.simpleName!!
    }
}
