/*
 * Keeps current and following schedule items for channels and refreshes them once a minute. start
 * waits for the first channel update, then runs a daemon timer whose task launches an IO
 * coroutine. That coroutine fetches from EpgNetwork, merges the result with the entries it keeps,
 * replaces the StateFlow map and posts a LiveData signal. findCurrentEvent reads that map first,
 * then the list that loadFollowing fills for one channel. stop disposes the subscription, cancels
 * the timer and any running refresh, and start calls it first so repeated starts leave only one
 * timer.
 */
package app.epg

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.categories.ChannelContentDescription
import app.categories.ChannelsProvider
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import com.zenrorio.blackout.tv.constant.ProgramTimeType as EpgTimeState
import app.epg3.EpgNetwork
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.walle.ContentStatus
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CurrentFollowingRepository(
    private val epgNetwork: EpgNetwork,
    private val channelProvider: ChannelsProvider,
    private val fullEpgRequestHelper: EpgLoader
) : CurrentFollowingSource {

    companion object {
        private val LOG_TAG = CurrentFollowingRepository::class.java.simpleName
    }

    private var intervalTimer: Timer? = null
    private var timerSubscription: Disposable? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val currentFollowingMapFlow = MutableStateFlow<Map<String, List<ScheduledItem>>>(
        emptyMap()
    )

    /**
     * Exposed read-only through followingLiveData and set to true only when a refresh fetched a
     * non-empty map.
     */
    private var mutableFollowingLiveData: MutableLiveData<Boolean> = SingleLiveEvent()
    private val followingLiveData: LiveData<Boolean> = mutableFollowingLiveData

    /**
     * Fallback list, replaced wholesale by loadFollowing and emptied by clearFollowing.
     */
    private val currentFollowingListFlow = MutableStateFlow<List<ScheduledItem>>(mutableListOf())

    override fun start() {
        stop()
        // On the first channel update start the periodic refresh and stop listening
        timerSubscription = channelProvider.getChannelsUpdateSubject()
            .subscribe {
                Log.d(LOG_TAG, "onChannelsUpdated")
                // The timer is a daemon thread, and the zero delay runs the first refresh at once,
                // then every 60,000 ms.
                intervalTimer = Timer("IntervalCurrentFollowing", true).also {
                    it.scheduleAtFixedRate(
                        IntervalTickTask(),
                        0L,
                        TimeUnit.MINUTES.toMillis(1)
                    )
                }
                // Disposing inside the callback means later channel updates do not create more
                // timers.
                timerSubscription?.dispose()
            }
    }

    override fun stop() {
        timerSubscription?.dispose()
        intervalTimer?.cancel()
        // Only the children are cancelled, so the scope and its SupervisorJob stay usable for the
        // next start.
        scope.coroutineContext.cancelChildren()
    }

    override fun filterProgramsToShow(
        channelContentId: String,
        programList: List<ScheduledItem>?
    ): List<ScheduledItem?> {
        Log.d(LOG_TAG, "filterProgramsToShow() called with: channelContentId = $channelContentId")
        val showPastEvents = channelProvider.getContentStatus(channelContentId).isCuAvailable

        // A null programList yields an empty result on either branch.
        val filteredList = programList?.toMutableList() ?: emptyList()

        return if (showPastEvents) {
            val channel = channelProvider.getContentStatus(channelContentId)
            val nowMillis = System.currentTimeMillis()
            // With 7 catch-up days and 2 deviation hours this is 604,800,000 + 7,200,000 =
            // 612,000,000 ms. Items starting before now minus that are dropped unless they are
            // marked CURRENT.
            val durationMillis = TimeUnit.DAYS.toMillis(channel.catchUpDepthDays.toLong()) + TimeUnit.HOURS.toMillis(
                channel.catchUpDeviationHours.toLong()
            )
            val leaveFrom: Long = nowMillis - durationMillis
            filteredList.filter {
                val isBeforeChannelDuration = it.startTime < leaveFrom
                val isCurrent = it.programTimeStartType == EpgTimeState.CURRENT

                val eventIsLeaving = isBeforeChannelDuration && !isCurrent

                !eventIsLeaving
            }
        } else {
            // Without catch-up, only current and future items remain.
            filteredList.filter {
                it.programTimeStartType != EpgTimeState.PAST
            }
        }
    }

    /**
     * The lock covers only building the Single. The lookup itself runs later, when the callable is
     * invoked on subscription.
     */
    @Synchronized
    override fun currentEventSingle(channel: Channel2): Single<ScheduledItem?> {
        return Single.fromCallable(object : Callable<ScheduledItem?> {
            override fun call(): ScheduledItem? {

                // A null channel id becomes the empty string for the lookup.
                var currentEvent: ScheduledItem? = findCurrentEvent(channel.id.orEmpty())
                return currentEvent!!
            }
        })
    }

    fun clearFollowing() {
        currentFollowingListFlow.value = emptyList()
    }

    override fun getFollowingLiveData(): LiveData<Boolean> {
        return followingLiveData
    }


    /**
     * The list is searched only when the map has no entry for the channel or the entry has no
     * CURRENT item. When both lookups fail it logs an error and returns null.
     */
    override fun findCurrentEvent(channelId: String): ScheduledItem? {
        val currentEvent = currentFollowingMapFlow.value[channelId]?.firstOrNull { event ->
            event.programTimeStartType == EpgTimeState.CURRENT
        } ?: currentFollowingListFlow.value.firstOrNull {
            it.channelID == channelId && it.programTimeStartType == EpgTimeState.CURRENT
        }

        if (currentEvent == null) {
            Log.e(LOG_TAG, "Failed to get current EpgEvent for channelId $channelId")
        }
        return currentEvent
    }

    override fun getCurrentFollowingListFlow(): MutableStateFlow<List<ScheduledItem>> {
        return this.currentFollowingListFlow
    }

    override suspend fun  loadFollowing(source: String, channelContentId: String): List<ScheduledItem>{
        val channel = channelProvider.getContentStatus(channelContentId)
        var channelHasEpg: ChannelContentDescription? = null
        // For a forbidden live status, both catch-up offsets fall back to zero.
        if(channel.liveStatus != ContentStatus.CS_FORBIDDEN){
            channelHasEpg = channel
        }

        // The depth is counted in days and the deviation in hours.
        val fromTime = channelHasEpg?.catchUpDepthDays?.days ?: Duration.ZERO
        val toTime = channelHasEpg?.catchUpDeviationHours?.hours ?: Duration.ZERO

        val epgList = fullEpgRequestHelper.loadFullEpgForChannel(source,
            fromTime,
            toTime)
        // Overwrites the fallback list, so findCurrentEvent falls back to the most recently loaded
        // channel only.
        currentFollowingListFlow.value = epgList
        return epgList
    }

    private suspend fun fetchFollowingByChannel(): Map<String, List<ScheduledItem>> {
        val allChannels = channelProvider.getAllCategories()
        val channelIds = allChannels.map { it.id }

        val followingResult: List<ScheduledItem> =
            epgNetwork.getCurrentFollowing() ?: emptyList()

        // The filter drops items with no channel ID or with an ID unknown to the provider, which
        // lets the non-null assertion below hold. groupBy keeps the network order within each
        // channel.
        return followingResult.filter {
            it.channelID != null && channelIds.contains(it.channelID)
        }.groupBy {
            it.channelID!!
        }
    }

    private suspend fun fetchFollowingForChannels(channelIds: Set<String>): Map<String, List<ScheduledItem>> {
        val allChannels = channelProvider.getAllCategories()
        val allChannelIds = allChannels.map { it.id }

        Log.d(LOG_TAG, "getCurrentFollowingMapForEmptyChannels: allChannels size ${allChannelIds.size}")

        // If the provider has {a, b, c} and {b} is kept, only [a, c] is requested. An empty
        // difference returns an empty map without a network call.
        val channelsToUpdate = allChannelIds.subtract(channelIds).toList()

        if (channelsToUpdate.isEmpty()) {
            return emptyMap()
        }
        Log.d(LOG_TAG, "getCurrentFollowingMapForEmptyChannels: channels to update - ${channelsToUpdate.size}")
        return epgNetwork.getCurrentFollowingForChannels(channelsToUpdate)
    }

    private fun updateExpiredCurrentFollowing() {
        scope.launch {
            Log.d(LOG_TAG, "updateExpiredCurrentFollowing: currentFollowingFlow map size ${currentFollowingMapFlow.value.size}")
            val currentMap = currentFollowingMapFlow.value
            val emptyChannels = mutableMapOf<String, List<ScheduledItem>>()
            // Keep channels that still have more than one non-past event
            currentMap.forEach { (k, v) ->
                val items = v.toMutableList()
                items.removeAll { it.programTimeStartType == EpgTimeState.PAST}
                if (items.size > 1) {
                    emptyChannels[k] = v
                }
            }

            // When no channel is kept, the full current/following set is fetched.
            val followingMap = if (emptyChannels.isNotEmpty()) {
                fetchFollowingForChannels(emptyChannels.keys)
            } else {
                fetchFollowingByChannel()
            }
            Log.d(LOG_TAG, "updateExpiredCurrentFollowing: updated map size ${followingMap.size}")

            // The signal depends only on the fetched map, but the emit below runs either way.
            if (followingMap.isNotEmpty()) {
                Log.d(LOG_TAG, "updateExpiredCurrentFollowing: notify subscribers")
                mutableFollowingLiveData.postValue(true)
            }
            // This replaces the whole map. Kept entries win on key overlap, and channels in
            // neither map drop out.
            currentFollowingMapFlow.emit(followingMap + emptyChannels)
        }
    }



    /**
     * It must be inner to reach the outer refresh. It only launches a coroutine, so the timer
     * thread is not blocked by network calls.
     */
    private inner class IntervalTickTask : TimerTask() {
        override fun run() {
            Log.d(LOG_TAG, "run() called")
            updateExpiredCurrentFollowing()
        }
    }
}
