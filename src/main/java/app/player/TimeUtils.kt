/*
 * Millisecond time helpers: seconds clamped at zero, truncation to the minute in the default
 * calendar, and minutes-and-seconds formatting.
 */
package app.player

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.max

fun toNonNegativeMillis(seconds: Long) = max(TimeUnit.SECONDS.toMillis(seconds), 0L)

fun truncateToMinute(time: Long): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

fun formatDuration(time: Long): String {
    val sdf: DateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    // UTC keeps the zone offset out, so 95000 ms formats as 01:35. An hour or more wraps, so
    // 3600000 ms gives 00:00.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(Date(time))
}
