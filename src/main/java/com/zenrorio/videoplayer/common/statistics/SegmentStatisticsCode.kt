package com.zenrorio.videoplayer.common.statistics

/**
 * Reported through StatisticsListener.onSegmentStatisticsReceived; code is zero only for SUCCESS.
 */
enum class SegmentStatisticsCode(val code: Int) {
    /**
     * Segment downloaded and decrypted normally
     */
    SUCCESS(0),

    /**
     * Unable to decrypt (can't initialize algorithm or something)
     */
    FAILED_TO_DECRYPT(1),

    /**
     * Unable to download a segment for some reason
     */
    FAILED_TO_DOWNLOAD(2),

    /**
     * Unable to get key to decrypt
     */
    FAILED_TO_GET_KEY(3),
}
