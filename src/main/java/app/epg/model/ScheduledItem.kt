/*
 * Describes one scheduled programme: implementers supply identity, age rating, blackout flags and
 * description, and the interface derives aliases, start-time ordering, overlap checks and UTC
 * timestamp parsing from them. Every derived member reads only the implementer's own properties,
 * so none of them holds state.
 */
package app.epg.model

import blackout.DateFormattable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import util.format.TimeRange
import util.format.Timed

interface ScheduledItem : Comparable<ScheduledItem>,
    ChannelDetails, TimeRange, Timed, DateFormattable {

    val programId: String
    val ageRating: Int?
    val trailerUrl: String?
    val expireDate: Long?
        get() = catchupExpireTime

    val blackoutSo: Boolean
    val blackoutLive: Boolean
    val blackoutCu: Boolean
    val blackoutCuStart: String?

    /** DateFormattable reads the blackout flags under its own names (see BlackoutState.makeBlackout). */
    override fun isFavorite(): Boolean = blackoutLive

    override fun isHidden(): Boolean = blackoutCu

    override fun isLive(): Boolean = blackoutSo

    override fun getDateText(): String? = blackoutCuStart

    /** The programme's age, which the parental check reads. */
    val order:Int?
        get() = ageRating

    val code: String
        get() = programId
    val description:String?

    override fun compareTo(other: ScheduledItem): Int {
        // Only start times are compared, so two different programmes starting at the same instant
        // compare as equal.
        return startTime.compareTo(other.startTime)
    }

    /**
     * A null other always gives false, because code is a non-null String.
     */
    infix fun hasSameCode(other: ScheduledItem?): Boolean = code == other?.code

    infix fun compareStartTo(other: ScheduledItem): Int = startTime.compareTo(other.startTime)

    /**
     * Ranges are half-open: 10:00–11:00 and 11:00–12:00 do not overlap, since 11:00 < 11:00 is
     * false.
     */
    infix fun overlapsWith(other: ScheduledItem): Boolean = startTime < other.endTime && other.startTime < endTime

    /**
     * Returns epoch milliseconds, or 0 for null, empty or unparsable text; parse failures are
     * printed, not rethrown.
     */
    fun parseUtcTime(s: String?): Long {
        var result: Long = 0
        if ((s == null) || (s.isEmpty())) return result
        // The trailing Z is matched as a literal, and the UTC zone set next makes the fields read
        // as UTC. A new formatter is built per call, so no formatter state is shared between
        // calls.
        val ffmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        ffmt.timeZone = TimeZone.getTimeZone("UTC")
        try {
            result = ffmt.parse(s)?.time?:0
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return result
    }
}
