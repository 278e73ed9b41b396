/*
 * Caches EPG events per channel and answers which event is airing now, and also loads a channel's
 * full program list. A bulk fetch fills epgs, while getCurrentForChannel prunes ended events from
 * the per-channel map and, for an unknown channel, builds that channel's list from epgs by mapping
 * each event's channelID to a service id. loadEpg records the airing program as the channel's only
 * current event and emits the filtered list to channelFullEpgFlow. A one-minute daemon timer
 * refetches channels that hold fewer than two events, merges new ones and signals observers.
 * Shared collections are guarded by their own locks or the instance monitor, and background work
 * runs on an IO scope that stopIntervalUpdateCurrentFollowing cancels together with the timer.
 */
package com.zenrorio.feature.tvguide.providers.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import io.reactivex.Single
import java.util.Collections
import java.util.Objects
import java.util.TimeZone
import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EpgProvider(
    private val tvApiInteractor: TvApiInteractor,
    private val channelProvider: ChannelsProvider,
    private val logger: Logger
) : IEpgProvider {
    /**
     * Set by intervalUpdater and cancelled in stopIntervalUpdateCurrentFollowing.
     */
    private var timer: Timer? = null

    /**
     * SupervisorJob keeps one failing load from cancelling its sibling coroutines.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Holds events from the latest successful bulk fetch and serves only as the fallback source
     * for getEventsForChannelId.
     */
    private var epgs: MutableSet<EpgEvent> = Collections.synchronizedSet(HashSet())

    // keyed by channel serviceId
    private val currentFollowing: MutableMap<String, MutableList<EpgEvent>> =
        Collections.synchronizedMap(HashMap())

    override fun fetchCurrentFollowing() {
        logger.d(TAG, "fetchCurrentFollowing")
        coroutineScope.launch {
            // a failed request leaves the cached events untouched
            val epgs = try {
                tvApiInteractor.susLoadCurrentFollowing()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                return@launch
            }

            // Clear and refill run under the set's own lock, which getEventsForChannelId also
            // takes, so a reader never sees a half-replaced set; a null response leaves it empty.
            synchronized(this@EpgProvider.epgs) {
                this@EpgProvider.epgs.clear()
                if (epgs != null) {
                    this@EpgProvider.epgs.addAll(epgs.sortedBy { event -> event.startTime })
                }
            }
        }
    }

    /**
     * Posted only from notifyChanged, after a merge adds at least one new event.
     */
    private var epgChangedLiveData: MutableLiveData<Boolean> = SingleLiveEvent()

    override val currentFollowingChangedLiveData: LiveData<Boolean> = epgChangedLiveData

    /**
     * Starts empty and holds the list most recently returned by loadEpg.
     */
    override val channelFullEpgFlow: MutableStateFlow<List<EpgEvent>> = MutableStateFlow(ArrayList())

    @Synchronized
    override fun getCurrentEventObservable(channel: Channel): Single<EpgEvent> {
        // The lookup runs on subscription; a null serviceID or a missing current event throws
        // there and errors the Single.
        return Single.fromCallable {
            Objects.requireNonNull(
                getCurrentForChannel(channel.serviceID!!)
            )
        }
    }

    /**
     * Add desired event to current list with current events, add only if it is not there
     * @param event new event
     * @param channelId service id of the channel
     */
    @Synchronized
    private fun addEventToCurrentFollowingCollection(event: EpgEvent, channelId: String): Boolean {
        // Returns true only when the event, compared with equals, was not already in the channel's
        // list.
        var isAdded = false
        if (!currentFollowing.containsKey(channelId)) {
            currentFollowing[channelId] = ArrayList()
        }

        val list = currentFollowing[channelId]
        if (list != null && !list.contains(event)) {
            list.add(event)
            isAdded = true
        }
        return isAdded
    }

    private fun addEventsToCurrentFollowingCollection(mdsPrograms: List<EpgEvent>) {
        logger.d(TAG, "addEventsToCurrentFollowingCollection: [$mdsPrograms]")
        var isAdded = false
        // The add call comes before "|| isAdded" so that every event is still merged after one has
        // been added.
        mdsPrograms.forEach { event ->
            event.channelID?.let { epgChannelId -> // ID of CHANNEL based on epgChannelId
                channelProvider.getChannelServiceIdByMdsId(epgChannelId)?.let { channelId ->
                    isAdded = addEventToCurrentFollowingCollection(event, channelId) || isAdded
                }
            }
        }

        // Observers get one signal per batch, not one per event.
        if (isAdded) {
            notifyChanged()
        }
    }

    private fun notifyChanged() {
        epgChangedLiveData.postValue(true)
    }

    private fun updateEmptyChannels() {
        coroutineScope.launch {
            // Copies the map under its lock so the filtering and the network calls below run
            // without holding it.
            val channelMdsIds = synchronized(currentFollowing) {
                return@synchronized HashMap(currentFollowing)
            }
                .asSequence()
                .filter { it.value.size < 2 }
                .mapNotNull { channelProvider.getChannelMdsIdByServiceId(it.key) }
                .toList()
            val result = mutableListOf<List<EpgEvent>>()

            // Requests run one after another; a channel whose request fails adds nothing.
            channelMdsIds.forEach { mdsId ->
                susloadCurrentFollowingForChannel(mdsId)?.let { result.add(it) }
            }

            onEpgCurrentResultLoaded(result.flatten())
        }
    }

    private fun onEpgCurrentResultLoaded(epgs: List<EpgEvent>) {
        addEventsToCurrentFollowingCollection(epgs)
    }

    /**
     * Removes ended events in place from the cached list: at 10:01 an event ending at 10:00 is
     * dropped and one ending at 10:05 is kept. A null list stays null.
     */
    private fun cleanList(events: MutableList<EpgEvent>?): MutableList<EpgEvent>? {
        val currentTimeMillis = System.currentTimeMillis()
        events?.removeAll { it.endTime < currentTimeMillis }
        return events
    }

    @Synchronized
    override fun getCurrentForChannel(channelServiceId: String): EpgEvent? {
        // An existing list is used even if cleaning emptied it; only an absent key falls back to
        // epgs and caches that result.
        val eventsForChannel = cleanList(currentFollowing[channelServiceId])
            ?: getEventsForChannelId(channelServiceId).also {
                currentFollowing[channelServiceId] = it
            }
        // Ended events are already pruned, so the earliest start left is taken as the current
        // event.
        val eg: EpgEvent? = eventsForChannel.minByOrNull { event -> event.startTime }

        if (eg == null) {
            logger.w(TAG, "cannot get current EpgEvent for channelService $channelServiceId")
        }

        return eg
    }

    private fun getEventsForChannelId(channelServiceId: String): MutableList<EpgEvent> =
        synchronized(epgs) {
            // Events without a channelID, or whose id has no service id mapping, are dropped.
            epgs
                .filter { it.channelID?.let { id -> channelProvider.getChannelServiceIdByMdsId(id) } == channelServiceId }
                .toMutableList()
        }

    override suspend fun loadEpg(channel: ChannelIds): List<EpgEvent> {
        val programs = loadEpgFromMds(channel)
        channelFullEpgFlow.tryEmit(programs)
        return programs
    }

    private suspend fun loadEpgFromMds(channel: ChannelIds): List<EpgEvent> {
        val programs = loadPrograms(channel)
        // The current event is stored before the catch-up filter, so that filter cannot hide it.
        setCurrentForChannel(programs, channel)

        val isCatchUpEnabled =
            channelProvider.getContentStatusForChannel(channel.contentId).isCatchupEnabled()

        // A failed load gives an empty list; PAST programs are kept only when catch-up is enabled.
        return (programs ?: emptyList()).sorted().filter { program ->
            isCatchUpEnabled || program.programTimeStartType != ProgramTimeType.PAST
        }
    }

    private suspend fun loadPrograms(channel: ChannelIds): List<EpgEvent>? {
        val contentStatus = channelProvider.getContentStatusForChannel(channel.contentId)
        val defDeviation = contentStatus.catchUpDeviation

        // Day depth and deviation come from the channel's content status.
        return loadPrograms(
            channel.id,
            /*depthInDays*/contentStatus.catchUpDepth,
            /*timeDeviationInHours*/toDays(TimeZone.getDefault().getOffset(System.currentTimeMillis())),
            /*deviationInHours*/defDeviation
        )
    }

    /**
     * Integer division truncates, so 7,200,000 ms gives 2 and 19,800,000 ms gives 5.
     */
    private fun toDays(offsetInMillis: Int): Int {
        return offsetInMillis / 1000 / 60 / 60
    }

    private suspend fun susloadCurrentFollowingForChannel(channelMdsId: String): List<EpgEvent>? {
        // failures other than cancellation yield null
        return try {
            tvApiInteractor.susloadCurrentFollowingForChannel(channelMdsId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun loadPrograms(
        id: String?,
        daysCount: Int,
        timeDeviationInHours: Int,
        deviationInHours: Int
    ): List<EpgEvent>? {
        // failures other than cancellation yield null
        return try {
            // A null id throws inside the try and so also yields null.
            tvApiInteractor.getProgramsForChannelId(
                id!!,
                daysCount,
                timeDeviationInHours,
                deviationInHours
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Stores the program that is airing now as the only current event of the channel.
     */
    private fun setCurrentForChannel(programs: List<EpgEvent>?, channel: ChannelIds) {
        // Both bounds are inclusive, and the first match in list order wins.
        programs?.firstOrNull {
            val currentTime = System.currentTimeMillis()
            return@firstOrNull it.startTime <= currentTime && currentTime <= it.endTime
        }?.also {
            // Replaces the channel's whole list; without a service id nothing is stored.
            channel.serviceID?.let { serviceId -> currentFollowing[serviceId] = mutableListOf(it) }
        }
    }

    override fun startIntervalUpdateCurrentFollowing() {
        intervalUpdater()
    }

    override fun stopIntervalUpdateCurrentFollowing() {
        timer?.cancel()

        // Cancels in-flight loads, but the scope stays usable for later launches.
        coroutineScope.coroutineContext.cancelChildren()
    }

    private fun intervalUpdater() {
        logger.d(TAG, "intervalUpdater: ")
        val period = TimeUnit.MINUTES.toMillis(1)
        // The first tick runs at once, then every 60,000 ms; each tick only launches a coroutine,
        // so a slow refresh does not delay the next tick.
        timer = timer("IntervalCurrentFollowing", initialDelay = 0, period = period, daemon = true) {
            logger.d(TAG, "intervalUpdater: tick")
            updateEmptyChannels()
        }
    }

    companion object {
        private const val TAG = "EpgProvider"
    }
}
