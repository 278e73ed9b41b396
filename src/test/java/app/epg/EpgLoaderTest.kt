/*
 * Calls EpgLoader.generateEpgIntervalRequests with a network whose every call returns nothing.
 * Only the plan of requests is checked, and nothing is fetched.
 */
package app.epg

import app.epg.EpgLoader.EpgRequest.EpgDaysIntervalRequest
import app.epg.EpgLoader.EpgRequest.EpgTimeIntervalRequest
import app.epg.model.ScheduledItem
import app.epg3.EpgNetwork
import dispatcher.DispatcherProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/** The requests that cover a channel's whole guide: its catch-up depth back and a week ahead. */
class EpgLoaderTest {

    private val network = object : EpgNetwork {
        override suspend fun getCurrentFollowing(): List<ScheduledItem>? = null
        override suspend fun getCurrentFollowingForChannels(channelIds: List<String>) = emptyMap<String, List<ScheduledItem>>()
        override suspend fun fetchDays(channelId: String, fromTime: Instant, daysCount: Long) = emptyList<ScheduledItem>()
        override suspend fun fetchTimeRange(channelId: String, fromTime: Instant, toTime: Instant) = emptyList<ScheduledItem>()
        override suspend fun fetchAll(channelId: String) = emptyList<ScheduledItem>()
    }

    @Test
    fun theWindowIsCutIntoWeeksThenDaysThenAHalfDayOnHalfDayBounds() {
        // Asks for channel 1 with 2 days back and a zero duration, at 15:30 on 10 January.
        val requests = EpgLoader(network, DispatcherProviderImpl()).generateEpgIntervalRequests(
            "1", 2.days, Duration.ZERO, Instant.parse("2024-01-10T15:30:00Z"),
        )
        // Worked example: 15:30 on the 10th minus 2 days is 15:30 on the 8th, taken down to the
        // half-day bound 12:00. A week after now is 15:30 on the 17th, taken up to midnight on the
        // 18th. The 9.5 days between are cut into one 7-day request, one 2-day request and a
        // 12-hour time request.
        assertEquals(
            listOf(
                EpgDaysIntervalRequest(Instant.parse("2024-01-08T12:00:00Z"), 7L),
                EpgDaysIntervalRequest(Instant.parse("2024-01-15T12:00:00Z"), 2L),
                EpgTimeIntervalRequest(Instant.parse("2024-01-17T12:00:00Z"), Instant.parse("2024-01-18T00:00:00Z")),
            ),
            requests,
        )
    }
}
