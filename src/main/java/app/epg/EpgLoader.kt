/*
 * Loads one channel's program guide. It turns a time span into fetch requests, runs them
 * concurrently together with a full fetch, then filters, de-duplicates and sorts the merged items.
 * The span starts at the current time minus depth plus deviation, rounded down to hour 0 or 12. It
 * ends seven days after the current time, rounded up to noon or the next midnight.
 * generateEpgIntervalRequests splits the span into chunks of at most seven days plus an optional
 * twelve-hour tail, and loadFullEpgForChannel dispatches them. When currentTime is null, request
 * building and filtering each read Instant.now() separately.
 */
package app.epg

import dispatcher.DispatcherProvider
import app.epg.model.ScheduledItem
import app.epg3.EpgNetwork
import app.extensions.asInstant
import app.extensions.joinLines
import app.extensions.minus
import app.extensions.minutesBetween
import app.extensions.plus
import app.extensions.toZonedDateTime
import app.extensions.truncateToHours
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class EpgLoader(
    private val epgNetwork: EpgNetwork,
    private val dispatchers: DispatcherProvider,
) {

    /**
     * A request is either a run of whole days, sent to fetchDays, or an explicit start–end range,
     * sent to fetchTimeRange.
     */
    sealed interface EpgRequest {
        data class EpgTimeIntervalRequest(val startPoint: Instant, val endPoint: Instant) : EpgRequest
        data class EpgDaysIntervalRequest(val startPoint: Instant, val daysCount: Long) : EpgRequest
    }

    companion object {
        private val TAG: String = EpgLoader::class.simpleName!!

        /**
         * Both twelve-hour constants hold the same length: this one sizes the trailing range
         * request, while halfDay drives the upward rounding.
         */
        private val halfDayDuration: Duration = 12.toDuration(DurationUnit.HOURS)
        /**
         * Forward horizon: requests always reach seven days past the current time, whatever the
         * depth.
         */
        private val sevenDays: Duration = 7.toDuration(DurationUnit.DAYS)

        private val oneDay: Duration = 1.toDuration(DurationUnit.DAYS)
        private val halfDay: Duration = 12.toDuration(DurationUnit.HOURS)
    }

    private fun totalDuration(depth: Duration, deviation: Duration): Duration =
        depth + deviation

    suspend fun loadFullEpgForChannel(
        channelId: String,
        depth: Duration,
        deviation: Duration,
        currentTime: Instant? = null,
    ): List<ScheduledItem> = withContext(dispatchers.io()) {
        // Negative depth or deviation fails here with IllegalArgumentException before any request
        // is built.
        require(!depth.isNegative() && !deviation.isNegative())

        "loadFullEpgForChannel: channelId = $channelId, depth = $depth, deviation = $deviation".also {
        }

        val epgIntervalRequests: List<EpgRequest> = generateEpgIntervalRequests(channelId, depth, deviation, currentTime)

        // Each request becomes its own async child of the withContext scope. The fetchAll call is
        // appended last, so its results follow every interval result in the flattened list.
        val deferredList = epgIntervalRequests.map { epgRequest ->
            async {
                when (epgRequest) {
                    is EpgRequest.EpgDaysIntervalRequest -> (epgNetwork.fetchDays(
                        channelId,
                        epgRequest.startPoint,
                        epgRequest.daysCount,
                    ))

                    is EpgRequest.EpgTimeIntervalRequest -> (epgNetwork.fetchTimeRange(
                        channelId,
                        epgRequest.startPoint,
                        epgRequest.endPoint,
                    ))
                }
            }
        } + async {
            epgNetwork.fetchAll(channelId)
        }

        val requiredTimeRange = totalDuration(depth, deviation)

        // awaitAll returns results in list order; if any fetch throws, the exception propagates
        // and the scope cancels the remaining fetches.
        val fetchedList: List<List<ScheduledItem>> = deferredList.awaitAll()
        val epgList = fetchedList
            .flatten()
            .let {
                // Filtering runs before distinctBy, which keeps the first item per code, so
                // interval-fetch copies win over fetchAll copies. sortedWith is stable, so equal
                // start times keep that order.
                filterEventsByWindow(
                    events = it,
                    duration = requiredTimeRange,
                    startPoint = currentTime,
                )
            }
            .distinctBy { scheduledItem -> scheduledItem.code }
            .sortedWith(StartTimeComparator())
            .also {
                "getFullEpgForChannel: result epg list size: ${it.size}".also {
                }
            }

        epgList
    }

    /**
     * Keeps the date and minutes but moves the hour to 12 (afternoon) or 0 (morning). For example,
     * 15:40 becomes 12:40; the caller's truncateToHours then drops the minutes.
     */
    private fun decreaseToNearestHalfDay(instant: Instant): Instant {
        val zonedDateTime = instant.toZonedDateTime()
        val currentHour = zonedDateTime.hour

        val updatedHour = when {
            currentHour >= 12 -> 12
            else -> 0
        }

        return zonedDateTime
            .withHour(updatedHour)
            .asInstant()
            .also {
                "decreaseToNearestHalfDayInterval: initial = $instant, final = $it".also {
                }
            }
    }

    private fun filterEventsByWindow(
        events: List<ScheduledItem>,
        duration: Duration,
        startPoint: Instant?,
    ): List<ScheduledItem> {
        val currentTime = startPoint ?: Instant.now()
        val currentTimeMillis = currentTime.toEpochMilli()

        // There is no upper bound, so anything starting at or after this point is kept, including
        // future events. For example, now 10:00 with a three-hour total gives a window start of
        // 07:00.
        val absoluteWindowStartPoint = currentTime.minus(duration)
        val absoluteWindowStartPointMillis = absoluteWindowStartPoint.toEpochMilli()

        val currentEvents = mutableListOf<ScheduledItem>()

        events.forEach { epgEvent ->
            val startTimeMillis = epgEvent.startTime
            val eventEndTimeMillis = epgEvent.endTime

            // Events starting before the window are kept only while they are still running
            val startsInsideWindow = startTimeMillis >= absoluteWindowStartPointMillis
            // Continuing the example, an event running 06:00–11:00 passes this check, while one
            // running 06:00–09:00 fails both checks and is dropped.
            val startsBeforeCurrentTimeAndEndsAfterIt =
                currentTimeMillis <= eventEndTimeMillis && startTimeMillis <= currentTimeMillis

            if (startsInsideWindow || startsBeforeCurrentTimeAndEndsAfterIt) {
                currentEvents.add(epgEvent)
            }
        }

        return currentEvents
    }

    /**
     * Splits the day count into seven-day chunks plus one shorter remainder. For 17 days this
     * gives starts at +0, +7 and +14 days, with counts 7, 7 and 3. Zero days yields an empty list.
     */
    private fun buildDaysIntervalRequests(
        startPoint: Instant,
        intervalInDays: Long,
    ): List<EpgRequest> {
        val requestList = mutableListOf<EpgRequest>()

        var requestedDays = 0L
        while (intervalInDays - requestedDays >= 7L) {
            val epgDaysIntervalRequest = EpgRequest.EpgDaysIntervalRequest(
                startPoint = startPoint.addDays(requestedDays),
                daysCount = 7L,
            )

            requestList.add(epgDaysIntervalRequest)
            requestedDays += 7
        }

        val remainingDays: Long = intervalInDays - requestedDays
        if (remainingDays != 0L) {
            requestList.add(
                EpgRequest.EpgDaysIntervalRequest(
                    startPoint = startPoint.addDays(requestedDays),
                    daysCount = remainingDays,
                )
            )
        }

        return requestList
            .toList()
            .also { resultList -> "buildEpgDaysIntervalRequestList: epgStartPoint = $startPoint, epgIntervalInDays $intervalInDays, resultList = ${resultList.joinLines()}".also { } }
    }

    /**
     * Adds days as fixed 24-hour durations on the instant, not calendar days.
     */
    private fun Instant.addDays(days: Long): Instant {
        return this.plus(days.toDuration(DurationUnit.DAYS))
    }

    /**
     * Resets to midnight (keeping minutes), then adds nothing for hour 0, twelve hours for hours
     * 1–12, or a full day for hours 13–23. For example, 15:40 becomes the next day 00:40.
     */
    private fun increaseToNearestHalfDay(instant: Instant): Instant {
        val zonedDateTime = instant.toZonedDateTime()
        val currentHour = zonedDateTime.hour

        val durationToAdd = when (currentHour) {
            0 -> Duration.ZERO
            in 1..12 -> halfDay
            else -> oneDay
        }

        return zonedDateTime
            .withHour(0)
            .asInstant()
            .plus(durationToAdd)
            .also { "increaseToNearestHalfDayInterval: initial = $instant, final = $it".also { } }
    }

    fun generateEpgIntervalRequests(
        channelId: String,
        depth: Duration,
        deviation: Duration,
        currentTime: Instant?,
    ): List<EpgRequest> {
        "generateEpgIntervalRequests: channelId = $channelId, depth = $depth, deviation = $deviation".also {
        }

        // If currentTime is null, this Instant.now() can differ slightly from the one
        // filterEventsByWindow reads later.
        val currentTimePoint = currentTime ?: Instant.now()
        val totalTimeDuration = totalDuration(depth, deviation)

        val epgPreStartPoint = currentTimePoint.minus(totalTimeDuration)
        val epgPreEndPoint = currentTimePoint.plus(sevenDays)

        "generateEpgIntervalRequests: currentTime = $currentTimePoint, epgPreStartPoint = $epgPreStartPoint, epgPreEndPoint = $epgPreEndPoint".also {
        }

        val startPoint = epgPreStartPoint
            .let { decreaseToNearestHalfDay(instant = it) }
            .truncateToHours()

        val endPoint = epgPreEndPoint
            .let { increaseToNearestHalfDay(instant = it) }
            .truncateToHours()

        "generateEpgIntervalRequests, calculate finalInterval: startPoint = $startPoint, endPoint = $endPoint".also {
        }

        // After rounding, both ends sit on hour 0 or 12, so the span is a whole number of half
        // days.
        val finalInterval = endPoint.minutesBetween(startPoint)
        val totalHours = finalInterval.inWholeHours
        // For example, now Monday 15:00 with a two-hour total gives a start of Monday 12:00 and an
        // end of 00:00 eight days later. That is 180 hours, and 180 % 24 = 12, so a half-day tail
        // is needed.
        val shouldRequestExtraHalfDayPeriod = totalHours % 24L == 12L

        "generateEpgIntervalRequests: shouldRequestExtraHalfDayPeriod = $shouldRequestExtraHalfDayPeriod".also {
        }

        // inWholeDays drops the leftover twelve hours. In the example it is 7, giving one
        // seven-day request from Monday 12:00.
        val intervalInDays = finalInterval.inWholeDays

        return mutableListOf<EpgRequest>().apply {
            addAll(buildDaysIntervalRequests(startPoint, intervalInDays))

            if (shouldRequestExtraHalfDayPeriod) {
                // extraRequest
                val startTime = startPoint.plus(intervalInDays.toDuration(DurationUnit.DAYS))
                // The tail covers the twelve hours after the last whole day; in the example, from
                // Monday 12:00 a week later to midnight.
                val endTime = startTime.plus(halfDayDuration)

                add(
                    EpgRequest.EpgTimeIntervalRequest(startTime, endTime)
                )
            }
        }.toList().also { finalList ->
            "generateEpgIntervalRequests: finalList = ${finalList.joinLines()}".also {
            }
        }
    }

    /**
     * Orders items by ascending startTime only; items with equal start times compare as equal.
     */
    private class StartTimeComparator : Comparator<ScheduledItem> {
        override fun compare(o1: ScheduledItem, o2: ScheduledItem): Int {
            return o1.startTime.compareTo(o2.startTime)
        }
    }
}
