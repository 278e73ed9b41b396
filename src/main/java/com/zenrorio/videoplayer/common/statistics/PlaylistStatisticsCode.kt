package com.zenrorio.videoplayer.common.statistics

/**
 * Reported through StatisticsListener.onPlaylistStatisticsReceived; value is a fixed integer code,
 * zero only for SUCCESS.
 */
enum class PlaylistStatisticsCode(val value: Int) {
    /**
     * Playlist processed without errors
     */
    SUCCESS(0),

    /**
     * Can not parse playlist file for some reason
     */
    FAILED_TO_PARSE(1),

    /**
     * Can not download media playlist for some reason
     */
    FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST(2),

    /**
     * Can not download master playlist for some reason
     */
    FAILED_TO_DOWNLOAD_MASTER_PLAYLIST(3)
}
