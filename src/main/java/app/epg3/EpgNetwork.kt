package app.epg3

import app.epg.model.ScheduledItem
import org.threeten.bp.Instant

/**
 * The content server's programme guide, as the full EPG loader and the current-and-next repository
 * read it.
 */
interface EpgNetwork {
    /** The current and next programmes of every channel; null when the request failed. */
    suspend fun getCurrentFollowing(): List<ScheduledItem>?

    /** The current and next programmes of these channels, by channel id. */
    suspend fun getCurrentFollowingForChannels(channelIds: List<String>): Map<String, List<ScheduledItem>>

    /** A channel's programmes for daysCount days from fromTime. */
    suspend fun fetchDays(channelId: String, fromTime: Instant, daysCount: Long): List<ScheduledItem>

    /** A channel's programmes between fromTime and toTime. */
    suspend fun fetchTimeRange(channelId: String, fromTime: Instant, toTime: Instant): List<ScheduledItem>

    /** A channel's current and next programmes. */
    suspend fun fetchAll(channelId: String): List<ScheduledItem>
}
