/*
 * Holds the values that the monitoring statistics read. Callers write the var properties and call
 * the setters as playback and guide state change, while the val ones come from the implementation.
 */
package app.statistics

import android.util.Size
import app.tv.types.BuildType
import app.tv.types.EpgState
import app.tv.types.NetworkType
import app.tv.types.PlaylistStatus
import app.tv.types.SegmentStatus
import app.tv.types.StreamType
import playback.errors.PlaybackError

/** The playback and EPG state that the monitoring statistics report. */
interface StatisticsRepository {
    val connectionType: NetworkType
    /**
     * The list itself is exposed and mutable, so callers can change it directly as well as through
     * addPendingEvent.
     */
    val pendingEvents: MutableList<PlaybackError.RequestError>
    var playlistStatus: PlaylistStatus?
    var instantBitrate: Int?
    var selectedBitrate: Int?
    val epgStatus: EpgState
    var source: StreamType
    val deviceType: Int
    var realBitrate: Int?
    var segmentStatus: SegmentStatus?
    var currentFrameTimestamp: Long?
    val buildType: BuildType
    var subtitlesMode: Boolean
    var sourceId: String?

    fun setEpgScheduleStat(epgSchedule: Boolean)

    fun setEpgCurrentFollowingStat(epgCurrentFollowing: Boolean)

    fun reset()

    fun addPendingEvent(eventType: Int, substringBefore: String)

    fun setPlayerSize(size: Size)
}
