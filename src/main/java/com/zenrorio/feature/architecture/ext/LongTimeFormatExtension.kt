/*
 * Long extensions that convert seconds to non-negative millis, truncate epoch-millis times to the
 * start of their day or minute, and format them as minutes and seconds.
 */
package com.zenrorio.feature.architecture.ext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

//expressed in seconds
//expressed in millis
fun Long.secondsToMillisSafe(): Long = max(TimeUnit.SECONDS.toMillis(this), 0L)

/**
 * Uses the default time zone, so the result is local midnight of that day.
 */
fun Long.timeToZeroHMSMCalendar(): Calendar {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@timeToZeroHMSMCalendar
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar
}

/**
 * Truncates to the whole minute in local time, for example 12:34:56.789 becomes 12:34:00.000.
 */
fun Long.timeToZeroSecondTime(): Long {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@timeToZeroSecondTime
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.timeInMillis
}

fun Long.toFormattedMinutesSeconds(): String {
    val date = Date(this)
    // Reads the minute and second fields of the epoch-millis value in the default time zone.
    return SimpleDateFormat(MINUTES_SECONDS_TIME_FORMAT).format(date)
}

private const val MINUTES_SECONDS_TIME_FORMAT = "mm:ss"
