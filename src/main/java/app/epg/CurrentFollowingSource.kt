package app.epg

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/** The current and following programmes of the channels, refreshed between start and stop. */
interface CurrentFollowingSource {
    fun start()

    fun stop()

    /** The programme on air now on the channel with this id, if the guide holds it. */
    fun findCurrentEvent(channelId: String): ScheduledItem?

    /** The programme on air now on this channel, looked up when subscribed. */
    fun currentEventSingle(channel: Channel2): Single<ScheduledItem?>

    fun getCurrentFollowingListFlow(): Flow<List<ScheduledItem>>
}
