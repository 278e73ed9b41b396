/*
 * Times a single viewing. startWatch stores the content id, an optional metadata id and the start
 * time in epoch seconds. stopWatch then builds a WatchStatItem from that state. Without
 * startWatch, items carry an empty contentId and start time 0.
 */
package com.zenrorio.proto

import java.util.concurrent.TimeUnit

class WatchStatistic {
    private var duration: Long = 0
    private var metadataId: String? = null
    private var startTime: Long = 0
    private var contentId: String = ""

    fun startWatch(contentId: String) {
        this.contentId = contentId
        // Clears any metadata id left from an earlier session.
        this.metadataId = null
        this.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun startWatch(contentId: String, metadataId: String) {
        this.contentId = contentId
        this.metadataId = metadataId
        this.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun stopWatch(): WatchStatItem {
        // Both instants truncate to whole seconds, so a start at 10.9 s and a stop at 12.1 s give
        // 12 - 10 = 2.
        this.duration =
            (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - this.startTime)
        return WatchStatItem(contentId, startTime, duration)
    }

    fun stopWatch(duration: Long): WatchStatItem {
        return WatchStatItem(contentId, startTime, duration, metadataId)
    }

    data class WatchStatItem(
        val contentId: String, val startWatchTime: Long,
        val duration: Long, val titleId: String? = null
    )
}
