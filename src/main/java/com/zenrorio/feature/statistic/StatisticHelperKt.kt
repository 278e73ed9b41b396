/*
 * Converts player and watch data into the protobuf-side forms used by the statistic senders.
 * Player playlist and segment codes map one-to-one onto gRPC state enums, a watch item becomes a
 * map of Value, the repository becomes a MonitoringStatItem snapshot, and a nullable timestamp
 * picks a SourceState.
 */
@file:JvmName("StatisticHelperKt")

package com.zenrorio.feature.statistic

import com.google.protobuf.Value
import com.zenrorio.proto.MonitoringStatItem
import com.zenrorio.proto.PlaylistState
import com.zenrorio.proto.SegmentState
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.WatchStatistic.WatchStatItem
import com.zenrorio.proto.toGrpcMap
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode

/**
 * The when has no else branch, so any new code must be mapped here before this compiles.
 */
fun PlaylistStatisticsCode.toGrpcPlaylistStateEnum(): PlaylistState = when (this) {
    PlaylistStatisticsCode.SUCCESS -> PlaylistState.PLAYLIST_OK
    PlaylistStatisticsCode.FAILED_TO_PARSE -> PlaylistState.PLAYLIST_NOT_PARSED
    PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST -> PlaylistState.PLAYLIST_NOT_DOWNLOADED_MEDIA
    PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MASTER_PLAYLIST -> PlaylistState.PLAYLIST_NOT_DOWNLOADED_MASTER
}


fun SegmentStatisticsCode.toGrpcSegmentStateEnum(): SegmentState = when (this) {
    SegmentStatisticsCode.SUCCESS -> SegmentState.SEGMENT_OK
    SegmentStatisticsCode.FAILED_TO_DECRYPT -> SegmentState.SEGMENT_NOT_DECRYPTED
    SegmentStatisticsCode.FAILED_TO_DOWNLOAD -> SegmentState.SEGMENT_NOT_DOWNLOADED
    SegmentStatisticsCode.FAILED_TO_GET_KEY -> SegmentState.SEGMENT_NO_CEK_KEY
}

/**
 * The numeric fields are turned into Double before toGrpcMap runs. titleId is added only when it
 * is neither null nor empty, so a blank title leaves the key out entirely.
 */
internal fun WatchStatItem.toGrpcWatchStatisticMap(): Map<String, Value> = hashMapOf<String, Any>(
    "contentId" to contentId,
    "startWatchTime" to startWatchTime.toDouble(),
    "duration" to duration.toDouble()
).apply {
    if (!titleId.isNullOrEmpty()) {
        put("titleId", titleId)
    }
}.toGrpcMap()

/**
 * The arguments are positional, so their order must follow the MonitoringStatItem constructor;
 * swapping two bitrates would still compile.
 */
internal fun StatisticRepository.toMonitoringStatItem(): MonitoringStatItem {
    return MonitoringStatItem(
        epgStatistics,
        source,
        sourceId,
        playlist,
        segment,
        selectedBitrate,
        realBitrate,
        instantBitrate,
        connectionState,
        status
    )
}

// A timestamp in the future means start-over, in the past means catch-up, none means live
fun Long?.toSourceState(): SourceState = when {
    (this ?: Long.MIN_VALUE) >= System.currentTimeMillis() -> SourceState.START_OVER
    (this ?: Long.MAX_VALUE) <= System.currentTimeMillis() -> SourceState.CATCH_UP
    else -> SourceState.LIVE
}
