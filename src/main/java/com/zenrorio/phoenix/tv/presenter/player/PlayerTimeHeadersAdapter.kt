/*
 * Labels the player's time headers and colors each one, extending TimeHeadersAdapter. Binding
 * first runs the parent's onBindViewHolder, which calls the overridden setText and, through it,
 * getDateWithPrefix. It then sets the text color from the same dataset position. A header for an
 * event that is not running gets a day prefix plus its start time, while the running event gets
 * only the current-time label. Each method reads the clock itself, so a header reflects the moment
 * it was bound until the item is rebound.
 */
package com.zenrorio.phoenix.tv.presenter.player

import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter
import com.zenrorio.phoenix.tv.utils.TimeUtils
import com.zenrorio.tricoloronline.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PlayerTimeHeadersAdapter(myDataset: ArrayList<TimeHeadersAdapter.TimeHeaderItem>):
        TimeHeadersAdapter(myDataset) {
    /**
     * Kept as a separate reference because the parent's list is private. It must be the same list
     * passed to the parent so that positions match its items.
     */
    private val myDataset = myDataset

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.mTextView.setTextColor(getTextColorForEvent(myDataset[position]))
    }

    override fun setText(holder: ViewHolder, event: TimeHeaderItem) {
        val now = System.currentTimeMillis()
        val startTime = event.fromTime
        val endTime = event.toTime
        if (startTime > now || endTime < now)
            holder.mTextView.text = String.format("%s %s", getDateWithPrefix(event.fromTime, event.toTime), TimeUtils.formatDateMilis(event.fromTime))
        else
            holder.mTextView.text = String.format("%s", getDateWithPrefix(event.fromTime, event.toTime))
    }

    /**
     * An event that starts after now gets white. A started event, whether running or already
     * ended, gets the focused color.
     */
    private fun getTextColorForEvent(event: TimeHeaderItem): Int {
        val now = System.currentTimeMillis()
        return when {
            event.fromTime > now -> {
                ResourceHelper.getResources().getColor(android.R.color.white) }
            else -> {
                ResourceHelper.getResources().getColor(R.color.focused) }
        }
    }

    override fun getDateWithPrefix(startTime: Long, endTime: Long): String {
        val now = System.currentTimeMillis()
        val calEvent = Calendar.getInstance()
        calEvent.timeInMillis = startTime
        val calToday = Calendar.getInstance()
        // Days between the dates, across a year end too: an event on 31 Dec seen on 1 Jan gives
        // -1, yesterday.
        val diffDays = calEvent.get(Calendar.DAY_OF_YEAR) - calToday.get(Calendar.DAY_OF_YEAR) +
            (calEvent.get(Calendar.YEAR) - calToday.get(Calendar.YEAR)) * minOf(calEvent, calToday).getActualMaximum(Calendar.DAY_OF_YEAR)
        val formatterString = SimpleDateFormat("d MMM ", Locale.getDefault())
        val dayOfWeekFormatter = SimpleDateFormat("EEE,", Locale.getDefault())
        // Example: an event tomorrow from 09:00 to 10:00 is not running and diffDays is 1, so the
        // result is the tomorrow string plus a comma. A running event skips the day logic
        // entirely.
        val date = if (startTime > now || endTime < now) {
            when (diffDays) {
                -2 -> ResourceHelper.getString(R.string.msg_before_yesterday) + ","
                -1 -> ResourceHelper.getString(R.string.msg_yesterday) + ","
                0 -> ""
                1 -> ResourceHelper.getString(R.string.msg_tomorrow) + ","
                2 -> ResourceHelper.getString(R.string.msg_after_tomorrow) + ","
                else -> { val formattedString = formatterString.format(Date(calEvent.timeInMillis))
                    val weekDay = dayOfWeekFormatter.format(Date(calEvent.timeInMillis))
                    formattedString + weekDay.capitalize()
                }
            }
        } else {
            ResourceHelper.getString(R.string.onairtv_epg_timeline_current) }

        return date
    }

}
