/*
 * Instant helpers built on kotlin.time Duration: differences keep nanosecond precision, sums
 * saturate at Instant.MIN or Instant.MAX instead of throwing, and conversions to local or zoned
 * date-times use UTC unless a zone is given.
 */
package app.extensions

import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Returns the full signed difference this − other, not a count of minutes; e.g. seconds differing
 * by 1 and nanos by −500000000 give 0.5s.
 */
internal fun Instant.minutesBetween(other: Instant): Duration =
    (epochSecond - other.epochSecond).toDuration(DurationUnit.SECONDS) +
        (nano - other.nano).toDuration(DurationUnit.NANOSECONDS)

/** Subtract a [Duration] from this instant. */
internal operator fun Instant.minus(duration: Duration): Instant = plus(-duration)

/**
 * Add a [Duration] to this instant.
 *
 * Positive durations are bounded by [Instant.MAX], and negative durations by [Instant.MIN]. For
 * example, `Instant.MAX + 1.hours` will be [Instant.MAX].
 */
internal operator fun Instant.plus(duration: Duration): Instant =
    duration.toComponents { secondsToAdd, nanosecondsToAdd ->
        try {
            // toComponents gives seconds and nanoseconds of the same sign, so a negative duration
            // subtracts both parts.
            plusSeconds(secondsToAdd).plusNanos(nanosecondsToAdd.toLong())
        } catch (e: Exception) {
            // Only range overflow saturates, choosing the bound by the duration's sign; other
            // exceptions are rethrown.
            when (e) {
                is ArithmeticException, is DateTimeException ->
                    if (duration.isNegative()) Instant.MIN else Instant.MAX
                else -> throw e
            }
        }
    }

internal fun Instant.toLocalDateTime(zoneId: ZoneId = ZoneOffset.UTC): LocalDateTime = LocalDateTime.ofInstant(this, zoneId)

internal fun Instant.truncateToHours(): Instant = truncatedTo(ChronoUnit.HOURS)

internal fun Instant.toZonedDateTime(zoneId: ZoneId = ZoneOffset.UTC): ZonedDateTime = atZone(zoneId)

internal fun ZonedDateTime.asInstant(): Instant = toInstant()
