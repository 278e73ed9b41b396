/*
 * Formats a duration in seconds as a clock string, using HH:mm:ss once it reaches one hour and
 * mm:ss below that.
 */
package com.zenrorio.watch.mapper

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DurationLongToCantinueTimeStringImpl : DurationLongToCantinueTimeString {
    private fun isHourExist(progressInSeconds: Long): Boolean {
        return TimeUnit.SECONDS.toHours(progressInSeconds) > 0
    }

    private fun progressString(progressInSeconds: Long): String {
        val simpleDateFormat = SimpleDateFormat(
            if (isHourExist(progressInSeconds))
                "HH:mm:ss"
            else
                "mm:ss",
            Locale.getDefault()
        ).apply {
            // UTC stops the local offset from shifting the epoch-based millis, so 0 seconds
            // formats as 00:00.
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // For 3725 seconds, toHours gives 1, so the result is 01:02:05; for 125 seconds it is
        // 02:05.
        return simpleDateFormat.format(TimeUnit.SECONDS.toMillis(progressInSeconds))
    }

    override fun map(value: Long): String {
        return progressString(value)
    }
}
