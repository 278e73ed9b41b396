/*
 * Date helpers using the device's default time zone: one truncates a timestamp to local midnight,
 * one gives the current UTC offset in whole hours.
 */
package com.zenrorio.phoenix.helpers

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtils {

    /**
     * Example: local 14:30:15.250 becomes 00:00:00.000 of that day.
     */
    fun resetToDay(date: Long): Long {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
    @JvmStatic
    fun getCurrentTimeZone(): String {
        val tz: TimeZone = TimeZone.getDefault()
        val offset = tz.getOffset(System.currentTimeMillis())
        // Truncates toward zero, so +5:30 gives "+5" and -3:30 gives "-3". Zero gives "0".
        val hours = TimeUnit.MILLISECONDS.toHours(offset.toLong())
        val sbTimeZone = StringBuilder()
        if (hours > 0) {
            sbTimeZone.append("+")
        }
        return sbTimeZone.append(hours).toString()
    }
}
