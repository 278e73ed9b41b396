/*
 * Fetches TV guide data from a remote service and maps the responses into EpgEvent and Category
 * objects. The main path is getProgramsForChannelId. It splits a window, running from some days in
 * the past to seven days ahead, into several time-sliced requests and launches them together in
 * one coroutine scope. It then awaits them all and filters, de-duplicates and sorts the merged
 * events. Each channel request passes its times through formatTime, which floors them to a 12-hour
 * UTC boundary, so slices overlap and filterFromRedundantEvents removes the repeats.
 */
package com.zenrorio.feature.tvguide.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapperImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.model.EpgEvent

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import org.koin.core.component.KoinComponent
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

class TvApiInteractorImpl(private val dtoCategoryToCategoryMapper: ArrayItemToCategoryMapper,
                          private val arrayItemToEpgEventMapper: ArrayItemToEpgEventMapper,
                          private val dtoProgramToEpgEventMapper: DTOProgramToEpgEventMapperImpl,
                          private val tvApiService: TvApiService,
                          private val timezone: TimezoneInteractor
) : TvApiInteractor, KoinComponent {

    companion object {
        /**
         * Length used by roundByHalfDay: 43,200,000 ms, so times snap to 00:00 or 12:00 UTC.
         */
        private val HALF_DAY_IN_MILLIS = TimeUnit.HOURS.toMillis(12)
        private const val TAG = "TvApiInteractorImpl"
        private const val DEFAULT_DAYS_COUNT = 7
        /**
         * Length of every fixed-size slice made by loadEpgPartAsync, turned into millis as
         * timeStepInMillis.
         */
        private const val EGP_REQUEST_MIN_TIME_STEP_IN_HOURS = 12
    }

    /**
     * Seven days (604,800,000 ms): how far ahead of now the guide reaches, and the chunk size used
     * by loadEpgPartly.
     */
    private val DEFAULT_DAYS_IN_MILLIS = TimeUnit.DAYS.toMillis(DEFAULT_DAYS_COUNT.toLong())

    /**
     * Any non-cancellation failure becomes Failure, getOrNull turns it into null, and the elvis
     * then throws IllegalArgumentException. Callers see the same exception whether the call failed
     * or returned no data.
     */
    override suspend fun getProgramById(programId: String): EpgEvent {
        val getProgramByIdResult = try {
            CoroutineResult.Success(tvApiService.getProgramById(programId, "smarttv"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val programs = getProgramByIdResult.getOrNull()
        return programs?.data?.let {
            dtoProgramToEpgEventMapper.map(it)
        } ?: throw IllegalArgumentException("Received epgEvent is null")
    }

    /**
     * Example with daysCount=3, deviationInHours=2, catchUpDeviation=1 and now=T: archiveStartTime
     * is T-3d-2h and archiveEndTime is T+7d. allowableRange then runs from T-3d-3h to T+7d, so
     * catchUpDeviation only widens the filter, not the requests.
     */
    override suspend fun getProgramsForChannelId(
            channelId: String, daysCount: Int, deviationInHours: Int, catchUpDeviation: Int): List<EpgEvent> {
        val currentTime = System.currentTimeMillis()
        val deviationInMillis = TimeUnit.HOURS.toMillis(deviationInHours.toLong())
        val supportCatchupDays = DEFAULT_DAYS_COUNT
        // When the requested depth is over seven days, the past span is fetched in week-long
        // chunks instead of one request.
        val isCUDepthMoreThanMdsSupports = daysCount > supportCatchupDays
        val archiveStartTime =
                currentTime - TimeUnit.DAYS.toMillis(daysCount.toLong()) - deviationInMillis
        val archiveEndTime = currentTime + DEFAULT_DAYS_IN_MILLIS
        val timeStepInMillis = TimeUnit.HOURS.toMillis(EGP_REQUEST_MIN_TIME_STEP_IN_HOURS.toLong())

        val allowableRange = LongRange(
                archiveStartTime - TimeUnit.HOURS
                    .toMillis(catchUpDeviation.toLong()), archiveEndTime)

        val responsesWithEpgFlattened = coroutineScope {

            // Fixed requests: 12 hours before archiveStartTime, 12 hours from now minus the
            // deviation, the whole future week, and 12 hours from archiveEndTime. This covers the
            // edges of the window beyond the main spans.
            val epgRequests = mutableListOf(
                    loadEpgPartAsync(this, channelId,
                            archiveStartTime - timeStepInMillis, timeStepInMillis),
                    loadEpgPartAsync(this, channelId,
                            currentTime - deviationInMillis, timeStepInMillis),
                    loadEpgDaysForChannelAsync(this, channelId,
                            currentTime, archiveEndTime),
                    loadEpgPartAsync(this, channelId,
                            archiveEndTime, timeStepInMillis)
            )
            if (isCUDepthMoreThanMdsSupports) {
                epgRequests.addAll(loadEpgPartly(
                        this, channelId, archiveStartTime,
                        currentTime - deviationInMillis))
            } else {
                epgRequests.add(loadEpgDaysForChannelAsync(
                        this, channelId, archiveStartTime,
                        currentTime - deviationInMillis))
            }

            // There is no catch here. If any deferred fails, coroutineScope cancels the rest and
            // the exception leaves this method.
            epgRequests.awaitAll().flatten()
        }

        // Needed because half-day rounding makes neighbouring requests return the same events;
        // distinct relies on EpgEvent equality.
        val responsesWithEpgFlattenedFiltered = filterFromRedundantEvents(responsesWithEpgFlattened,
                allowableRange, currentTime)

        return responsesWithEpgFlattenedFiltered.asSequence().sortedBy { it.startTime }.toList()
    }

    /**
     * Returns null rather than throwing when the request fails or the mapped body is null.
     */
    override suspend fun loadCategoriesIncludeChannels(): List<Category>? {
        val loadCategoriesResult = try {
            CoroutineResult.Success(
                    tvApiService.getCategoriesIncludeChannels(timezone.getTimezonePostfix(), "smarttv"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val result = loadCategoriesResult.getOrNull()
        return result?.let { dtoCategoryToCategoryMapper.invoke(it) }
    }

    /**
     * Unlike the lookups above, service exceptions propagate unchanged to the caller.
     */
    override suspend fun susLoadCurrentFollowing(): List<EpgEvent> {
        return arrayItemToEpgEventMapper.invoke(tvApiService.getCurrentFollowing())
    }

    override suspend fun susloadCurrentFollowingForChannel(channelId: String): List<EpgEvent> {
        return arrayItemToEpgEventMapper.invoke(tvApiService.getCurrentFollowingForChannelId(channelId))
    }

    /* Keeps events that start within the allowed range or are airing at currentTime, dropping duplicates. */
    private fun filterFromRedundantEvents(
            responsesWithEpgFlattened: List<EpgEvent>,
            allowableRage: LongRange, currentTime: Long
    ) =
            responsesWithEpgFlattened
                .filter { it.startTime in allowableRage || currentTime in it.startTime..it.endTime }
                .distinct()

    private fun loadEpgDaysForChannelAsync(
            scope: CoroutineScope, channelId: String,
            startTimeInMillis: Long, endTimeInMillis: Long) =
            loadProgramListAsync(scope, channelId, startTimeInMillis, endTimeInMillis)

    private fun loadEpgPartAsync(
            scope: CoroutineScope, channelId: String,
            startTimeInMillis: Long, timeStepInMillis: Long) =
            loadProgramListAsync(scope, channelId, startTimeInMillis, startTimeInMillis + timeStepInMillis)

    /**
     * Example: with currentTimeWithDeviation = archiveStartTime + 10d, this yields [start,
     * start+7d] and [start+7d, start+10d], the last end clamped by coerceAtMost. If a step lands
     * exactly on the limit, the <= test adds a zero-length request.
     */
    private fun loadEpgPartly(
            scope: CoroutineScope, channelId: String, archiveStartTime: Long,
            currentTimeWithDeviation: Long
    ): MutableList<Deferred<List<EpgEvent>>> {
        val result = mutableListOf<Deferred<List<EpgEvent>>>()
        var startTime = archiveStartTime
        while (startTime <= currentTimeWithDeviation) {
            val endTime = (startTime + TimeUnit.DAYS.toMillis(DEFAULT_DAYS_COUNT.toLong()))
                .coerceAtMost(currentTimeWithDeviation)
            result.add(loadProgramListAsync(scope, channelId, startTime, endTime))
            startTime += TimeUnit.DAYS.toMillis(DEFAULT_DAYS_COUNT.toLong())
        }
        return result
    }

    private fun loadProgramListAsync(scope: CoroutineScope, channelId: String,
                                     startTime: Long, endTime: Long? = null, daysCount: Int? = null): Deferred<List<EpgEvent>> = scope.async {
        val arrayItem = tvApiService.getProgramForChannelId(channelId,
                formatTime(startTime),
                endTime?.let { formatTime(it) },
                daysCount)
        arrayItemToEpgEventMapper.invoke(arrayItem)
    }

    /**
     * Rounding happens before formatting, so 13:45 UTC is sent as 12:00 UTC and the server returns
     * from that boundary.
     */
    private fun formatTime(timeInMillis: Long): String =
        DateTimeFormatter.ISO_INSTANT.format(Instant
                .ofEpochMilli(roundByHalfDay(timeInMillis)))

    private fun roundByHalfDay(millis: Long): Long {
        // Subtracts the remainder, e.g. 1.5 half-days becomes exactly 1 half-day.
        return millis - millis % HALF_DAY_IN_MILLIS
    }
}
