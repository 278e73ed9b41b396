/*
 * Holds one playback monitoring sample; toMonitoringMap leaves out each nullable field that is
 * null.
 */
package app.tv.types

data class MonitoringStatItem(
    val epg: EpgState,
    val source: StreamType,
    val sourceId: String?,
    val playlist: PlaylistStatus?,
    val segment: SegmentStatus?,
    val selectedBitrate: Int?,
    val realBitrate: Int?,
    val instantBitrate: Int?,
    val connection: NetworkType,
    val status: BuildType,
)
