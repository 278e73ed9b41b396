/*
 * Formats epoch milliseconds as clock text and builds labelled duration, remaining-time or
 * elapsed-time strings. The date methods create a new SimpleDateFormat on every call, with "HH:mm"
 * as the default pattern. formatDateMillisPastLeftUTC hands off to formatTime. That method splits
 * millis into hours and minutes with TimeUnit and reads its labels and unit words from string
 * resources through ResourceHelper.
 */
package com.zenrorio.tools.helpers.mapping

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtils {

    val TAG = TimeUtils::class.java.simpleName
    private const val DEFAULT_TIME_PATTERN = "HH:mm"

    fun formatDateMilis(millis: Long): String = formatDateMilis(null, millis)

    fun formatDateMilis(timePattern: String?, millis: Long): String {
        // A null pattern falls back to HH:mm, in the default locale and time zone; building a
        // formatter per call means no SimpleDateFormat instance is shared between calls.
        val format = SimpleDateFormat(timePattern ?: DEFAULT_TIME_PATTERN, Locale.getDefault())
        return format.format(millis)
    }

    fun formatDateMillisUTC(timePattern: String?, millis: Long): String {
        val format = SimpleDateFormat(timePattern ?: DEFAULT_TIME_PATTERN, Locale.getDefault())
        // Fixing UTC lets a length in millis print as elapsed clock time whatever the device zone,
        // e.g. 5400000 with "HH:mm" gives "01:30".
        format.timeZone = TimeZone.getTimeZone("UTC");
        return format.format(millis)
    }

    fun formatDateMillisPastLeftUTC(allTime: Long, timePassed: Long, isDuration: Boolean = true): String {
        return formatTime(allTime, timePassed, isDuration)
    }

    private fun formatTime(allTime: Long, timePassed: Long, isDuration: Boolean = true): String {
        // With no time passed (zero or negative) and isDuration true, the total length is shown:
        // duration label, then hours padded by %2d and minutes, e.g. 5400000 gives hours " 1" and
        // minutes "30".
        if (timePassed <= 0 && isDuration) {
            val stringBuilder = StringBuilder(getDurationTime())
            val hours = getHours(allTime)
            val min = getMinutesHours(allTime)
            if (hours > 0) {
                stringBuilder.append(" ")
                    .append(String.format("%2d ${getHourPattern()} %2d ${getMinPattern()}", hours, min))
            } else {
                stringBuilder.append(" ").append(String.format("%d ${getMinPattern()}", min))
            }
            return stringBuilder.toString()
        } else {
            // Remaining is chosen once at least half has passed: allTime 60 min with 40 passed
            // gives 1.5, so remaining 20; with 20 passed, 3 gives passed 20. A zero timePassed
            // here gives Infinity or NaN, both failing the test, so passed is used.
            val isRemain = (allTime.toFloat() / timePassed) <= 2
            val label = if (isRemain) getRemainTime() else getPassTime()
            val time = if (isRemain) allTime - timePassed else timePassed
            val hours = getHours(time)
            val min = getMinutesHours(time)
            return if (hours > 0) {
                "$label: ${String.format("%2d ${getHourPattern()} %2d ${getMinPattern()}", hours, min)}"
            } else {
                // Below one minute the label reads "< 1" plus the minute unit rather than a zero
                // count.
                if (min < 1) {
                    "$label < 1 ${getMinPattern()}"
                } else {
                    "$label: ${String.format("%d ${getMinPattern()}", min)}"
                }
            }
        }
    }

    private fun getRemainTime() = ResourceHelper.getString(R.string.recomm_time_remaining)

    private fun getPassTime() = ResourceHelper.getString(R.string.recomm_time_passed)
    private fun getDurationTime() = ResourceHelper.getString(R.string.tv_time_duration)

    /**
     * msg_hours_short
     */
    private fun getHourPattern() = ResourceHelper.getString(R.string.msg_hours_short)

    /**
     * msg_minutes_short
     */
    private fun getMinPattern() = ResourceHelper.getString(R.string.msg_minutes_short)

    /**
     * Whole hours, truncated toward zero.
     */
    private fun getHours(time: Long) = TimeUnit.MILLISECONDS.toHours(time)

    /**
     * Minutes within the current hour: total minutes less the whole hours' minutes, e.g. 5400000
     * ms gives 90 - 60 = 30.
     */
    private fun getMinutesHours(time: Long) =
        TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(getHours(time))

    private fun getSeconds(time: Long) =
        TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(getMinutesHours(time))

    fun formatProgramStartTime(startTime: Long?): String {
        // The non-null assertion throws NullPointerException when startTime is null.
        return formatDateMilis(startTime!!)
    }
}
