/*
 * Drives an IPTV player screen: it holds the current stream (live, or catch-up tied to one EPG
 * event), turns player actions, button clicks and EPG clicks into new stream data, posts UI state
 * through LiveData, and reports analytics. setStreamData is the hub for stream changes: it fills a
 * missing live event, signals a stream change, updates the statistics period and channel, and
 * rebuilds the controls state through prepareData. Playback commands are not run here but posted
 * to managerState for the view to carry out. The current channel's EPG is loaded on IO, refreshed
 * every minute and cached in epgEventsFlow, and the previous/next event lookups use that cache.
 * The small classes after the presenter call into it through its public members to run favorites,
 * refresh and watching-report work.
 */
package app.iptv.player

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds
import ads.model.Ad
import ads.model.AdsState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.ContentAction
import app.activity.contract.PlayerActionType
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import app.activity.contract.PlayerParams
import app.analytics3.AnalyticsEvent
import app.analytics3.StatisticsTracker
import app.auth.session.SessionService
import com.zenrorio.blackout.tv.BlackoutStateValidator
import app.blackout.ButtonsStateValidator
import app.buttons.ButtonsMessage
import app.categories.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import app.channels3.ChannelsUpdateScheduler
import app.common.android.AudioStateChecker
import app.common.android.ResourceHelper
import app.config2.AppConfig
import app.connectivity.OttSignalStatusHelper
import app.coroutines2.cancelSafely
import app.epg.EpgProvider
import app.counter.EventType
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import app.favorites.channels.RemoveChannelFromFavoritesInteractor
import app.playback.control.TvPlayerStateUpdates
import app.playback.control.postOpenChannel
import app.playback.control.postPause
import app.playback.control.postPlayCatchup
import app.playback.control.postPlayLive
import app.playback.control.postResume
import app.playback.control.postSeek
import app.playback.control.postSwitchChannel
import app.playback.period.PlaybackPeriod
import com.zenrorio.videoplayer.common.PlaybackState
import app.result.getOrDefault
import com.zenrorio.settings.SettingsRepository
import app.statistics.StatisticsRepository
import app.statistics.playbackPeriodOf
import app.tv.types.StreamType
import app.tornetro.pricing.ActionResult
import app.tornetro.pricing.ButtonActionMapper
import app.tornetro.pricing.PriceLabelMapper
import app.tvplayer.TelveBexStatisticItem
import app.tvplayer.ProgramRowEpg
import app.tvplayer.TvPlayerControlsState
import app.tvplayer.TvPlayerSeekBarTimelineState
import com.zenrorio.feature.player.model.PlayerAction
import player.PlayerState
import app.tvplayer.seek.SeekBehaviour
import com.zenrorio.util.architecture.SingleLiveEvent
import blackout.StateFlags
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.walle.ContentStatus
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.ads.AdsPlaybackViewModel
import player.ui.VideoPlayerFactory
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Extends AdsPlaybackViewModel and passes three dependencies up to it; controlsTimer,
 * isPlayingAds, resetPlayer and initPlayer come from that base. While ads play, prepareData,
 * showControls and startChannelPlayback leave the controls alone. Methods that write controlsState
 * with .value must run on the main thread, as LiveData requires.
 */
class IpTvPlayerPresenter(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val channelProvider: ChannelsProvider,
    private val epgProvider: EpgProvider,
    private val statisticRepository: StatisticsRepository,
    private val statisticsManager: StatisticsTracker,
    private val settingsRepository: SettingsRepository,
    private val buttonsStateValidator: ButtonsStateValidator,
    private val blackoutStateValidator: BlackoutStateValidator,
    videoPlayerFactory: VideoPlayerFactory,
    private val drmInteractor: SessionService,
    private val buttonNameMerger: PriceLabelMapper,
    private val localButtonNameMerger: ButtonActionMapper,
    val addChannelToFavoritesInteractor: AddChannelToFavoritesInteractor,
    private val removeChannelFromFavoritesInteractor: RemoveChannelFromFavoritesInteractor,
    private val resourcesProvider: ResourceHelper,
    private val favoriteChannelsProvider: FavoriteChannelsProvider,
    private val audioStateHelper: AudioStateChecker,
    private val channelsUpdater: ChannelsUpdateScheduler
) : AdsPlaybackViewModel(ottSignalStatusHelper, videoPlayerFactory, resourcesProvider) {

    /**
     * Subscription to the channel provider's updates. onDrmInited replaces it, the subscriber
     * disposes it after its first item, and onCleared disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Loop that reloads the EPG every REFRESH_INTERVAL. startEpgUpdates cancels the old loop
     * before it starts a new one, so only one loop runs.
     */
    private var epgRefreshJob: Job? = null
    /**
     * Current stream. Whole-object changes go through setStreamData, but startPosition,
     * actionResult and a live epgEvent are also changed in place. Those in-place changes post no
     * stream-changed event and do not rebuild the controls.
     */
    private var streamData: IpTvStreamData? = null
    /**
     * At most one watching-count coroutine; restartWatchingCountDelay cancels the previous one
     * before it launches a new one.
     */
    private var watchingCountJob: Job? = null
    /**
     * Pending hide of the buttons message; each new message cancels it so the message gets its
     * full display time.
     */
    private var messageHideJob: Job? = null
    /**
     * EPG load in flight; a new load cancels it, so only the latest request writes the list.
     */
    private var epgLoadJob: Job? = null
    /**
     * Set by onStopped and never set back to false in this class, so after a stop
     * showButtonsStateMessage posts nothing.
     */
    private var isStopped = false
    /**
     * Null means unknown. toggleFavorite does nothing while it is null, and onChannelSwitch resets
     * it to null until a caller sets it again.
     */
    private var favoriteState: Boolean? = null
    /**
     * Position within the catch-up event in seconds, written by updateSeekProgress.
     */
    private var seekPositionSeconds: Int = 0
    /**
     * True after a midroll ad started. It stops sendWatchingCountStatistics from restarting the
     * live count, and onVideoStatusChanged clears it on any non-midroll start.
     */
    private var watchingCountSent: Boolean = false

    /**
     * SingleLiveEvent fields carry one-shot events. MutableLiveData fields keep their last value
     * and replay it to new observers.
     */
    private val syncEvents = SingleLiveEvent<SyncEvent>()
    /**
     * Latest EPG list of the current channel. It is read synchronously by the event mappers and
     * prepareEventAndPlay, and written by updateEpgList.
     */
    private val epgEventsFlow = MutableStateFlow<List<ScheduledItem>>(emptyList())
    /**
     * Channels of the current category, used to wrap next/previous switching. loadChannels
     * replaces it, with an empty list when nothing loads.
     */
    private var channels: List<Channel2> = ArrayList()
    /**
     * Rebuilt by prepareCatchupData and prepareLiveData; setFavoriteState and
     * onChannelActionBuyReceived only copy it with one field changed.
     */
    private val controlsState = SingleLiveEvent<TvPlayerControlsState>()
    private val messages = MutableLiveData<String>()
    private val seekBarState = MutableLiveData<TvPlayerSeekBarTimelineState>()
    private val seekBarBehaviour = MutableLiveData<SeekBehaviour>()
    /**
     * Starts partly shown so the first frame has the compact controls before any timer fires.
     */
    private val playerVisibility = MutableLiveData(PlayerManageVisibility.PARTIAL_SHOWED)
    private val programRows = MutableLiveData<List<ProgramRowEpg>>()
    private val navigationEvents = MutableLiveData<PlayerParams>()
    private val timeShiftEvents = SingleLiveEvent<TelveBexStatisticItem>()
    private val buttonsMessage = SingleLiveEvent<String>()
    private val hideButtonsMessage = SingleLiveEvent<Unit>()
    private val buyItemEvents = SingleLiveEvent<BuyItem.ChannelBuyItem>()
    private val authorizationRequired = SingleLiveEvent<Unit>()
    private val errorDialogEvents = SingleLiveEvent<String>()
    private val scrollResetEvents = MutableLiveData<Unit>()
    private val streamChangedEvents = MutableLiveData<Unit>()
    /**
     * Playback commands to the view, written through the post* helpers. prepareEventAndPlay reads
     * a null value as "no command sent yet".
     */
    private val managerState = SingleLiveEvent<TvPlayerStateUpdates>()
    private val playEvents = SingleLiveEvent<Unit>()

    // Event that precedes the one starting at the given time, if it is not the first one
    private val eventBeforeMapper: (Long?) -> PlayerEpgEvent? = { startTime ->
        val events = epgEventsFlow.value
        val index = events.indexOfFirst { startTime != null && it.startTime == startTime }
        var event: PlayerEpgEvent? = null
        if (index > 0 && index <= events.lastIndex) {
            // Only an index above 0 has a predecessor; -1 (no match, or a null start time) and 0
            // (first event) give null. Example: starts 10, 20, 30 and startTime 20 give index 1,
            // so the event starting at 10 is returned.
            val previous = events.getOrNull(index - 1)
            if (previous != null) {
                event = PlayerEpgEvent(previous)
            }
        }
        event
    }

    // Event that follows the one ending at the given time
    private val eventAfterMapper: (Long?) -> PlayerEpgEvent? = { endTime ->
        val events = epgEventsFlow.value
        val index = events.indexOfFirst { endTime != null && it.endTime == endTime }
        if (index < 0) null else events.getOrNull(index + 1)?.let { PlayerEpgEvent(it) }
    }

    /**
     * Disposes the subscription and the watching job, clears the statistics repository, then lets
     * the base class finish. viewModelScope jobs are cancelled by the ViewModel itself when it is
     * cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
        cancelWatchingCountJob()
        statisticRepository.clear()
        super.onCleared()
    }

    /**
     * The getters expose the fields as read-only LiveData so only the presenter posts. getMessages
     * is the exception: it returns the mutable field.
     */
    fun getScrollResetEvents(): LiveData<Unit> = scrollResetEvents

    fun getPlayEvents(): LiveData<Unit> = playEvents

    fun getSeekBarBehaviour(): LiveData<SeekBehaviour> = seekBarBehaviour

    fun getSeekBarState(): LiveData<TvPlayerSeekBarTimelineState> = seekBarState

    fun getButtonsMessage(): LiveData<String> = buttonsMessage

    fun getStreamData(): IpTvStreamData? = streamData

    fun getSyncEvents(): LiveData<SyncEvent> = syncEvents

    fun getTimeShiftEvents(): LiveData<TelveBexStatisticItem> = timeShiftEvents

    fun getBuyItemEvents(): LiveData<BuyItem.ChannelBuyItem> = buyItemEvents

    fun getPlayerVisibility(): LiveData<PlayerManageVisibility> = playerVisibility

    fun getMessages(): MutableLiveData<String> = messages

    fun getHideButtonsMessage(): LiveData<Unit> = hideButtonsMessage

    fun getManagerState(): LiveData<TvPlayerStateUpdates> = managerState

    fun getAuthorizationRequired(): LiveData<Unit> = authorizationRequired

    fun getNavigationEvents(): LiveData<PlayerParams> = navigationEvents

    fun getControlsState(): LiveData<TvPlayerControlsState> = controlsState

    fun getErrorDialogEvents(): LiveData<String> = errorDialogEvents

    fun getProgramRows(): LiveData<List<ProgramRowEpg>> = programRows

    fun getStreamChangedEvents(): LiveData<Unit> = streamChangedEvents

    /**
     * After 10 seconds the controls drop back to partial mode; the pending task lives on the
     * inherited controlsTimer.
     */
    fun scheduleControlsHide() {
        controlsTimer.schedule({ showPartialControls() }, 10000L)
    }

    /**
     * Asks the EPG provider for the event now on air, not the one stored in streamData, so during
     * catch-up this is still the live event.
     */
    fun getCurrentEvent(): PlayerEpgEvent? {
        val channel = streamData?.channel ?: return null
        return findEpgEventForChannel(channel)
    }

    /**
     * The event's trailerUrl serves as the event identifier in the error statistics, as it does in
     * the other statistics calls here.
     */
    private fun currentEventName(): String? = streamData?.epgEvent?.trailerUrl

    private fun findEpgEventForChannel(channel: Channel2): PlayerEpgEvent? {
        val event = epgProvider.findCurrent(channel.id)
        return if (event != null) PlayerEpgEvent(event) else null
    }

    /**
     * Running the count in a job lets cancelWatchingCountJob, pauses and channel switches stop it.
     * The previous job is cancelled first so counts never overlap.
     */
    private fun restartWatchingCountDelay(
        eventAction: String,
        epgEvent: ScheduledItem?,
        channel: Channel2?
    ) {
        watchingCountJob?.cancel()
        watchingCountJob = viewModelScope.launch {
            statisticsManager.watchingCount(eventAction, epgEvent?.trailerUrl, channel?.externalId)
        }
    }

    /**
     * Compares the seek bar's last position with the resume position. Example: bar at 120 s and
     * progress 120 just posts a resume; progress 300 is treated as a seek to 300, which turns a
     * live stream into catch-up. Either way a resume is reported.
     */
    private fun resume(progress: Long) {
        val event = streamData?.epgEvent
        val last = seekBarState.value?.position?.inWholeSeconds
        if (last == null || last != progress) {
            onSeekStopped(progress)
        } else {
            managerState.postResume()
        }
        statisticsManager.playbackResumed(event?.trailerUrl, streamData?.channel?.externalId)
    }

    /**
     * Needs a current channel, otherwise nothing is posted. isLive wins over isArchive, and when
     * neither is set the type is UNDEFINED. The item is only posted when time-shift is enabled in
     * AppConfig. Example: isLive=false and isArchive=true give CATCH_UP.
     */
    fun updateTimeShift(isLive: Boolean = false, isArchive: Boolean = false, progress: Long) {
        val channel = streamData?.channel ?: return
        val type = when {
            isLive -> StreamType.LIVE
            isArchive && streamData != null -> StreamType.CATCH_UP
            isArchive -> StreamType.CATCH_UP
            else -> StreamType.UNDEFINED
        }
        if (AppConfig.isTimeShiftEnabled()) {
            timeShiftEvents.postValue(TelveBexStatisticItem(progress, channel, type))
        }
    }

    /**
     * Cancels the running timer first, so only one countdown is pending. With disableCountdown the
     * controls return to partial after 10 s; otherwise they hide after 3 s for a favorite toggle
     * and after 6 s in other cases.
     */
    fun restartManageHideCountdown(isFavorite: Boolean = false, disableCountdown: Boolean = false) {
        cancelControlsTimer()
        val delayMs = when {
            disableCountdown -> 10_000L
            isFavorite -> 3_000L
            else -> 6_000L
        }
        controlsTimer.schedule({
            if (disableCountdown) showPartialControls() else hideControls()
        }, delayMs)
    }

    /**
     * The event comes from the given live data, the channel from the current streamData.
     */
    private fun sendLiveWatchingStatistics(live: IpTvStreamData.IpTvLive) {
        statisticsManager.liveStarted(live.epgEvent?.trailerUrl, streamData?.channel?.externalId)
    }

    // Keeps the position the playback was paused at and reports the pause
    private fun updatePausePosition() {
        val data = streamData
        val event: PlayerEpgEvent?
        if (data is IpTvStreamData.IpTvLive) {
            // A paused live stream becomes catch-up at the seek bar position, or at 0 when there
            // is none, so the pause point is kept as a catch-up start position.
            setStreamData(toCatchupData(data, null, seekBarState.value?.position?.inWholeSeconds ?: 0L))
            event = data.epgEvent
        } else {
            val catchup = data as? IpTvStreamData.IpTvCatchup
            if (catchup != null) {
                // This in-place change bypasses setStreamData, so the controls are not rebuilt and
                // no stream-changed event is posted.
                catchup.startPosition = seekBarState.value?.position?.inWholeSeconds ?: 0L
                event = catchup.epgEvent
            } else {
                event = null
            }
        }
        // The event comes from the data before conversion; the channel is read after it, and
        // conversion keeps the same channel.
        statisticsManager.playbackPaused(event?.trailerUrl, streamData?.channel?.externalId)
    }

    private fun onStreamDataUpdated(data: IpTvStreamData) {
        updateStatistics(data)
    }

    /**
     * Times are epoch milliseconds, reported here as seconds. An event still on air counts as
     * time-shift, a finished one as archive. Example: an event from 10:00 to 11:00 watched at
     * 10:30 reports timeShiftStarted; at 11:05 it reports archiveStarted.
     */
    private fun sendArchiveStatistics(catchup: IpTvStreamData.IpTvCatchup) {
        val start = catchup.epgEvent.startTime
        val end = catchup.epgEvent.endTime
        val now = System.currentTimeMillis()
        if (start <= now && now <= end) {
            statisticsManager.timeShiftStarted(
                catchup.epgEvent.trailerUrl,
                streamData?.channel?.externalId,
                toSeconds(catchup.epgEvent.startTime),
                toSeconds(catchup.epgEvent.endTime),
                catchup.startPosition.toInt()
            )
        } else {
            statisticsManager.archiveStarted(
                catchup.epgEvent.trailerUrl,
                streamData?.channel?.externalId,
                toSeconds(catchup.epgEvent.startTime),
                toSeconds(catchup.epgEvent.endTime),
                catchup.startPosition.toInt()
            )
        }
    }

    /**
     * When the session is not authorized the action is skipped: the favorite flag is cleared and
     * an authorization request is posted instead.
     */
    private fun runIfAuthorized(action: () -> Unit) {
        if (drmInteractor.isAuthorized()) {
            action()
        } else {
            setFavoriteState(false)
            requestAuthorization()
        }
    }

    /**
     * The validator also learns whether the current stream is live; a null epg passes a null
     * state.
     */
    private fun isBlackedOut(epg: ScheduledItem?, channelKey: String): Boolean {
        return blackoutStateValidator.check(
            epg?.state,
            epg,
            channelKey,
            streamData is IpTvStreamData.IpTvLive
        )
    }

    private fun sendFavoriteAddedStatistics() {
        statisticsManager.favoriteAdded(streamData?.epgEvent?.trailerUrl, streamData?.channel?.externalId)
    }

    /**
     * Acts only on data with a successful action result. The channel's status comes from the
     * provider by externalId. Unpaid or unknown status shows the controls, replays the stored buy
     * result and returns true, so setNewStreamData stops there.
     */
    private fun handleUnpaidChannel(data: IpTvStreamData?): Boolean {
        if (data != null && data.hasSuccessfulAction()) {
            val externalId = data.channel.externalId
            val status = channelProvider.getChannel(externalId).contentStatus
            if (arrayOf(ContentStatus.CS_UNPAID, ContentStatus.CS_UNKNOWN).contains(status)) {
                showControls()
                data.actionResult?.let { onChannelActionBuyReceived(it) }
                return true
            }
        }
        return false
    }

    private fun sendFavoriteRemovedStatistics() {
        statisticsManager.favoriteRemoved(streamData?.epgEvent?.trailerUrl, streamData?.channel?.externalId)
    }

    /**
     * The when is used as an expression, so every AdsState subtype must be matched here. None
     * never counts as a midroll.
     */
    private fun isMidrollAd(adsState: AdsState): Boolean {
        return when (adsState) {
            is AdsState.Playing -> adsState.ad.linearAdPosition == Ad.LinearAdPosition.Midroll
            is AdsState.Stopped -> adsState.linearAdPosition == Ad.LinearAdPosition.Midroll
            is AdsState.None -> false
        }
    }

    /**
     * Posts a localized text from resources as a plain message when an action needs a stream and
     * none is set.
     */
    private fun showNoStreamError() {
        messages.postValue(resourcesProvider.getString(2131952304))
    }

    /**
     * Both ends are inclusive, so an event counts as live at exactly its start and end
     * millisecond.
     */
    private fun isEventLive(epg: ScheduledItem): Boolean {
        val start = epg.startTime
        val end = epg.endTime
        val now = System.currentTimeMillis()
        return start <= now && now <= end
    }

    /**
     * The channel is read before launching, so the load targets the channel current at call time.
     * Work runs on IO. CancellationException is rethrown so that cancelling an older load is not
     * shown as an error; other failures open the error dialog.
     */
    private fun loadCurrentChannelEpg(clearOld: Boolean) {
        val channel = streamData?.channel
        cancelSafely(epgLoadJob)
        epgLoadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                channel?.let {
                    updateEpgList(epgProvider.loadChannelEpg(it, clearOld))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                showError(e)
            }
        }
    }

    /**
     * Any failure other than cancellation becomes null, so callers cannot tell an error from a
     * missing list.
     */
    suspend fun loadFavoriteChannels(): List<Channel2>? {
        val result: Result<List<Channel2>> = try {
            Result.Success(favoriteChannelsProvider.load())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return result.getOrDefault(null)
    }

    /**
     * A live stream without a stored event falls back to the event now on air. No next event means
     * updateEvent returns without any change.
     */
    private fun setNextEvent() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> updateEvent(findNextEvent(data.epgEvent))
            is IpTvStreamData.IpTvLive -> {
                val event = data.epgEvent ?: findEpgEventForChannel(data.channel)
                updateEvent(event?.let { findNextEvent(it) })
            }
            null -> showNoStreamError()
        }
    }

    /**
     * Returns true only when a previous event exists and was applied. isNext=false makes
     * updateEvent start near the end of that event.
     */
    private fun setPrevEvent(): Boolean {
        val event: PlayerEpgEvent? = when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> findPrevEvent(data.epgEvent)
            is IpTvStreamData.IpTvLive -> {
                val current = data.epgEvent ?: findEpgEventForChannel(data.channel)
                current?.let { findPrevEvent(it) }
            }
            null -> {
                showNoStreamError()
                null
            }
        }
        if (event != null) {
            updateEvent(event, false)
            return true
        }
        return false
    }

    /**
     * Maps button types to handlers; any other type is ignored.
     */
    private fun onActionClicked(action: PlayerAction.ButtonClicked) {
        when (action.type) {
            PlayerActionType.BUY -> onBuyClicked()
            PlayerActionType.REPLAY -> onReplayClicked()
            PlayerActionType.WATCH -> onWatchClicked()
            PlayerActionType.FAVORITE -> toggleFavorite()
            PlayerActionType.TRACKS -> {
                statisticsManager.tracksOpened(streamData?.epgEvent?.trailerUrl, streamData?.channel?.externalId)
                navigationEvents.postValue(PlayerParams.Tracks)
            }
            PlayerActionType.SETTINGS -> navigationEvents.postValue(PlayerParams.Settings)
            PlayerActionType.TV_GUIDE -> onSyncClicked()
            else -> {}
        }
    }

    /**
     * The hide job is restarted on each message. Example: messages at t=0 s and t=3 s are hidden
     * at t=7 s, because the first hide is cancelled.
     */
    private fun showButtonsMessage(message: ButtonsMessage) {
        buttonsMessage.postValue(settingsRepository.getMessageText(message))
        messageHideJob?.let { cancelSafely(it) }
        messageHideJob = viewModelScope.launch {
            delay(4000L)
            hideButtonsMessage.postValue(Unit)
        }
    }

    /**
     * Unlike showButtonsMessage, the text goes to the general messages stream and is never hidden
     * on a timer.
     */
    private fun showMessage(message: ButtonsMessage) {
        messages.postValue(settingsRepository.getMessageText(message))
    }

    /**
     * Order matters: the close statistics must be sent while streamData still holds the old
     * channel, before startChannelPlayback replaces it. The player is reset before new data is
     * set, and the EPG loop restarts for the new channel.
     */
    private fun startChannel(channel: Channel2, category: CategoryItem?) {
        scrollResetEvents.postValue(Unit)
        sendChannelClosedStatistics()
        statisticsManager.channelChanged()
        cancelWatchingCountJob()
        watchingCountSent = false
        resetPlayer()
        startChannelPlayback(channel, category)
        startEpgUpdates()
    }

    /**
     * Without a current channel id nothing happens; the add runs in viewModelScope only when
     * authorized.
     */
    private fun addToFavorites() {
        val channelId = streamData?.channel?.id
        if (channelId != null) {
            runIfAuthorized {
                viewModelScope.launch {
                    addChannelToFavoritesInteractor(channelId)
                }
            }
        }
    }

    /**
     * HTTP errors show their own message, or a resource text when they have none. A missing
     * connection and all other errors map to fixed resource texts.
     */
    private fun showError(error: Throwable) {
        val message = when (error) {
            is AppException.InAppError.HttpException -> error.message
                ?: resourcesProvider.getString(2131952575)

            is AppException.InternetServerException.NoMdsConnectionException -> getNoConnectionText()
            else -> getDefaultErrorText()
        }
        errorDialogEvents.postValue(message)
    }

    /**
     * Only OfferGroupImpl entries of the offer groups are kept; a null list stays null.
     */
    private fun createChannelBuyItem(
        data: IpTvStreamData,
        result: ActionResult.Success.Channel.Buy
    ): BuyItem.ChannelBuyItem {
        val channel = data.channel
        return BuyItem.ChannelBuyItem(
            channel.id,
            channel.logoUrl,
            channel.name,
            result.channelAction.offerGroups?.filterIsInstance<OfferGroupImpl>(),
            result.channelAction.offerInfo,
            result.channelAction.offerDetails,
            result.purchaseData,
            externalId = channel.externalId
        )
    }

    /**
     * For live, the watching count starts only when no midroll has marked it as sent. Catch-up
     * always restarts its count. Both branches read streamData once each, and at most one of them
     * matches.
     */
    private fun sendWatchingCountStatistics() {
        statisticsManager.contentStarted()
        val live = streamData
        if (live is IpTvStreamData.IpTvLive) {
            sendLiveWatchingStatistics(live)
            if (!watchingCountSent) {
                restartWatchingCountDelay("LiveWatchingCount", live.epgEvent, live.channel)
            }
        }
        val catchup = streamData
        if (catchup is IpTvStreamData.IpTvCatchup) {
            sendArchiveStatistics(catchup)
            restartWatchingCountDelay("ArchiveWatchingCount", catchup.epgEvent, catchup.channel)
        }
    }

    /**
     * Posts a play command for whatever stream is current: catch-up plays its event, live plays
     * live. The watching job is cancelled first; the next STARTED state starts it again.
     */
    private fun moveToLive() {
        cancelWatchingCountJob()
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> managerState.postPlayCatchup(data.epgEvent)
            is IpTvStreamData.IpTvLive -> managerState.postPlayLive()
            null -> showNoStreamError()
        }
    }

    /**
     * The click is always reported; the buy screen opens only when a buy result is stored.
     */
    private fun onBuyClicked() {
        val channel = streamData?.channel
        statisticsManager.buyClicked(channel?.id, channel?.externalId)
        val data = streamData
        if (data != null && data.hasSuccessfulAction()) {
            val result = data.actionResult
            if (result != null) {
                buyItemEvents.postValue(createChannelBuyItem(data, result))
            }
        }
    }

    /**
     * The first load clears old data; the loop then reloads every REFRESH_INTERVAL (one minute)
     * without clearing. The loop ends when the job is cancelled or the scope closes.
     */
    private fun startEpgUpdates() {
        loadCurrentChannelEpg(true)
        epgRefreshJob?.cancel()
        epgRefreshJob = viewModelScope.launch {
            while (isActive) {
                delay(REFRESH_INTERVAL)
                loadCurrentChannelEpg(false)
            }
        }
    }

    /**
     * Catch-up restarts the same event at position 0. Live becomes catch-up of its current event
     * at 0; if no event can be found the data stays live. moveToLive then posts the matching play
     * command.
     */
    private fun onReplayClicked() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                setStreamData(copyCatchupWithEvent(data))
                statisticsManager.replay(data.epgEvent.trailerUrl, data.channel.externalId)
            }

            is IpTvStreamData.IpTvLive -> {
                setStreamData(toCatchupData(data))
                statisticsManager.replayLive(data.epgEvent?.trailerUrl, data.channel.externalId)
            }

            else -> {}
        }
        moveToLive()
    }

    /**
     * Only acts on catch-up. It switches to live, resets the scroll and plays, then reports the
     * provider's current event.
     */
    private fun onWatchClicked() {
        val data = streamData
        if (data is IpTvStreamData.IpTvCatchup) {
            setStreamData(toLive(data))
            scrollResetEvents.postValue(Unit)
            moveToLive()
            val externalId = data.channel.externalId
            val epg = epgProvider.findCurrent(data.channel.id)
            statisticsManager.watch(epg?.trailerUrl, externalId)
        }
    }

    /**
     * Builds a new object instead of changing the old one, so setStreamData sees a change.
     * actionResult is not a constructor parameter and must be copied by hand.
     */
    private fun copyCatchupWithEvent(
        catchup: IpTvStreamData.IpTvCatchup,
        epg: ScheduledItem = catchup.epgEvent,
        position: Long = 0L,
        isNewEvent: Boolean = false
    ): IpTvStreamData.IpTvCatchup {
        val copied = IpTvStreamData.IpTvCatchup(
            catchup.channel,
            catchup.category,
            PlayerEpgEvent(epg),
            position,
            isNewEvent
        )
        copied.actionResult = catchup.actionResult
        return copied
    }

    /**
     * Changes the live object in place and returns the same reference; catch-up data and null pass
     * through unchanged.
     */
    private fun ensureLiveEvent(data: IpTvStreamData?): IpTvStreamData? {
        val live = data as? IpTvStreamData.IpTvLive
        if (live != null && live.epgEvent == null) {
            live.epgEvent = findEpgEventForChannel(live.channel)
        }
        return data
    }

    /**
     * Event priority: the given epg, then the live event, then the provider's current event. If
     * none exists the live data is returned unchanged, so callers may still get a live object.
     * actionResult is carried over by hand.
     */
    private fun toCatchupData(
        live: IpTvStreamData.IpTvLive,
        epg: ScheduledItem? = null,
        progress: Long? = null
    ): IpTvStreamData {
        var data: IpTvStreamData = live
        val target: ScheduledItem? = epg ?: live.epgEvent ?: findEpgEventForChannel(live.channel)
        if (target != null) {
            val catchup = IpTvStreamData.IpTvCatchup(
                live.channel,
                live.category,
                PlayerEpgEvent(target),
                progress ?: 0L,
                live.isNewEvent
            )
            catchup.actionResult = live.actionResult
            data = catchup
        }
        return data
    }

    /**
     * A chosen past event becomes catch-up from its start, then controls hide, the scroll resets
     * and the play command is posted.
     */
    private fun updateEventFromEpg(epg: ScheduledItem) {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> setStreamData(copyCatchupWithEvent(data, epg))
            is IpTvStreamData.IpTvLive -> setStreamData(toCatchupData(data, epg, 0L))
            else -> {}
        }
        hideControls()
        scrollResetEvents.postValue(Unit)
        moveToLive()
    }

    /**
     * progress is in epoch seconds, while EPG times are in milliseconds. Example: an event
     * starting at 1,000,000,000 ms (1,000,000 s) with progress 1,000,090 gives position 90 s;
     * duration comes from the event's milliseconds, and liveDuration is how much of the event has
     * aired until now.
     */
    private fun updateSeekProgress(progress: Long) {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                seekPositionSeconds =
                    (progress - TimeUnit.MILLISECONDS.toSeconds(data.epgEvent.startTime)).toInt()
                val duration = data.epgEvent.duration.toDuration(DurationUnit.MILLISECONDS)
                val liveDuration = (System.currentTimeMillis() - data.epgEvent.startTime)
                    .toDuration(DurationUnit.MILLISECONDS)
                val position = (progress - TimeUnit.MILLISECONDS.toSeconds(data.epgEvent.startTime))
                    .toDuration(DurationUnit.SECONDS)
                seekBarState.postValue(TvPlayerSeekBarTimelineState(position, duration, liveDuration))
            }

            is IpTvStreamData.IpTvLive -> {
                val event = data.epgEvent
                // A live stream with no event gets one stored now, and the bar is only updated on
                // the next progress call.
                if (event == null) {
                    val found = findEpgEventForChannel(data.channel)
                    if (found != null) {
                        setStreamData(data.copy(epgEvent = found))
                    }
                } else {
                    val duration = event.duration.toDuration(DurationUnit.MILLISECONDS)
                    val liveDuration = (System.currentTimeMillis() - event.startTime)
                        .toDuration(DurationUnit.MILLISECONDS)
                    val position = (progress - TimeUnit.MILLISECONDS.toSeconds(event.startTime))
                        .toDuration(DurationUnit.SECONDS)
                    seekBarState.postValue(TvPlayerSeekBarTimelineState(position, duration, liveDuration))
                }
            }

            else -> {}
        }
    }

    /**
     * Controls hide even when the stream was already live.
     */
    private fun watchLive() {
        val catchup = streamData as? IpTvStreamData.IpTvCatchup
        if (catchup != null) {
            setStreamData(toLive(catchup))
            scrollResetEvents.postValue(Unit)
            moveToLive()
        }
        hideControls()
    }

    /**
     * The price mapper merges the channel entity with the button label for the BUY action.
     */
    private fun buildBuyButtonName(result: ActionResult.Success.Channel.Buy): String {
        val action = TvodAction.BUY
        return buttonNameMerger.invoke(
            PriceLabelMapper.PriceParam(
                result.channelAction.entity,
                getButtonName(action, result),
                action
            )
        ) as String
    }

    /**
     * Forward moves to the next event and refreshes the bar. Backward refreshes it only when it
     * actually moved. Any other seek action pauses. The statistics report the event current after
     * the switch.
     */
    private fun handleSeekAction(action: PlayerAction.SeekAction) {
        if (action is PlayerAction.SeekAction.Forward) {
            setNextEvent()
            updateSeekBarWithStreamData()
        } else if (action is PlayerAction.SeekAction.Backward) {
            if (setPrevEvent()) {
                updateSeekBarWithStreamData()
            }
        } else {
            managerState.postPause()
        }
        val data = streamData
        val event: PlayerEpgEvent? = if (data is IpTvStreamData.IpTvCatchup) {
            data.epgEvent
        } else {
            (data as? IpTvStreamData.IpTvLive)?.epgEvent
        }
        statisticsManager.eventSwitched(event?.trailerUrl, streamData?.channel?.externalId)
    }

    /**
     * The live event is looked up again, not copied from the catch-up event; actionResult is
     * carried over by hand.
     */
    private fun toLive(catchup: IpTvStreamData.IpTvCatchup): IpTvStreamData.IpTvLive {
        val live = IpTvStreamData.IpTvLive(
            catchup.channel,
            catchup.category,
            findEpgEventForChannel(catchup.channel)
        )
        live.actionResult = catchup.actionResult
        return live
    }

    /**
     * The server label for the action wins; the local mapper gives the default text.
     */
    private fun getButtonName(action: ContentAction, result: ActionResult.Success.Channel.Buy): String {
        val text = result.channelAction.labels?.labelFor(action)
        return text ?: getDefaultButtonName(action)
    }

    /**
     * Live becomes catch-up at the given position; catch-up gets its position changed in place.
     * The seek command is then posted for whatever event is current.
     */
    private fun onSeekStopped(progress: Long) {
        val data = streamData
        if (data is IpTvStreamData.IpTvLive) {
            setStreamData(toCatchupData(data, null, progress))
        } else {
            (data as IpTvStreamData.IpTvCatchup).startPosition = progress
        }
        streamData?.epgEvent?.let { event ->
            managerState.postSeek(event, progress)
        }
    }

    /**
     * The next event is the one after the entry whose end time equals this event's end time.
     */
    private fun findNextEvent(epg: ScheduledItem): PlayerEpgEvent? {
        return eventAfterMapper(epg.endTime)
    }

    /**
     * Does nothing unless the stream is catch-up.
     */
    private fun switchCatchupToLive() {
        val data = streamData
        if (data is IpTvStreamData.IpTvCatchup) {
            setStreamData(toLive(data))
            moveToLive()
        }
    }

    /**
     * Matches on start time, so an event missing from the cached list has no predecessor.
     */
    private fun findPrevEvent(epg: ScheduledItem): PlayerEpgEvent? {
        return eventBeforeMapper(epg.startTime)
    }

    /**
     * Event flags win when the validator returns them; otherwise, or without an event, the channel
     * flags are used.
     */
    private fun resolveBlackout(epg: ScheduledItem?, channel: Channel2): StateFlags {
        if (epg != null) {
            val flags = buttonsStateValidator.validateForEvent(epg.state, epg, channel)
            if (flags != null) {
                return flags
            }
        }
        return buttonsStateValidator.validateForChannel(channel)
    }

    /**
     * The flag flips before the request runs; runIfAuthorized clears it when the session is not
     * authorized.
     */
    private fun toggleFavorite() {
        val current = favoriteState
        if (current != null) {
            setFavoriteState(!current)
            if (current) {
                removeFromFavorites()
                sendFavoriteRemovedStatistics()
            } else {
                addToFavorites()
                sendFavoriteAddedStatistics()
            }
        }
    }

    private fun toSeconds(millis: Long): Long = TimeUnit.MILLISECONDS.toSeconds(millis)

    private fun requestAuthorization() {
        authorizationRequired.postValue(Unit)
    }

    /**
     * The StateFlow value is set directly, which is allowed from the IO thread. The rows are
     * posted, marking items in CURRENT state.
     */
    private fun updateEpgList(list: List<ScheduledItem>) {
        epgEventsFlow.value = list
        programRows.postValue(list.map { item ->
            ProgramRowEpg(item, item.state == EventType.CURRENT)
        })
    }

    /**
     * Wraps around. Example: with three channels, index 2 goes to index 0; a channel not in the
     * list (index -1) also goes to the first. An empty list does nothing.
     */
    private fun playNextChannel() {
        val data = streamData ?: return
        val index = channels.indexOfFirst { it.uniqueKey == data.channel.uniqueKey }
        val next: Channel2? = if (index >= 0 && index < channels.lastIndex) {
            channels[index + 1]
        } else {
            channels.takeIf { it.isNotEmpty() }?.first()
        }
        if (next != null) {
            startChannel(next, data.category)
            managerState.postSwitchChannel(next)
        }
    }

    private fun getDefaultButtonName(action: ContentAction): String {
        return localButtonNameMerger.invoke(ButtonActionMapper.ButtonParam(action)) as String
    }

    /**
     * Wraps the other way: index 0, or a channel not in the list, goes to the last channel.
     */
    private fun playPreviousChannel() {
        val data = streamData ?: return
        val index = channels.indexOfFirst { it.uniqueKey == data.channel.uniqueKey }
        val prev: Channel2? = if (index in 1..channels.lastIndex) {
            channels[index - 1]
        } else {
            channels.takeIf { it.isNotEmpty() }?.last()
        }
        if (prev != null) {
            startChannel(prev, data.category)
            managerState.postSwitchChannel(prev)
        }
    }

    /**
     * Only favorites can change from outside while playing, so other categories keep their list.
     */
    private suspend fun reloadChannelsIfFavorite() {
        if (streamData?.category?.type == CategoryType.FAVORITE) {
            loadChannels()
        }
    }

    /**
     * Cancels the count, posts the pause, then stores the pause position.
     */
    private fun onStreamStopped() {
        cancelWatchingCountJob()
        managerState.postPause()
        updatePausePosition()
    }

    private fun getDefaultErrorText(): String = resourcesProvider.getString(2131952182)

    /**
     * With a null category the stream data is left as it is, which setNewStreamData relies on
     * after it has set the data itself.
     */
    private fun startChannelPlayback(channel: Channel2, category: CategoryItem?) {
        if (category != null) {
            setStreamData(IpTvStreamData.IpTvLive(channel, category, findEpgEventForChannel(channel)))
        }
        if (!isPlayingAds()) {
            showPartialControls()
        }
    }

    private fun updateSeekBarBehaviour(behaviour: SeekBehaviour) {
        seekBarBehaviour.postValue(behaviour)
    }

    private fun getNoConnectionText(): String = resourcesProvider.getString(2131951906)

    /**
     * No stream gives an empty list. Favorites come from their provider, other categories by id,
     * with an empty id when the id is null.
     */
    private suspend fun loadChannels() {
        val data = streamData
        val list: List<Channel2>? = if (data == null) {
            null
        } else if (data.category.type == CategoryType.FAVORITE) {
            loadFavoriteChannels()
        } else {
            channelProvider.getChannels(data.category.id ?: "")
        }
        channels = list ?: ArrayList()
    }

    /**
     * The first matching rule wins: no seeking disables everything, no pausing blocks scroll and
     * pause, and live only blocks seeking forward. Example: canSeek and canPause true on live give
     * SCROLL_FORWARD_DISABLED.
     */
    private fun updateSeekBarBehaviourForState(flags: StateFlags) {
        updateSeekBarBehaviour(
            when {
                !flags.canSeek -> SeekBehaviour.DISABLED
                !flags.canPause -> SeekBehaviour.SCROLL_AND_PAUSE_DISABLED
                streamData is IpTvStreamData.IpTvLive -> SeekBehaviour.SCROLL_FORWARD_DISABLED
                else -> SeekBehaviour.ENABLED
            }
        )
    }

    /**
     * Controls show the catch-up start position and a true third argument, where the live path
     * passes false.
     */
    private fun prepareCatchupData(catchup: IpTvStreamData.IpTvCatchup) {
        val flags = resolveBlackout(catchup.epgEvent, catchup.channel)
        controlsState.value = TvPlayerControlsState(
            catchup.channel,
            catchup.epgEvent,
            true,
            catchup.startPosition.toDuration(DurationUnit.SECONDS),
            favoriteState,
            resolveBlackout(catchup.epgEvent, catchup.channel)
        )
        updateSeekBarBehaviourForState(flags)
    }

    /**
     * Catch-up points at event start plus start position; live points at the event start, which
     * gives position 0. Example: start 1,000,000 s and startPosition 60 give progress 1,000,060,
     * which is 60 s on the bar. Live without an event leaves the bar as it is.
     */
    private fun updateSeekBarWithStreamData() {
        val data = streamData ?: return
        val seconds: Long? = when (data) {
            is IpTvStreamData.IpTvCatchup -> {
                TimeUnit.MILLISECONDS.toSeconds(data.epgEvent.startTime) + data.startPosition
            }

            is IpTvStreamData.IpTvLive -> {
                val event = data.epgEvent
                if (event != null) {
                    TimeUnit.MILLISECONDS.toSeconds(event.startTime)
                } else {
                    null
                }
            }
        }
        if (seconds != null) {
            updateSeekProgress(seconds)
        }
    }

    /**
     * A stored live event that is no longer on air is replaced by the airing one from the cached
     * EPG, or cleared when none is found. data is read before that update. Catch-up seeks to its
     * position only when no command has been posted yet; every other case posts a play event.
     */
    private fun prepareEventAndPlay() {
        val data = streamData
        val live = data as? IpTvStreamData.IpTvLive
        if (live != null) {
            var epg: ScheduledItem? = live.epgEvent
            var event: PlayerEpgEvent? = null
            if (epg != null) {
                if (!isEventLive(epg)) {
                    epg = epgEventsFlow.value.firstOrNull { isEventLive(it) }
                }
                if (epg != null) {
                    event = PlayerEpgEvent(epg)
                }
            }
            setStreamData(live.copy(epgEvent = event))
        }
        if (data is IpTvStreamData.IpTvCatchup && managerState.value == null) {
            managerState.postSeek(data.epgEvent, data.startPosition)
        } else {
            playEvents.postValue(Unit)
        }
    }

    /**
     * Catch-up periods come from the event's end time; live always uses LIVE.
     */
    private fun updateStatistics(data: IpTvStreamData) {
        val period = when (data) {
            is IpTvStreamData.IpTvCatchup -> playbackPeriodOf(data.epgEvent.endTime)
            is IpTvStreamData.IpTvLive -> PlaybackPeriod.LIVE
        }
        statisticRepository.setPlaybackPeriod(period)
        statisticRepository.setChannel(data.channel.externalId)
    }

    /**
     * Position is the time since the event started. Without an event seeking is disabled no matter
     * what the flags say.
     */
    private fun prepareLiveData(live: IpTvStreamData.IpTvLive) {
        val flags = resolveBlackout(live.epgEvent, live.channel)
        val event = live.epgEvent
        val position = TimeUnit.MILLISECONDS
            .toSeconds(System.currentTimeMillis() - (live.epgEvent?.startTime ?: 0L))
            .toDuration(DurationUnit.SECONDS)
        controlsState.value = TvPlayerControlsState(
            live.channel,
            event,
            false,
            position,
            favoriteState,
            flags
        )
        if (live.epgEvent == null) {
            updateSeekBarBehaviour(SeekBehaviour.DISABLED)
        } else {
            updateSeekBarBehaviourForState(flags)
        }
    }

    /**
     * Sends the category id (empty when null), the channel, the event and whether it is catch-up.
     */
    private fun onSyncClicked() {
        val data = streamData ?: return
        syncEvents.postValue(
            SyncEvent(
                data.category.id ?: "",
                data.channel,
                data.epgEvent,
                data is IpTvStreamData.IpTvCatchup
            )
        )
    }

    /**
     * Mirrors addToFavorites: needs a channel id and authorization.
     */
    private fun removeFromFavorites() {
        val channelId = streamData?.channel?.id
        if (channelId != null) {
            runIfAuthorized {
                viewModelScope.launch {
                    removeChannelFromFavoritesInteractor.remove(channelId)
                }
            }
        }
    }

    /**
     * The open and close reports include the current audio state from the helper.
     */
    fun sendChannelOpenedStatistics() {
        statisticsManager.channelOpened(streamData?.channel?.externalId, audioStateHelper.getAudioState())
    }

    fun sendChannelClosedStatistics() {
        statisticsManager.channelClosed(streamData?.channel?.externalId, audioStateHelper.getAudioState())
    }

    /**
     * Any error stops the watching count before it is reported.
     */
    fun sendErrorStatistics(code: Int?, text: String?, position: Int) {
        cancelWatchingCountJob()
        statisticsManager.error(code, text, position, currentEventName(), streamData?.channel?.externalId)
    }

    fun buildStatisticsEvent(
        source: String?,
        channelId: String?,
        title: String?,
        position: Int
    ): AnalyticsEvent.NamedEvent.BannerChannelPressed {
        return statisticsManager.buildEvent(source, channelId, title, position)
    }

    fun hideControls() {
        playerVisibility.postValue(PlayerManageVisibility.HIDE)
    }

    fun sendChannelInfoStatistics() {
        statisticsManager.channelInfoShown(streamData?.channel?.externalId, streamData?.epgEvent?.trailerUrl)
    }

    fun sendSubtitleStatistics(track: SubtitleTrack) {
        statisticsManager.subtitle(track, streamData?.epgEvent?.trailerUrl, streamData?.channel?.externalId)
    }

    /**
     * Forwards every playback state to statistics.
     */
    override fun dispatchPlaybackStateChanged(value: PlaybackState) {
        statisticsManager.playbackStateChanged(value)
    }

    /**
     * Updates the stored flag even before the controls exist; otherwise it copies the state with
     * .value, so it must be called on the main thread.
     */
    fun setFavoriteState(isFavorite: Boolean?) {
        favoriteState = isFavorite
        val current = controlsState.value
        if (current != null) {
            controlsState.value = current.copy(isFavorite = isFavorite)
        }
    }

    /**
     * Runs on the main dispatcher of viewModelScope. Same category and channel: if the new event
     * has no archive flag, or the flags match with null read as true, and both streams are live,
     * only the controls are shown. Example: old true and new false take the full path. A different
     * channel loads its list on IO before starting.
     */
    fun setNewStreamData(newStreamData: IpTvStreamData) {
        viewModelScope.launch {
            if (getStreamData()?.category?.id == newStreamData.category.id &&
                getStreamData()?.channel?.uniqueKey == newStreamData.channel.uniqueKey
            ) {
                // Same channel: only a change of the archive flag forces a full restart
                if (newStreamData.epgEvent?.archiveAvailable == null ||
                    (getStreamData()?.epgEvent?.archiveAvailable ?: true) ==
                    (newStreamData.epgEvent?.archiveAvailable ?: true)
                ) {
                    if (getStreamData() is IpTvStreamData.IpTvLive &&
                        newStreamData is IpTvStreamData.IpTvLive
                    ) {
                        showPartialControls()
                        return@launch
                    }
                }
                // Keeps the buy result, which the incoming data does not carry, so the unpaid
                // check can use it.
                newStreamData.actionResult = getStreamData()?.actionResult
                if (handleUnpaidChannel(newStreamData)) {
                    return@launch
                }
                setStreamData(newStreamData)
                moveToLive()
                scrollResetEvents.postValue(Unit)
                showPartialControls()
                return@launch
            }
            setStreamData(newStreamData)
            withContext(Dispatchers.IO) {
                loadChannels()
            }
            val channel = channels.firstOrNull { it.uniqueKey == newStreamData.channel.uniqueKey }
            if (channel != null) {
                // A null category keeps the new stream data already set; the open command includes
                // the event only for catch-up.
                startChannel(channel, null)
                val catchup = getStreamData() as? IpTvStreamData.IpTvCatchup
                managerState.postOpenChannel(channel, catchup?.epgEvent)
            }
            showPartialControls()
        }
    }

    /**
     * Clears favorite state and any buy result so the next channel does not show them.
     */
    fun onChannelSwitch(isNext: Boolean) {
        setFavoriteState(null)
        streamData?.actionResult = null
        if (isNext) {
            onPlayerAction(PlayerAction.SwitchChannel.Next)
        } else {
            onPlayerAction(PlayerAction.SwitchChannel.Previous)
        }
    }

    /**
     * Order: fill a missing live event, signal a change by inequality, store, update statistics,
     * then rebuild the controls. Null data shows the no-stream error in prepareData.
     */
    fun setStreamData(data: IpTvStreamData?) {
        ensureLiveEvent(data)
        if (data != streamData) {
            streamChangedEvents.postValue(Unit)
        }
        streamData = data
        if (data != null) {
            onStreamDataUpdated(data)
        }
        prepareData()
    }

    /**
     * STARTED reports the start. Without ads it starts the watching counts; a midroll reports the
     * ad and marks the count as sent. Any non-midroll state then clears the flag. PAUSED stops the
     * count unless a midroll is involved.
     */
    override fun onVideoStatusChanged(status: PlayerState, playingAdsState: AdsState, isLive: Boolean) {
        when (status) {
            PlayerState.STARTED -> {
                val data = streamData
                if (data != null) {
                    statisticsManager.started(
                        data.epgEvent?.trailerUrl,
                        data.channel.externalId,
                        data is IpTvStreamData.IpTvLive,
                        isPlayingAds()
                    )
                }
                if (!isPlayingAds()) {
                    sendWatchingCountStatistics()
                } else if (isMidrollAd(playingAdsState)) {
                    statisticsManager.adStart(
                        streamData?.channel?.externalId,
                        audioStateHelper.getAudioState()
                    )
                    watchingCountSent = true
                }
                if (!isMidrollAd(playingAdsState)) {
                    watchingCountSent = false
                }
            }

            PlayerState.PAUSED -> {
                if (!isMidrollAd(playingAdsState)) {
                    cancelWatchingCountJob()
                }
            }

            else -> {}
        }
    }

    /**
     * Shows the unavailable message, then switches a catch-up back to live.
     */
    fun showNotAvailableMessageAndWatchLive() {
        showButtonsMessage(ButtonsMessage.NotAvailable)
        watchLive()
    }

    fun showNotAvailableMessage() {
        showButtonsMessage(ButtonsMessage.NotAvailable)
    }

    /**
     * Ads keep the full controls hidden.
     */
    fun showControls() {
        if (!isPlayingAds()) {
            playerVisibility.postValue(PlayerManageVisibility.SHOWED)
        }
    }

    /**
     * A pending purchase disables seeking, stores the result and renames the main button with the
     * price label.
     */
    fun onChannelActionBuyReceived(channelActionResult: ActionResult.Success.Channel.Buy) {
        updateSeekBarBehaviour(SeekBehaviour.DISABLED)
        streamData?.actionResult = channelActionResult
        val state = controlsState.value
        if (state != null) {
            controlsState.value = state.copy(buttonName = buildBuyButtonName(channelActionResult))
        }
    }

    fun showPartialControls() {
        playerVisibility.postValue(PlayerManageVisibility.PARTIAL_SHOWED)
    }

    fun clearChannelAction() {
        streamData?.actionResult = null
    }

    /**
     * The base player is set up first. An empty category list triggers a channel update. Only the
     * first provider update is handled: it reloads favorites on IO and disposes the subscription.
     * Playback resumes unless disableResumeOnRestart is set.
     */
    fun onDrmInited(disableResumeOnRestart: Boolean) {
        super.initPlayer()
        if (channelProvider.categories.isEmpty()) {
            channelsUpdater.run()
        }
        val observable = channelProvider.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        disposable?.dispose()
        disposable = observable.take(1).subscribe {
            viewModelScope.launch(Dispatchers.IO) {
                reloadChannelsIfFavorite()
            }
            disposable?.dispose()
        }
        if (!disableResumeOnRestart) {
            prepareEventAndPlay()
        }
    }

    fun cancelWatchingCountJob() {
        watchingCountJob?.cancel()
        watchingCountJob = null
    }

    /**
     * Checks run in order: blacked out or future opens the content card, airing goes live, past
     * plays as catch-up. Example: an event that ended an hour ago and is not blacked out becomes
     * catch-up. The channel key falls back to the provider, then to an empty string.
     */
    fun onEventClicked(item: Any?) {
        val epg = item as? ScheduledItem
        if (epg != null) {
            val now = System.currentTimeMillis()
            val channelKey = streamData?.channel?.uniqueKey
                ?: channelProvider.findById(epg.channelId)?.uniqueKey
                ?: ""
            if (isBlackedOut(epg, channelKey)) {
                onEpgEventSelected(epg)
            } else if (now < epg.startTime) {
                onEpgEventSelected(epg)
            } else if (now <= epg.endTime && epg.startTime <= now) {
                watchLive()
            } else if (now > epg.endTime) {
                updateEventFromEpg(epg)
            }
            statisticsManager.eventClicked(epg.trailerUrl, streamData?.channel?.externalId)
        }
    }

    /**
     * Stopping ends the count and clears the midroll mark.
     */
    fun onStopped() {
        isStopped = true
        cancelWatchingCountJob()
        watchingCountSent = false
    }

    /**
     * Routes each action to its handler; Idle and unknown actions do nothing.
     */
    fun onPlayerAction(action: PlayerAction) {
        when (action) {
            is PlayerAction.Resume -> resume(action.progress)
            is PlayerAction.Pause -> onStreamStopped()
            is PlayerAction.SeekAction -> handleSeekAction(action)
            is PlayerAction.SeekStopped -> onSeekStopped(action.progress)
            is PlayerAction.ToLive -> switchCatchupToLive()
            is PlayerAction.ButtonClicked -> onActionClicked(action)
            is PlayerAction.Idle -> {}
            is PlayerAction.SwitchChannel -> {
                if (action is PlayerAction.SwitchChannel.Next) {
                    playNextChannel()
                } else if (action is PlayerAction.SwitchChannel.Previous) {
                    playPreviousChannel()
                }
            }
            else -> {}
        }
    }

    /**
     * Event flags come first, then channel flags; no message is shown once stopped or with no
     * stream.
     */
    fun showButtonsStateMessage() {
        if (!isStopped) {
            val data = streamData
            if (data != null) {
                val event = data.epgEvent
                val flags = event?.let { buttonsStateValidator.validateForEvent(it.state, it, data.channel) }
                    ?: buttonsStateValidator.validateForChannel(data.channel)
                flags?.let { showMessage(it.message) }
            }
        }
    }

    /**
     * The category id comes from the item, else the first TV category, else an empty string. It is
     * catch-up only if the stream is catch-up and the event is active at the stored event.
     */
    fun openContentCardForEvent(epgEvent: ScheduledItem, item: CategoryItem?) {
        val event = streamData?.epgEvent
        var categoryId: String? = item?.id
        if (categoryId == null) {
            categoryId = channelProvider.categories
                .firstOrNull { category -> category.type == CategoryType.TV }
                ?.id
        }
        val id = categoryId ?: ""
        val isCatchup = epgEvent.isActiveAt(event) && streamData is IpTvStreamData.IpTvCatchup
        navigationEvents.postValue(PlayerParams.ContentCard(epgEvent, id, isCatchup))
    }

    fun onEpgEventSelected(epgEvent: ScheduledItem) {
        openContentCardForEvent(epgEvent, streamData?.category)
    }

    /**
     * Next starts at 0; previous starts 5 s before the end. Example: a 3,600,000 ms event starts
     * at 3,595 s. Catch-up stays catch-up, live with a PAST event turns into catch-up, and other
     * live cases keep live with the new event and refresh the EPG list.
     */
    fun updateEvent(event: PlayerEpgEvent?, isNext: Boolean = true) {
        event ?: return
        val seconds = TimeUnit.MILLISECONDS.toSeconds(if (isNext) 0L else event.duration - 5000)
        val data = streamData
        if (data is IpTvStreamData.IpTvCatchup) {
            setStreamData(copyCatchupWithEvent(data, event, seconds, true))
            val catchup = streamData as IpTvStreamData.IpTvCatchup
            sendArchiveStatistics(catchup)
            restartWatchingCountDelay(
                "ArchiveWatchingCount",
                catchup.epgEvent,
                catchup.channel
            )
        } else if (event.state == EventType.PAST && data is IpTvStreamData.IpTvLive) {
            setStreamData(toCatchupData(data, event, seconds))
            val catchup = streamData as IpTvStreamData.IpTvCatchup
            sendArchiveStatistics(catchup)
            restartWatchingCountDelay(
                "ArchiveWatchingCount",
                catchup.epgEvent,
                catchup.channel
            )
        } else if (data is IpTvStreamData.IpTvLive) {
            setStreamData(
                IpTvStreamData.IpTvLive(data.channel, data.category, event, true)
            )
            updateEpgList(epgProvider.listFor(data.channel.externalId, epgEventsFlow.value))
        }
    }

    fun updateProgress(progress: Long) {
        updateSeekProgress(progress)
    }

    /**
     * Skipped while ads play, so controls are only rebuilt for content.
     */
    override fun prepareData() {
        if (!isPlayingAds()) {
            when (val data = streamData) {
                is IpTvStreamData.IpTvCatchup -> prepareCatchupData(data)
                is IpTvStreamData.IpTvLive -> prepareLiveData(data)
                null -> showNoStreamError()
            }
        }
    }

    companion object {
        private val TAG = IpTvPlayerPresenter::class.java.simpleName

        /**
         * One minute between EPG reloads in startEpgUpdates.
         */
        private val REFRESH_INTERVAL = 1.toDuration(DurationUnit.MINUTES)
    }
}

/**
 * A Function0 that can be passed as a callback: partial mode or no error display falls back to
 * partial controls; otherwise it posts Unit to the owner's error messages.
 */
class ActionRunner(
    private val isPartial: Boolean,
    private val canShowError: Boolean,
    private val owner: IpTvPlayerPresenter
) : Function0<Unit> {

    override fun invoke() {
        if (isPartial || !canShowError) {
            owner.showPartialControls()
        } else {
            owner.getErrorMessages().post(Unit)
        }
    }
}

/**
 * Runs loadFavoriteChannels, discarding its result, then sendWatchingStatistics, in that order.
 */
class DelayedUpdateCoroutine(
    private val owner: IpTvPlayerPresenter
) {

    suspend fun run() {
        owner.loadFavoriteChannels()
        owner.sendWatchingStatistics()
    }
}

/**
 * Only runs loadFavoriteChannels; its result is discarded.
 */
class InitialUpdateCoroutine(
    private val owner: IpTvPlayerPresenter
) {

    suspend fun run() {
        owner.loadFavoriteChannels()
    }
}

/**
 * Adds the key to favorites. On failure it passes the error to onEpgError and sets the flag false;
 * on success it calls checkFavoriteCategory and sets the flag true, so the flag ends up matching
 * the result.
 */
class ItemLoadCoroutine(
    private val owner: IpTvPlayerPresenter,
    private val key: String
) {

    suspend fun run() {
        val value = owner.addChannelToFavoritesInteractor(key)
        when (value) {
            is CoroutineResult.Failure -> {
                owner.onEpgError(value.value)
                owner.setFavoriteState(false)
            }
            is CoroutineResult.Success -> {
                owner.checkFavoriteCategory()
                owner.setFavoriteState(true)
            }
        }
    }
}

/**
 * The reverse of ItemLoadCoroutine: a failed remove restores the flag to true, a successful one
 * sets it false after checkFavoriteCategory.
 */
class ItemSaveCoroutine(
    private val owner: IpTvPlayerPresenter,
    private val key: String
) {

    suspend fun run() {
        val value = owner.getRemoveChannelFromFavoritesInteractor().execute(key)
        when (value) {
            is Result.Failure -> {
                owner.onEpgError(value.exception)
                owner.setFavoriteState(true)
            }
            is Result.Success -> {
                owner.checkFavoriteCategory()
                owner.setFavoriteState(false)
            }
        }
    }
}

/**
 * reset clears both the source and the shown list before loading. With no channel it stops after
 * the reset.
 */
class RefreshCoroutine(
    private val reset: Boolean,
    private val owner: IpTvPlayerPresenter,
    private val channel: Channel2?
) {

    suspend fun run() {
        if (reset) {
            owner.getCurrentFollowingSource().clear()
            owner.setCurrentFollowing(emptyList())
        }
        if (channel == null) return
        val items = owner.getCurrentFollowingSource().load(channel.id, channel.code)
        // An empty result keeps the items shown so far
        if (items.isNotEmpty()) {
            owner.setCurrentFollowing(items)
        }
    }
}

class WatchingReporterCoroutine(
    private val eventName: String,
    private val owner: IpTvPlayerPresenter,
    private val scheduledItem: ScheduledItem?,
    private val channel: Channel2?
) {

    // Reports watching statistics every 30 seconds while the scope is active
    suspend fun run(scope: CoroutineScope) {
        // A scope that is already inactive reports nothing.
        if (!scope.isActive) return
        while (true) {
            // The first report comes 30 seconds after start, not right away; cancelling during
            // delay throws CancellationException and ends the loop.
            delay(30L.seconds)
            // Only this exact name picks the live report; any other name sends the archive report
            // with the event times in seconds.
            if (eventName == "LiveWatchingCount") {
                val liveEventName = scheduledItem?.externalId
                owner.getStatisticsManager().trackLiveWatching(liveEventName, channel?.code, owner.getAudioStateHelper().currentState)
            } else {
                owner.getStatisticsManager().trackWatching(
                    scheduledItem?.externalId,
                    channel?.code,
                    scheduledItem?.let { TimeUnit.MILLISECONDS.toSeconds(it.startTime) },
                    scheduledItem?.let { TimeUnit.MILLISECONDS.toSeconds(it.endTime) },
                    owner.getStreamChangedEvents()
                )
            }
            // Checked after each report, so a report already under way finishes before the loop
            // ends.
            if (!scope.isActive) return
        }
    }
}
