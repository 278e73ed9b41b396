/*
 * Watch-history record with a date-time string, an Int second, a nullable duration in seconds and
 * a WatchStatus, and it also inherits MapperIsoDurationToString.
 */
package com.zenrorio.serials.contentcard.model.history

import com.zenrorio.contentcard.mapping.MapperIsoDurationToString
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus

interface WatchHistory : MapperIsoDurationToString {
    val dateTime: String
    val second: Int
    val durationSeconds: Int?
    val watchStatus: WatchStatus
}
