package app.epg

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.LiveData

/** The current and following programmes of the channels, refreshed between start and stop. */
interface CurrentFollowingSource {
    fun start()

    fun stop()

    /** The programme on air now on the channel with this id, if the guide holds it. */
    fun findCurrentEvent(channelId: String): ScheduledItem?

    /** The programme on air now on this channel, looked up when subscribed. */
    fun currentEventSingle(channel: Channel2): Single<ScheduledItem?>

    fun getCurrentFollowingListFlow(): Flow<List<ScheduledItem>>

    /** Emits each time the current and following programmes are refreshed. */
    fun getFollowingLiveData(): LiveData<Boolean>

    /** The channel's programmes that the guide shows (within its EPG depth, or from now on). */
    fun filterProgramsToShow(channelContentId: String, programList: List<ScheduledItem>?): List<ScheduledItem?>

    /** Loads the channel's programme guide. */
    suspend fun loadFollowing(source: String, channelContentId: String): List<ScheduledItem>
}
