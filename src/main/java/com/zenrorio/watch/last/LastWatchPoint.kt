/*
 * Read-only watch position for one metadata id; TYPE matches the resource segment of the API
 * paths.
 */
package com.zenrorio.watch.last

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus

interface LastWatchPoint {
    companion object {
        const val TYPE = "last-watch-points"
    }

    val metadataId: String
    val progress: Int
    val duration: Int?
    val watchStatus: WatchStatus
}
