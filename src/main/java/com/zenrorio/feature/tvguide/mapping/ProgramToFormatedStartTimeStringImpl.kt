/*
 * Formats program start times as text relative to the device's current day. map passes a
 * TimeProgressItem to getTimeString, which reads the start time and the current clock into
 * calendars. Their day distance from dayDiff picks the output: clock text for today, a yesterday
 * or tomorrow prefix, or a full date pattern otherwise. getDateTimeString uses the same dayDiff to
 * build a date label for a given Calendar. All words come from ResourceHelper string resources,
 * and mapLongTime is inherited from TimeItem.
 */
package com.zenrorio.feature.tvguide.mapping

import androidx.annotation.StringRes
import com.zenrorio.R
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.common.model.TimeItem
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.tools.helpers.ResourceHelper
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object ProgramToFormatedStartTimeStringImpl : ProgramToFormatedStartTimeString, TimeItem {

    /**
     * Clock-only pattern used when the start is today, yesterday or tomorrow.
     */
    private const val TIME_PATTERN = "HH:mm"

    /**
     * Used for every other day; it adds day of month, month and weekday before the clock.
     */
    private const val COMMON_TIME_PATTERN = "dd MMM EE, HH:mm"

    private fun getTimeString(@StringRes strId: Int): String {
        return ResourceHelper.getString(strId)
    }

    /**
     * Returns cal's day minus calNow's day across a year boundary; e.g. calNow on day 366 of a
     * leap year and cal on day 1 of the next year give diff 1-366=-365, plus 366 = 1, so tomorrow.
     */
    private fun dayDiff(cal: Calendar, calNow: Calendar): Int {
        val yearDiff = cal[Calendar.YEAR] - calNow[Calendar.YEAR]
        val diff = cal[Calendar.DAY_OF_YEAR] - calNow[Calendar.DAY_OF_YEAR]
        // Adjacent years are bridged with the earlier year's length, and farther years return
        // yearDiff*366, which is never within one day, so callers always reach their else branch.
        return when (yearDiff) {
            0 -> diff
            1 -> diff + calNow.getActualMaximum(Calendar.DAY_OF_YEAR)
            -1 -> diff - cal.getActualMaximum(Calendar.DAY_OF_YEAR)
            else -> yearDiff * 366
        }
    }

    private fun getTimeString(timeProgressItem: TimeProgressItem): String {
        var timeSrc = ""
        // Both calendars use the default zone and locale, so day numbers follow the device's local
        // day.
        val cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        cal.timeInMillis = timeProgressItem.startTime
        val calNow = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        calNow.timeInMillis = System.currentTimeMillis()

        // YEAR and DAY_OF_YEAR are compared: 0 is today, -1 yesterday, 1 tomorrow; anything else
        // gets the full date pattern.
        val dayDiff = dayDiff(cal, calNow)

        when (dayDiff) {
            0 -> {
                // A CURRENT program gets the on-air label in parentheses after its clock, e.g.
                // "14:05 (label)"; other programs today get the clock only.
                timeSrc = if (timeProgressItem.programTimeStartType == ProgramTimeType.CURRENT) {
                    String.format(
                        "%s (%s)",
                        mapLongTime(timeProgressItem.startTime, TIME_PATTERN),
                        getTimeString(R.string.onairtv_epg_timeline_current)
                    )
                } else {
                    mapLongTime(timeProgressItem.startTime, TIME_PATTERN) ?: ""
                }
            }

            -1 -> {
                timeSrc = String.format(
                    "%s, %s",
                    getTimeString(R.string.msg_yesterday),
                    mapLongTime(timeProgressItem.startTime, TIME_PATTERN)
                )
            }

            1 -> {
                timeSrc = String.format(
                    "%s, %s",
                    ResourceHelper.getString(R.string.msg_tomorrow),
                    mapLongTime(timeProgressItem.startTime, TIME_PATTERN)
                )
            }

            else -> {
                timeSrc = mapLongTime(timeProgressItem.startTime, COMMON_TIME_PATTERN) ?: ""
            }
        }

        return timeSrc
    }

    /**
     * Builds a date label for calendar against now. Yesterday, today and tomorrow share the
     * tv_page_date_item_pattern_tomorrow resource with the day word, day of month and long month
     * name as arguments. Other days use tv_page_date_item_pattern with day of month, month and
     * weekday, so argument order must match each resource.
     */
    fun getDateTimeString(calendar: Calendar): String {
        val dayDiff: Int =
            dayDiff(calendar, Calendar.getInstance())
        val printDate: String = when (dayDiff) {
            -1 -> {
                String.format(
                    ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                    ResourceHelper.getString(R.string.msg_yesterday),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getDisplayName(
                        Calendar.MONTH, Calendar.LONG,
                        Locale.getDefault()
                    )
                )
            }

            0 -> {
                String.format(
                    ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                    ResourceHelper.getString(R.string.msg_today),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                )
            }

            1 -> {
                String.format(
                    ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                    ResourceHelper.getString(R.string.msg_tomorrow),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                )
            }

            else -> {
                String.format(
                    ResourceHelper.getString(R.string.tv_page_date_item_pattern),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                    calendar.getDisplayName(
                        Calendar.DAY_OF_WEEK,
                        Calendar.LONG,
                        Locale.getDefault()
                    )
                )
            }
        }
        return printDate
    }

    /**
     * Each call reads the current clock, so the same item can map to different text later.
     */
    override fun map(value: TimeProgressItem): String {
        return getTimeString(value)
    }
}
