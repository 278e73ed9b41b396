/*
 * Turns millisecond values into clock strings, local or UTC formatted times, and localized passed,
 * remaining or duration labels built from string resources. The resource strings are read once,
 * when the object is first used. Durations go through the UTC formatters so that the device time
 * zone does not shift them. formatDateMilisPastLeftUTC passes through to formatTime, which picks
 * the label and the pattern with the help of getHours.
 */
package com.zenrorio.phoenix.tv.utils

import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.tricoloronline.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    val TAG = TimeUtils::class.java.simpleName

    /**
     * Pattern used whenever a caller passes a null pattern.
     */
    private var DEFAULT_TIME_PATTERN = "HH:mm"

    private val passTime = ResourceHelper.getString(R.string.recomm_time_passed)
    private val remainTime = ResourceHelper.getString(R.string.recomm_time_remaining)
    private val durationTime = ResourceHelper.getString(R.string.tv_time_duration)
    private val programTimeFormat = ResourceHelper.getString(R.string.tv_page_program_item_program_time_format)
    private val programTimeStatus = ResourceHelper.getStringArray(R.array.program_time_status)

    private val minPattern = ResourceHelper.getString(R.string.msg_minutes_short)
    private val hourPattern = ResourceHelper.getString(R.string.msg_hours_short)

    /**
     * Hours are not padded and appear only when nonzero, while minutes and seconds are two digits.
     * For example, 3,725,000 gives 1 h, 2 min and 5 s, so "1:02:05", and 65,000 gives "01:05".
     */
    fun formatMillis(millis: Int): String {
        var stringTime = ""
        val hours = millis / (60 * 60 * 1000)
        val min = millis % (60 * 60 * 1000) / (60 * 1000)
        val sec = millis % (60 * 60 * 1000) % (60 * 1000) / 1000
        if (hours > 0) {
            stringTime += "$hours:"
        }
        if (min >= 0) {
            stringTime += if (min > 9) "$min:" else "0$min:"
        }
        stringTime += if (sec > 9)
            sec
        else
            "0$sec"
        return stringTime
    }


    fun formatDateMilis(millis: Long): String {
        return formatDateMilis(null, millis)
    }

    /**
     * formats date with default pattern or with timePattern
     */
    fun formatDateMilis(timePattern: String?, millis: Long): String {
        var pattern = timePattern
        if (pattern == null) {
            pattern = DEFAULT_TIME_PATTERN
        }
        // Formats millis as an instant in the device's default time zone.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(millis)
    }

    fun formatDateMilisUTC(millis: Long): String {
        return formatDateMilisUTC(null, millis)
    }

    fun formatDateMilisUTC(timePattern: String?, millis: Long): String {
        var pattern = timePattern
        if (pattern == null) {
            pattern = DEFAULT_TIME_PATTERN
        }
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        // In UTC a duration formats as a plain clock value, so 5,400,000 with HH:mm gives "01:30".
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(millis)
    }

    fun formatDateMilisRemainingUTC(millis: Long): String {
        var pattern: String = DEFAULT_TIME_PATTERN
        val hours = millis / (60 * 60 * 1000)
        // Under one hour only minutes are shown, 1 to 9 hours use an unpadded hour, and 10 hours
        // or more keep HH:mm.
        if (hours < 1) {
            pattern = "mm $minPattern"
        } else if (hours > 0 && hours < 10) {
            pattern = "H $hourPattern mm $minPattern"
        }
        val min = if (hours >= 1) "" else "мин"
        // Requires program_time_status to have at least three entries. The final suffix is empty
        // for values of an hour or more.
        return String.format(programTimeFormat, programTimeStatus[2], TimeUtils.formatDateMilisUTC(pattern, millis), min)
    }

    fun formatDateMilisPastLeftUTC(allTime: Long, timePassed: Long): String {
        return formatDateMilisPastLeftUTC(null, allTime, timePassed)
    }


    private fun formatDateMilisPastLeftUTC(pattern: String?, allTime: Long, timePassed: Long): String {
        return formatTime(allTime.toFloat(), timePassed.toFloat())
    }

    /**
     * @param allTime    in millis
     * @param timePassed in millis
     * @return the duration, passed or remaining label followed by the formatted time
     */
    private fun formatTime(allTime: Float, timePassed: Float): String {
        return when {
            timePassed < 0 -> {
                // A negative timePassed shows the whole allTime with the duration label, in HH:mm
                // from one hour up and in minutes otherwise.
                val timeFormat: String = if (getHours(allTime.toLong()) > 0) {
                    DEFAULT_TIME_PATTERN
                } else {
                    "mm $minPattern"
                }
                val timeString = formatDateMilisUTC(timeFormat, allTime.toLong())
                "$durationTime $timeString"
            }
            else -> {
                // Remaining time is shown once at least half has passed. For example, allTime
                // 3,600,000 and timePassed 2,400,000 give a ratio of 1.5, so the remaining
                // 1,200,000 is shown as 20 minutes. A timePassed of 600,000 gives 6, so the 10
                // minutes passed are shown instead. A timePassed of 0 stops before the division
                // and counts as passed.
                val isTimeRemaining = timePassed > 0 && allTime / timePassed <= 2
                val timeStatus = if (isTimeRemaining) remainTime else passTime
                val time = if (isTimeRemaining) allTime - timePassed else timePassed
                val is_more_then_an_hour: Boolean
                is_more_then_an_hour = when {
                    isTimeRemaining ->
                        getHours((allTime - timePassed).toLong()) > 0
                    else -> getHours(timePassed.toLong()) > 0
                }
                val timeFormat: String = if (is_more_then_an_hour)
                    "HH $hourPattern mm $minPattern"
                else
                    "mm $minPattern"
                val timeString = formatDateMilisUTC(timeFormat, time.toLong())
                "$timeStatus $timeString"
            }
        }
    }

    private fun getHours(time: Long): Int {
        // Integer division truncates, so 3,599,999 ms is 0 hours.
        return (time / (60 * 60 * 1000)).toInt()
    }

    fun formatProgramStartTime(startTime: Long?): String {
        // startTime must not be null, because the non-null assertion throws NullPointerException
        // otherwise.
        return TimeUtils.formatDateMilis(startTime!!)
    }
}
