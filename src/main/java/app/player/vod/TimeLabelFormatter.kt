/*
 * Turns an optional program time range into the badge and time text shown on a catchup program
 * label. Without a date it gives a catchup badge with a start–end time. With a date it shows a
 * today badge for programs that start on the current day of year, and otherwise an on badge with
 * the formatted start date. The string resources come lazily from Koin on first use.
 */
package app.player.vod

import com.zenrorio.R
import util.format.DateFormatting
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import player.ProgramLabelData
import app.common.android.ResourceHelper
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TimeLabelFormatter : TimeLabelMapper, DateFormatting, KoinComponent {
    private val timeFormat = "HH:mm"
    private val dateFormat = "EE, dd.MM"
    private val strings: ResourceHelper by inject()

    private fun createLabel(timeMark: String?) = ProgramLabelData(
        broadcastMark = strings.getStringValue(R.string.video_type_catchup).uppercase(),
        broadcastBackground = R.drawable.catchup_icon,
        broadcastMarkDrawable = R.drawable.time_icon,
        timeMark = timeMark,
    )

    override fun map(value: TimeLabelMapper.Param2): ProgramLabelData? {
        val range = value.schedule
        // A missing range gives a catchup badge with no time when no date is wanted, and no label
        // at all when a date is wanted.
        if (range == null) {
            return if (!value.withDate) {
                createLabel(null)
            } else {
                null
            }
        }
        val startDate = formatDate(range.startTime, timeFormat)
        val endDate = formatDate(range.endTime, timeFormat)
        val programTime = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        programTime.timeInMillis = range.startTime
        val currentTime = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        // With the HH:mm pattern, a program from 14:00 to 15:30 reads "14:00 - 15:30". Both the
        // no-date case and the today case use this text, but only the no-date case keeps the time
        // icon.
        return when {
            !value.withDate -> createLabel("$startDate - $endDate")
            programTime[Calendar.DAY_OF_YEAR] == currentTime[Calendar.DAY_OF_YEAR] ->
                ProgramLabelData(
                    broadcastMark = strings.getStringValue(R.string.video_globally_today).uppercase(),
                    broadcastBackground = R.drawable.catchup_icon,
                    broadcastMarkDrawable = 0,
                    timeMark = "$startDate - $endDate",
                )

            else -> ProgramLabelData(
                broadcastMark = strings.getStringValue(R.string.video_globally_on).uppercase(),
                broadcastBackground = R.drawable.catchup_date_icon,
                broadcastMarkDrawable = 0,
                timeMark = formatDate(range.startTime, dateFormat)?.let {
                    it.uppercase()
                }.toString(),
            )
        }
    }
}
