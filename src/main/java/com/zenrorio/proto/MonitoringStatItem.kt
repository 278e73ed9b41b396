/*
 * Holds one monitoring sample; null optional fields are left out when toGrpcMap builds the
 * payload.
 */
package com.zenrorio.proto

data class MonitoringStatItem(
    val epg: EpgState,
    val source: SourceState,
    val sourceId: String? = null,
    val playlist: PlaylistState? = null,
    val segment: SegmentState? = null,
    val selectedBitrate: Int? = null,
    val realBitrate: Int? = null,
    val instantBitrate: Int? = null,
    val connection: NetworkType,
    val status: BuildState
)
