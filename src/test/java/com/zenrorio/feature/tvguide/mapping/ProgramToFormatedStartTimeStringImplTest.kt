/*
 * Checks ProgramToFormatedStartTimeStringImpl against text built here with SimpleDateFormat in the
 * JVM's default locale and time zone, with programmes placed minutes or days around the current
 * time. A programme whose bounds bracket now gets "HH:mm (current)", one that ended today gets
 * only "HH:mm", and one ten days back gets "dd MMM EE, HH:mm". Today's day header is prefixed with
 * the today string, and another day gets "d MMMM, EEEE".
 */
package com.zenrorio.feature.tvguide.mapping

import android.app.Application
import com.zenrorio.R
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.phoenix.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/** A programme's start label: the time today (marked while on air), the full date on other days; the guide's day headers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramToFormatedStartTimeStringImplTest {

    /**
     * Only the two epoch-millisecond bounds feed the mapper here.
     */
    private fun program(start: Long, end: Long) = object : TimeProgressItem {
        override val startTime = start
        override val endTime = end
    }

    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(time)

    @Test
    fun startLabelsByDayAndAirState() {
        App.init(RuntimeEnvironment.getApplication())
        val current = RuntimeEnvironment.getApplication().getString(R.string.onairtv_epg_timeline_current)
        val now = System.currentTimeMillis()
        val minute = TimeUnit.MINUTES.toMillis(1)

        // Started a minute ago and ends in a minute, so now lies inside the programme and the
        // marker is added.
        val onAir = now - minute
        assertEquals("${format("HH:mm", onAir)} ($current)", ProgramToFormatedStartTimeStringImpl.map(program(onAir, now + minute)))

        // Ended a minute ago, so the time is shown without the marker.
        val ended = now - 2 * minute
        assertEquals(format("HH:mm", ended), ProgramToFormatedStartTimeStringImpl.map(program(ended, now - minute)))

        // Ten days back is never today, so the full date pattern is expected.
        val earlier = now - TimeUnit.DAYS.toMillis(10)
        assertEquals(format("dd MMM EE, HH:mm", earlier), ProgramToFormatedStartTimeStringImpl.map(program(earlier, earlier + minute)))
    }

    @Test
    fun dayHeadersReadAsDates() {
        App.init(RuntimeEnvironment.getApplication())
        val today = RuntimeEnvironment.getApplication().getString(R.string.msg_today)
        val day = Calendar.getInstance()
        assertEquals("$today, ${format("d MMMM", day.timeInMillis)}", ProgramToFormatedStartTimeStringImpl.getDateTimeString(day))
        // Ten days ahead moves the calendar off today, so the header loses the today prefix and
        // gains the weekday.
        day.add(Calendar.DAY_OF_YEAR, 10)
        assertEquals(format("d MMMM, EEEE", day.timeInMillis), ProgramToFormatedStartTimeStringImpl.getDateTimeString(day))
    }
}
