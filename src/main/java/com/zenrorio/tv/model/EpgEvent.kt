/*
 * Models one EPG event with ids, rating, trailer and blackout data, and orders events by start
 * time. Duration, progress and start type come from more than one supertype, so the overrides pick
 * the CardEpgEvent defaults, while the blackout members forward to plain super. expireDate
 * defaults to catchupExpireTime.
 */
package com.zenrorio.tv.model

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutState
import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.common.model.TimeProgressItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

interface EpgEvent : Comparable<EpgEvent>, CardEpgEvent, TimeProgressItem, TimeExpireItem, Blackout {
    val programId: String?
    val description: String?
    val ageRating: Int?
    val expireDate: Long?
        get() = catchupExpireTime
    val trailerUrl: String?

    override fun compareTo(other: EpgEvent): Int {
        return this.startTime.compareTo(other.startTime)
    }

    override val blackoutStartTimeString: String?
        get() = super.blackoutStartTimeString

    override val blackoutCuStartTime: Long?
        get() = super.blackoutCuStartTime

    override val blackoutState: BlackoutState
        get() = super.blackoutState

    override fun isFullBlackout() = super.isFullBlackout()

    override val duration: Long
        get() = super<CardEpgEvent>.duration

    override val progress: Long
        get() = super<CardEpgEvent>.progress

    override val programTimeStartType: ProgramTimeType
        get() = super<CardEpgEvent>.programTimeStartType

    /**
     * Only programId is compared, so a null argument matches when this event's programId is also
     * null.
     */
    fun isSimilarTo(epgEvent: EpgEvent?): Boolean {
        return programId == epgEvent?.programId
    }

    /**
     * Returns epoch milliseconds for a UTC timestamp string, and null, empty or unparseable input
     * yields 0, so 0 stands both for missing input and for the epoch instant.
     */
    fun formatTime(timeString: String?): Long {
        if (timeString.isNullOrEmpty()) return 0
        // The quoted 'Z' is matched as literal text, not read as a zone, so the UTC zone set next
        // supplies the offset, and a new formatter is built on each call.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(timeString)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }
}
