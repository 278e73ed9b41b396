/*
 * Turns durations and timestamps into display strings. formatHms splits a seconds count into
 * h:mm:ss. The date methods format epoch milliseconds with SimpleDateFormat in the default locale,
 * using "HH:mm" unless a pattern is given. formatProgress builds a progress label from millisecond
 * progress and duration, with its words and unit abbreviations read as string resources through
 * ResourceHelper.
 */
package app.playback

import com.zenrorio.R
import app.common.android.ResourceHelper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class DurationFormatter(private val resourcesProvider: ResourceHelper) {
    private val TAG = DurationFormatter::class.java.simpleName

    private val defaultTimeFormat: String = "HH:mm"

    /**
     * For example, 3725 gives 1, 2, 5 and returns "1:02:05"; 125 gives "2:05"; 0 gives "0:00".
     */
    fun formatHms(seconds: Long): String {
        return with(seconds) {
            val hh = (this / (60 * 60)).toInt()
            val mm = (this % (60 * 60) / 60).toInt()
            val ss = (this % (60 * 60) % 60).toInt()
            when {
                hh == 0 && mm == 0 && ss == 0 -> "0:00"
                hh == 0 -> String.format("%01d:%02d", mm, ss)
                else -> String.format("%01d:%02d:%02d", hh, mm, ss)
            }
        }
    }

    fun formatTime(time: Long): String = formatDateTime(null, time)

    /**
     * A new formatter is built on each call, and a null pattern falls back to the default.
     */
    fun formatDateTime(pattern: String?, timeMillis: Long): String {
        return SimpleDateFormat(pattern ?: defaultTimeFormat, Locale.getDefault()).format(timeMillis)
    }

    fun formatProgress(progress: Long, duration: Long, hasSuffix: Boolean = true): String =
        buildProgressText(progress, duration, hasSuffix)

    /**
     * A null time yields an empty string rather than a formatted value.
     */
    fun formatNullableTime(time: Long?): String = time?.let { formatTime(it) } ?: ""

    private fun buildProgressText(progress: Long, duration: Long, hasSuffix: Boolean): String {
        // With no usable duration, the label is the elapsed text plus the progress in hours and
        // minutes; 5,400,000 ms gives hours 1 and minutes 30.
        if (duration <= 0L && hasSuffix) {
            return StringBuilder(getElapsed()).apply {
                val hours = progress.toHours()
                val minutes = progress.toMinutesOf()
                if (hours > 0L) {
                    append(" ")
                    append(String.format("%2d ${getHourAbbreviation()} %2d ${getMinuteAbbreviation()}", hours, minutes))
                } else {
                    append(" ")
                    append(String.format("%d ${getMinuteAbbreviation()}", minutes))
                }
            }.toString()
        }
        // Progress at most twice the duration selects the elapsed label and the progress itself.
        // For example, 600,000 of 3,600,000 is a ratio of about 0.17, which shows 10 minutes
        // elapsed.
        val isElapsed = progress.toFloat() / duration <= 2.0f
        val time = if (isElapsed) getElapsedAbbreviation() else getRemaining()
        val timeMilli: Long = if (isElapsed) progress else duration - progress

        val hours = timeMilli.toHours()
        val minutes = timeMilli.toMinutesOf()
        return when {
            hours > 0L -> "$time: " + String.format("%2d ${getHourAbbreviation()} %2d ${getMinuteAbbreviation()}", hours, minutes)
            // Below one whole minute, "< 1" is shown instead of 0.
            minutes < 1L -> "$time < 1 ${getMinuteAbbreviation()}"
            else -> "$time: " + String.format("%d ${getMinuteAbbreviation()}", minutes)
        }
    }

    private fun getElapsed() = getString(R.string.progress_elapsed)
    private fun getHourAbbreviation() = getString(R.string.time_hour_abbreviation)
    private fun Long.toHours() = TimeUnit.MILLISECONDS.toHours(this)

    private fun getMinuteAbbreviation() = getString(R.string.time_minute_abbreviation)
    /**
     * Gives the minutes left over within the hour: 5,400,000 ms is 90 minutes minus 60, which is
     * 30.
     */
    private fun Long.toMinutesOf() = TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(this.toHours())
    private fun getRemaining() = getString(R.string.progress_remaining)
    private fun getElapsedAbbreviation() = getString(R.string.progress_elapsed_abbreviation)

    fun getString(resId: Int): String = resourcesProvider.getStringValue(resId)
}
