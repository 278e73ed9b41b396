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

    val order:Int?

    val code: String
    val description:String

    override fun compareTo(other: ScheduledItem): Int {
        return startTime.compareTo(other.startTime)
    }

    infix fun hasSameCode(other: ScheduledItem?): Boolean = code == other?.code

    infix fun compareStartTo(other: ScheduledItem): Int

    infix fun overlapsWith(other: ScheduledItem): Boolean

    /**
     * Null, empty or unparseable input yields 0, so a failed parse cannot be told apart from a
     * real epoch-zero time.
     */
    fun parseUtcTime(s: String?): Long {
        var result: Long = 0
        if ((s == null) || (s.isEmpty())) return result
        val ffmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        // The 'Z' is matched only as a literal, so the zone must be set to UTC or the device zone
        // would shift the result.
        ffmt.timeZone = TimeZone.getTimeZone("UTC")
        try {
            result = ffmt.parse(s)?.time?:0
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return result
    }
}
