package com.zenrorio.phoenix.tv.presenter.recommendation

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.utils.TimeUtils
import com.zenrorio.tricoloronline.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Header cells for time ranges; labels use the clock at bind time, so they change only when items
 * are rebound.
 */
open class TimeHeadersAdapter
    (private val mDataset: ArrayList<TimeHeaderItem>) : RecyclerView.Adapter<TimeHeadersAdapter.ViewHolder>() {

    /**
     * Holds the header text view of a single time header item.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
         /**
          * The inflated layout root must be a TextView, or this cast throws.
          */
         internal var mTextView: TextView = v as TextView

    }

    // Times are epoch milliseconds, compared against System.currentTimeMillis().
    class TimeHeaderItem(val fromTime: Long, val toTime: Long)

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.programs_row_header_item, parent, false)

        return ViewHolder(v)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        val eventPosition = mDataset[position]
        setText(holder, eventPosition)
    }

    open fun setText(holder: ViewHolder, event: TimeHeaderItem) {
        val now = System.currentTimeMillis()
        val startTime = event.fromTime
        val endTime = event.toTime
        // Outside fromTime..toTime, inclusive, the start time follows the day prefix; inside, only
        // the current label shows.
        if (startTime > now || endTime < now)
            holder.mTextView.text = String.format("%s %s", getDateWithPrefix(event.fromTime, event.toTime), TimeUtils.formatDateMilis(event.fromTime))
        else
            holder.mTextView.text = String.format("%s", getDateWithPrefix(event.fromTime, event.toTime))
    }

    open fun getDateWithPrefix(startTime: Long, endTime: Long): String {
        val calEvent = Calendar.getInstance()
        calEvent.timeInMillis = startTime
        val calToday = Calendar.getInstance()
        // Days between the dates, across a year end too: 1 Jan seen on 31 Dec gives 1.
        val diffDays = calEvent.get(Calendar.DAY_OF_YEAR) - calToday.get(Calendar.DAY_OF_YEAR) +
            (calEvent.get(Calendar.YEAR) - calToday.get(Calendar.YEAR)) * minOf(calEvent, calToday).getActualMaximum(Calendar.DAY_OF_YEAR)
        // The trailing space and the comma join into, for example, "5 Mar Tue," in an English
        // locale.
        val formatterString = SimpleDateFormat("d MMM ", Locale.getDefault())
        val dayOfWeekFormatter = SimpleDateFormat("EEE,", Locale.getDefault())
        val now = System.currentTimeMillis()
        val date = if (startTime > now || endTime < now) {
            when (diffDays) {
                -2 -> ResourceHelper.getString(R.string.msg_before_yesterday) + ","
                -1 -> ResourceHelper.getString(R.string.msg_yesterday) + ","
                0 -> ""
                1 -> ResourceHelper.getString(R.string.msg_tomorrow) + ","
                2 -> ResourceHelper.getString(R.string.msg_after_tomorrow) + ","
                else -> { val formattedString = formatterString.format(Date(calEvent.timeInMillis))
                    val weekDay = dayOfWeekFormatter.format(Date(calEvent.timeInMillis))
                    // capitalize uppercases the weekday's first letter for locales with lowercase
                    // abbreviations.
                    formattedString + weekDay.capitalize()
                }
            }
        } else {
            ResourceHelper.getString(R.string.onairtv_epg_timeline_current) }
        return date
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return mDataset.size
    }

    companion object {

        fun createTimeHeaderItem(startTime: Long, endTime: Long): TimeHeaderItem {
            return TimeHeaderItem(startTime, endTime)
        }
    }
}
