/*
 * Builds a display label for a TimeRange start relative to the current day, using the default time
 * zone and locale. Today's starts show only the time, with a localized tag when the item is marked
 * current. Tomorrow and yesterday get localized words, and other days get a full date. The
 * ResourceHelper is resolved lazily through Koin, so a definition for it must exist before the
 * first label is built.
 */
package app.tv.mapping

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.epg.artwork.EpgArtwork
import util.format.DateFormatting
import util.format.TimeRange
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TimeLabelFormatter : TimeLabelMapper, DateFormatting, KoinComponent {

    /**
     * Same-day, tomorrow and yesterday labels show just the 24-hour time.
     */
    private val timePattern = "HH:mm"
    /**
     * Used when the start is two or more days away in either direction.
     */
    private val dateTimePattern = "dd MMM EE, HH:mm"

    private val database: ResourceHelper by inject()

    override fun map(value: TimeRange): String {
        return formatDayLabel(value)
    }

    private fun formatDayLabel(timeRange: TimeRange): String {
        // Both calendars use the same zone and locale, so day-of-year values are comparable.
        val eventDate = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).apply {
            timeInMillis = timeRange.startTime
        }
        val today = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).apply {
            timeInMillis = System.currentTimeMillis()
        }

        // Days between the dates, across a year end too: 1 January seen on 31 December gives 1.
        val dayDiff = eventDate[Calendar.DAY_OF_YEAR] - today[Calendar.DAY_OF_YEAR] +
            (eventDate[Calendar.YEAR] - today[Calendar.YEAR]) * minOf(eventDate, today).getActualMaximum(Calendar.DAY_OF_YEAR)
        return when (dayDiff) {
            0 -> {
                // Only items marked current get the tag; other same-day starts show the bare time.
                if (timeRange.programTimeStartType == EpgArtwork.CURRENT) {
                    String.format(
                        "%s (%s)",
                        formatDate(timeRange.startTime, timePattern),
                        database.getStringValue(R.string.articlepage_current_tag)
                    )
                } else {
                    // formatDate can return null here, which becomes an empty label.
                    formatDate(timeRange.startTime, timePattern) ?: ""
                }
            }

            // Example: a start at 08:30 the next day gives the localized word for tomorrow, a
            // comma, then 08:30.
            1 -> String.format(
                "%s, %s",
                database.getStringValue(R.string.tomorrow),
                formatDate(timeRange.startTime, timePattern)
            )

            -1 -> String.format(
                "%s, %s",
                database.getStringValue(R.string.yesterday),
                formatDate(timeRange.startTime, timePattern)
            )

            else -> formatDate(timeRange.startTime, dateTimePattern) ?: ""
        }
    }
}
