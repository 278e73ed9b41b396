package com.zenrorio.feature.streaming.vod.timestamp

/**
 * Times are compared against progress in seconds. The range is start-inclusive and end-exclusive.
 */
sealed interface StreamTimestamp {
    val startTime: Long
    val endTime: Long

    data class Intro(
        override val startTime: Long,
        override val endTime: Long
    ) : StreamTimestamp

    data class Recap(
        override val startTime: Long,
        override val endTime: Long
    ) : StreamTimestamp

    data class Credits(
        override val startTime: Long,
        override val endTime: Long
    ) : StreamTimestamp
}
