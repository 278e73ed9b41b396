/*
 * Formats a duration as Russian hours-and-minutes text, taking either an ISO-8601 string or a
 * count of milliseconds. Any parse or formatting failure yields an empty string, while coroutine
 * cancellation is rethrown rather than swallowed.
 */
package com.zenrorio.contentcard.mapping

import com.zenrorio.common.Mapper
import java.util.concurrent.CancellationException
import org.threeten.bp.Duration

interface MapperIsoDurationToString : Mapper<String, String> {

    override fun map(value: String): String {

        return kotlin.runCatching {
            Duration.parse(value)

        }.mapCatching {
            getDurationString(it)
        }.onFailure {
            // cancellation must not be swallowed
            if (it is CancellationException) throw it
        }.getOrDefault("")
    }


    fun map(durationInMillis: Long): String {
        return kotlin.runCatching {
            Duration.ofMillis(durationInMillis)
        }.mapCatching {
            getDurationString(it)
        }.onFailure {
            // cancellation must not be swallowed
            if (it is CancellationException) throw it
        }.getOrDefault("")
    }


    /**
     * Seconds are dropped and zero parts are left out. PT1H30M and 5_400_000 ms give "1 ч. 30
     * мин.", PT2H gives "2 ч. " with a trailing space, and PT45S or a negative duration gives an
     * empty string.
     */
    private fun getDurationString(duration: Duration): String {
        val s = StringBuilder()
        val hours = duration.toHours()
        val minutes = duration.minusHours(hours).toMinutes()

        if (hours > 0)
            s.append("$hours ч. ")
        if (minutes > 0)
            s.append("$minutes мин.")
        return s.toString()

    }

}
