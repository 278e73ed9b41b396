/*
 * Extends LastWatchPoint with a domain code, a progress in seconds and a film id, derives
 * metadataId and progress from them, and fixes duration to 0 and watchStatus to NONE.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint

interface MelneNia : LastWatchPoint {

    val domainCode: String
    val progressInSeconds: Int

    val filmId: String

    override val metadataId: String
        get() = filmId

    override val progress: Int
        get() = progressInSeconds

    override val duration: Int?
        get() = 0

    override val watchStatus: WatchStatus
        get() = WatchStatus.NONE
}
