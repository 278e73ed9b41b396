/*
 * Turns repository state into a MonitoringStatItem snapshot, maps player playlist and segment
 * result codes onto the app's status enums, and classifies a nullable timestamp as start-over,
 * catch-up or live against the current clock.
 */
package app.statistics

import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode as PlaylistResult
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode as SegmentResult
import app.tv.types.MonitoringStatItem
import app.tv.types.PlaylistStatus
import app.tv.types.SegmentStatus
import app.tv.types.StreamType

/**
 * The snapshot reads every getter once and leaves out deviceType, subtitlesMode,
 * currentFrameTimestamp and pending events.
 */
fun StatisticsRepository.toSnapshot() = createSnapshot(this)

/**
 * This when is an expression without else, so it must cover every constant of the source type;
 * adding a constant there needs a new branch here.
 */
fun PlaylistResult.toPlaylistStatus() = when (this) {
    PlaylistResult.SUCCESS -> PlaylistStatus.PLAYLIST_OK
    PlaylistResult.FAILED_TO_PARSE -> PlaylistStatus.PLAYLIST_NOT_PARSED
    PlaylistResult.FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST -> PlaylistStatus.PLAYLIST_NOT_DOWNLOADED_MEDIA
    PlaylistResult.FAILED_TO_DOWNLOAD_MASTER_PLAYLIST -> PlaylistStatus.PLAYLIST_NOT_DOWNLOADED_MASTER
}

fun SegmentResult.toSegmentStatus() = when (this) {
    SegmentResult.SUCCESS -> SegmentStatus.SEGMENT_OK
    SegmentResult.FAILED_TO_DECRYPT -> SegmentStatus.SEGMENT_NOT_DECRYPTED
    SegmentResult.FAILED_TO_DOWNLOAD -> SegmentStatus.SEGMENT_NOT_DOWNLOADED
    SegmentResult.FAILED_TO_GET_KEY -> SegmentStatus.SEGMENT_NO_CEK_KEY
}

private fun createSnapshot(repository: StatisticsRepository) =
    MonitoringStatItem(
        epg = repository.epgStatus,
        source = repository.source,
        sourceId = repository.sourceId,
        playlist = repository.playlistStatus,
        segment = repository.segmentStatus,
        selectedBitrate = repository.selectedBitrate,
        realBitrate = repository.realBitrate,
        instantBitrate = repository.instantBitrate,
        connection = repository.connectionType,
        status = repository.buildType
    )

/**
 * Null gives LIVE: MIN_VALUE fails the first test and MAX_VALUE fails the second. A non-null value
 * never reaches LIVE. For example, now+1000 gives START_OVER, while now-1000 gives CATCH_UP, since
 * it is below the first clock reading and so also below the second.
 */
fun Long?.getPlaybackType(): StreamType {
    return if ((this ?: Long.MIN_VALUE) >= System.currentTimeMillis()) {
        StreamType.START_OVER
    } else if ((this ?: Long.MAX_VALUE) <= System.currentTimeMillis()) {
        StreamType.CATCH_UP
    } else StreamType.LIVE
}
