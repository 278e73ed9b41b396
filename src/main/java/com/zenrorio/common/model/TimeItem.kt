/*
 * Converts between timestamps in the "yyyy-MM-dd'T'HH:mm:ss'Z'" form and epoch milliseconds,
 * turning failures into defaults instead of exceptions; both directions build a fresh formatter
 * per call through getFormat.
 */
package com.zenrorio.common.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

interface TimeItem {

    /**
     * Null, unparsable or pattern-mismatched input all yield 0, so callers cannot tell them apart
     * from the epoch itself.
     */
    fun mapStringTime(value: String?): Long {
        val result: CoroutineResult<Long> = try {
            CoroutineResult.Success(value?.let { getTimeLong(it) } ?: 0L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull() ?: 0L
    }

    @Throws(ParseException::class)
    private fun getTimeLong(value: String): Long? {
        return getFormat(TIME_PATTERN).parse(value)?.time
    }

    /**
     * The default pattern formats in UTC, so 0 gives "1970-01-01T00:00:00Z"; a custom pattern uses
     * the device's default zone, and an invalid pattern returns null.
     */
    fun mapLongTime(value: Long, timePattern: String = TIME_PATTERN): String? {
        val result: CoroutineResult<String> = try {
            CoroutineResult.Success(getFormat(timePattern).format(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    private fun getFormat(timePattern: String?) =
        SimpleDateFormat(timePattern ?: TIME_PATTERN, Locale.getDefault()).apply {
            // The zone is chosen by comparing pattern text, so a null pattern falls back to the
            // default pattern and therefore to UTC.
            timeZone = if ((timePattern ?: TIME_PATTERN) == TIME_PATTERN) {
                TimeZone.getTimeZone(TIME_ZONE)
            } else {
                TimeZone.getDefault()
            }
        }

    companion object {
        private const val TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val TIME_ZONE = "UTC"
    }
}
