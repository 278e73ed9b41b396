/*
 * Plays one TV channel's stream and keeps the player's controls in step with it. open() sets the
 * channel and stream data, then loads the category's channels and the programmes in one coroutine.
 * UI calls (actions, seek bar, programme clicks, channel switching) change the shared fields
 * channel, currentEvent, events and isArchive, and send playback commands through
 * mutableManagerState. The manager reports back through updateProgress, onProgramUpdated and
 * onVideoStatus. Most of these paths end in prepareData, which posts a snapshot of the shared
 * fields as the manage row. A watching-count coroutine runs from STARTED until PAUSED, STOPPED or
 * onCleared.
 */
package com.zenrorio.feature.player.pages.tv

import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.epg.model.Channel2
import com.zenrorio.R
import com.zenrorio.android.telvebex.TelveBexEventType
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.base.BaseAdsPlayerViewModel
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
import com.zenrorio.feature.player.pages.tv.model.TelveBexStatisticItem
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.streaming.tv.TvPlayerManagerState
import com.zenrorio.feature.streaming.tv.toArchive
import com.zenrorio.feature.streaming.tv.toChannel
import com.zenrorio.feature.streaming.tv.toEventAndPosition
import com.zenrorio.feature.streaming.tv.toLive
import com.zenrorio.feature.streaming.tv.toPause
import com.zenrorio.feature.streaming.tv.toPlay
import com.zenrorio.feature.streaming.tv.toRestart
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.AudioTracks
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.Subtitles
import com.zenrorio.tools.helpers.model.ProgramsRow
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.presenters.card.horizontal.CustomPlayerEpgCardPresenter
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * View model of the TV player: live, catch-up and paused live of one channel at a time, with
 * channel switching inside its category, favourites, the channel's programmes, blackout and the
 * purchase state that the channel's actions give. Playback commands go to the fragment's
 * TvPlayerManager through managerState.
 */
class PlayerTvViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val channelsProvider: ChannelsProvider,
    internal val epgProvider: IEpgProvider,
    private val statisticRepository: StatisticRepository,
    internal val statisticsManager: IpTvPlayerStatisticsManager,
    private val settingsRepository: SettingsRepository,
    val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private val blackoutStateValidator: BlackoutStateValidator,
    videoPlayerFactory: VideoPlayerFactory,
    private val drmInteractor: DrmInteractor,
    private val actionButtonNameMerger: ActionButtonNameMerger,
    private val localBtnNameMerger: LocalBtnNameMerger,
    internal val addChannelToFavoritesInteractor: AddChannelToFavoritesInteractor,
    internal val removeChannelFromFavoritesInteractor: RemoveFromFavoritesInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val favoriteChannelsProvider: FavoriteChannelsProvider,
    adsInteractorWrapper: AdsInteractorWrapper,
    logger: Logger,
) : BaseAdsPlayerViewModel(
    adsInteractorWrapper,
    ottSignalStatusHelper,
    videoPlayerFactory,
    statisticRepository,
    logger
) {

    /**
     * TAG marks every log line of this class.
     */
    companion object {
        const val TAG = "PlayerTvViewModel"
        /**
         * 60,000 ms: the watching-count loop waits this long before each report, so the first
         * report comes one minute after STARTED.
         */
        private val WATCHING_COUNT_PERIOD_MS = TimeUnit.MINUTES.toMillis(1)
    }

    /**
     * This is the view model's own scope, so every coroutine launched here is cancelled when the
     * view model is cleared.
     */
    internal val scope: CoroutineScope get() = viewModelScope

    /** The channels of the stream's category, in which next and previous switch. */
    internal var channels: List<Channel> = emptyList()

    /** The current channel's programmes. */
    internal var events: List<EpgEvent> = emptyList()

    /** The playing channel, as the providers hold it. */
    var channel: Channel? = null
        /**
         * Only open() and updateChannelData() set it.
         */
        private set

    /** The programme on screen: the live one, or the catch-up one. */
    var currentEvent: EpgEvent? = null
        /**
         * Set by loading, by channel switching, by the live, replay and next-programme paths, and
         * by the manager through onProgramUpdated.
         */
        private set

    /**
     * It is null until open(), so streamDataIsNotEmpty is false and updateChannelData stops after
     * resetting the per-channel state.
     */
    var streamData: IpTvStreamData? = null
        private set

    /**
     * Only onChannelActionBuyReceived sets it, and a channel change clears it. While it is null
     * the BUY button does nothing.
     */
    private var buyItem: BuyItem? = null
    /**
     * True for catch-up, replay and any seek, and false for live. It picks the watch statistic and
     * the TelveBex type, and only live positions are checked against the programme's end.
     */
    private var isArchive = false
    /**
     * This is the last position reported by updateProgress, in seconds since the epoch. resume(),
     * the watching count and the manage row read it.
     */
    private var progressInSeconds = 0L
    /**
     * At most one count loop runs, because startWatchingCount cancels the previous one first.
     */
    private var watchingCountJob: Job? = null
    /**
     * Null means unknown. toggleFavorite treats null like false, so it adds the channel.
     */
    private var isFavorite: Boolean? = null

    /**
     * It is internal so that package code can post commands too. The imported toChannel, toLive,
     * toArchive and similar extensions are called on it.
     */
    internal val mutableManagerState: MutableLiveData<TvPlayerManagerState> = SingleLiveEvent()
    private val manageRow = MutableLiveData<TvPlayerManageRow>()
    private val programsRow = MutableLiveData<PositionRow?>()
    /**
     * The controls start partly shown.
     */
    private val manageVisibility = MutableLiveData(PlayerManageVisibility.PARTIAL_SHOWED)
    private val overlayFragment = SingleLiveEvent<OverlayFragment>()
    private val popupError = SingleLiveEvent<String>()
    private val toastMessage = SingleLiveEvent<String>()
    private val syncEvent = SingleLiveEvent<SyncEvent>()
    private val buyPage = SingleLiveEvent<BuyItem>()
    private val telveBexItem = SingleLiveEvent<TelveBexStatisticItem>()
    private val favoriteState = MutableLiveData<Boolean?>()
    private val unpaidText = MutableLiveData<String?>()
    private val progress = MutableLiveData<Long>()

    /**
     * These are read-only views of the mutable holders above, for the fragment to observe.
     */
    val managerState: LiveData<TvPlayerManagerState> = mutableManagerState
    val manageRowObserver: LiveData<TvPlayerManageRow> = manageRow
    val programsRowObserver: LiveData<PositionRow?> = programsRow
    val manageVisibilityObserver: LiveData<PlayerManageVisibility> = manageVisibility
    val overlayFragmentObserver: LiveData<OverlayFragment> = overlayFragment
    val popupErrorObserver: LiveData<String> = popupError
    val toastMessageObserver: LiveData<String> = toastMessage
    val syncEventObserver: LiveData<SyncEvent> = syncEvent
    val buyPageObserver: LiveData<BuyItem> = buyPage
    val telveBexItemObserver: LiveData<TelveBexStatisticItem> = telveBexItem
    val favoriteStateObserver: LiveData<Boolean?> = favoriteState
    val unpaidTextObserver: LiveData<String?> = unpaidText
    val progressObserver: LiveData<Long> = progress

    val playerActionsListener = PlayerTvViewModelPlayerActionListener(logger)

    override val statisticsListener: VideoPlayer.StatisticsListener = playerStatisticListener

    /**
     * This becomes true once open() has stored stream data.
     */
    override val streamDataIsNotEmpty: Boolean get() = streamData != null

    /** The channel of the stream data, as the channel list holds it. */
    private fun resolveChannel(data: IpTvStreamData): Channel? =
        (data.channel as? Channel) ?: data.channel.serviceID?.let { channelsProvider.getChannel(it) }

    /** Opens the stream that the player was started with. */
    fun open(data: IpTvStreamData) {
        // This must be computed before channel is overwritten below. It is false on the first open
        // (channel still null) and for the same serviceID. For example, playing "a" and then
        // opening a catch-up on "b" gives true, so loadProgrammes sends toChannel rather than
        // toEventAndPosition.
        val channelChanged = channel != null && channel?.serviceID != data.channel.serviceID
        streamData = data
        channel = resolveChannel(data)
        isArchive = data is IpTvStreamData.IpTvCatchup
        // Statistics are tied to the resolved channel's contentId; this is null when the channel
        // could not be resolved.
        statisticRepository.sourceId = channel?.contentId
        // The channels load first and the programmes second. Each loader logs its own failures, so
        // programmes still load when the channel list fails.
        scope.launch {
            loadChannels(data)
            loadProgrammes(data, channelChanged)
        }
    }

    fun setCurrentPage(onAppCollapsed: () -> Unit) = currentPage(AppSatisticPage.PlayerTvFragment, onAppCollapsed)

    private suspend fun loadChannels(data: IpTvStreamData) {
        // The favourite category takes its channel list from the favourites provider. Any other
        // category uses its id, falls back to the all-channels key, and uses an empty list when
        // the provider returns null.
        channels = try {
            if (data.category.type == CategoryType.FAVORITE) {
                favoriteChannelsProvider.getFavoriteCategories()
            } else {
                channelsProvider.getChannelsForCategory(data.category.id ?: channelsProvider.getAllCategoryKey())
                    ?: emptyList()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that clearing the scope ends the coroutine rather than
            // being logged as a failure.
            throw e
        } catch (e: Throwable) {
            logger.d(TAG, "loadChannels failed", e)
            emptyList()
        }
    }

    /**
     * Loads the channel's programmes, finds the current one (or the catch-up one by its id) and
     * starts a catch-up at its position (on the new channel when the channel changed).
     */
    private suspend fun loadProgrammes(data: IpTvStreamData, channelChanged: Boolean) {
        val catchup = data as? IpTvStreamData.IpTvCatchup
        currentEvent = try {
            // For a catch-up, the events are loaded and the programme with the same programId is
            // chosen. The result is null when none matches.
            if (data is IpTvStreamData.IpTvLive) findCurrentEvent(data) else {
                events = epgProvider.loadEpg(data.channel)
                events.firstOrNull { it.programId == catchup?.epgEvent?.programId }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.d(TAG, "loadProgrammes failed", e)
            null
        }
        val event = currentEvent
        val channel = channel
        // Only a catch-up with both a programme and a channel gets a command here. Live switching
        // is commanded by setNewStreamData and updateChannelData.
        if (catchup != null && event != null && channel != null) {
            // A changed channel switches the manager to that channel at the event. On the same
            // channel it seeks within the event to the catch-up's start position.
            if (channelChanged) mutableManagerState.toChannel(channel, event)
            else mutableManagerState.toEventAndPosition(event, catchup.startPosition)
        }
        // The row and the manage data are posted even after a failed load, with whatever events
        // and currentEvent are then set.
        postProgramsRow()
        prepareData()
    }

    private fun postProgramsRow() {
        // A new adapter is built each time, holding all of events.
        val adapter = CustomArrayAdapter(CustomPlayerEpgCardPresenter())
        adapter.addAll(0, events)
        programsRow.postValue(ProgramsRow(HeaderItem(""), adapter, TvPlayerManageRow.PROGRAM_ROW_POSITION))
    }

    internal fun isProgramCurrent(event: EpgEvent): Boolean {
        val now = System.currentTimeMillis()
        // The interval is half-open. A programme from 1000 to 2000 is current at 1999 but not at
        // 2000, so onEventClicked treats it as ended then.
        return event.startTime <= now && now < event.endTime
    }

    /** Makes the channel the playing one; with shouldPlay true the manager switches to it live. */
    internal fun updateChannelData(channel: Channel, shouldPlay: Boolean?) {
        // Purchase and favourite state belong to the old channel. They are cleared and posted as
        // null first, even when there is no stream data to go on with.
        this.channel = channel
        buyItem = null
        unpaidText.postValue(null)
        isFavorite = null
        favoriteState.postValue(null)
        val data = streamData ?: return
        // The category is kept and the position dropped. The stream's channel becomes the new one
        // only when it is a Channel2; otherwise the previous stream's channel stays.
        streamData = IpTvStreamData.IpTvLive((channel as? Channel2) ?: data.channel, data.category, null)
        isArchive = false
        currentEvent = null
        // Clearing both first means a failed load leaves no programme of the old channel, because
        // events is assigned only when loadEpg succeeds.
        events = emptyList()
        // The manager's toChannel below is posted at once and does not wait for this load.
        scope.launch {
            currentEvent = try {
                epgProvider.loadEpg(channel).also { events = it }.firstOrNull { isProgramCurrent(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            postProgramsRow()
            prepareData()
        }
        // Only true plays; both false and null just update the data.
        if (shouldPlay == true) mutableManagerState.toChannel(channel)
        manageVisibility.postValue(PlayerManageVisibility.TEMPORARILY_SHOWED)
    }

    /** Another stream asked for while the player runs (from the TV guide inside the player). */
    fun setNewStreamData(newStreamData: IpTvStreamData) {
        // A live request for the live channel already playing only shows the controls and reloads
        // nothing.
        val sameChannel = streamData?.channel?.serviceID == newStreamData.channel.serviceID
        if (sameChannel && streamData is IpTvStreamData.IpTvLive && newStreamData is IpTvStreamData.IpTvLive) {
            manageVisibility.postValue(PlayerManageVisibility.PARTIAL_SHOWED)
            return
        }
        // open() resolves the channel synchronously, so the channel below is already the new one.
        // A catch-up gets its command later, from loadProgrammes.
        open(newStreamData)
        val channel = channel ?: return
        if (newStreamData is IpTvStreamData.IpTvLive) mutableManagerState.toChannel(channel)
        manageVisibility.postValue(PlayerManageVisibility.PARTIAL_SHOWED)
    }

    /**
     * step is +1 or -1. When the current channel is not in the list, indexOfFirst gives -1, so
     * next opens the first channel and previous opens the second from last.
     */
    private fun switchChannel(step: Int) {
        val current = channel ?: return
        // This guard also keeps floorMod from dividing by a zero size.
        if (channels.isEmpty()) return
        val index = channels.indexOfFirst { it.serviceID == current.serviceID }
        // floorMod wraps the index both ways. With 5 channels, index 4 plus 1 gives 0, and index 0
        // minus 1 gives 4.
        val next = channels[Math.floorMod(index + step, channels.size)]
        updateChannelData(next, shouldPlay = true)
    }

    internal fun openNextChannel() = switchChannel(1)

    internal fun openPrevChannel() = switchChannel(-1)

    /** Moves the catch-up to the programme after the current one, or to live when none is left. */
    internal fun setNextEvent() {
        val event = currentEvent ?: return
        // This takes the first programme in list order that starts at or after the current one
        // ends.
        val next = events.firstOrNull { it.startTime >= event.endTime }
        // If the current programme ends at 100 and the next starts at 100, with now at 130, the
        // next plays as catch-up. If it starts at 150, the player goes live instead.
        if (next == null || next.startTime > System.currentTimeMillis()) {
            watchLive()
        } else {
            currentEvent = next
            mutableManagerState.toArchive(next)
            prepareData()
        }
    }

    private fun watchLive() {
        isArchive = false
        // The current programme stays when no running one is among the events.
        currentEvent = events.firstOrNull { isProgramCurrent(it) } ?: currentEvent
        statisticsManager.sendUiLiveButtonPressed(currentEvent?.showId, channel?.contentId)
        mutableManagerState.toLive()
        prepareData()
    }

    private fun replay() {
        val event = currentEvent ?: return
        val channel = channel ?: return
        // A blacked-out programme only shows the subscription toast and leaves the state
        // unchanged.
        if (blackoutStateValidator.isBlackout(event.programTimeStartType, event, channel.serviceID.orEmpty(), false)) {
            toastMessage.postValue(resourcesProvider.getString(R.string.need_subscription))
            return
        }
        isArchive = true
        statisticsManager.sendUiStartoverButtonPressed(event.showId, channel.contentId)
        mutableManagerState.toArchive(event)
        prepareData()
    }

    /**
     * A programme picked in the programmes row: a running one plays live, an ended one as
     * catch-up (unless blacked out), a future one is not playable yet.
     */
    fun onEventClicked(item: Any?) {
        // Items other than an EpgEvent are ignored.
        val event = item as? EpgEvent ?: return
        when {
            isProgramCurrent(event) -> watchLive()
            event.endTime <= System.currentTimeMillis() -> {
                // This is set before replay() because replay reads currentEvent.
                currentEvent = event
                replay()
            }
            else -> logger.d(TAG, "onEventClicked: ${event.name} has not started")
        }
    }

    /** Plays the stream again, after the PIN was entered. */
    fun restart() = mutableManagerState.toRestart()

    internal fun resume(progressInSeconds: Long) {
        statisticsManager.sendUiTimelinePlayButtonPressed(currentEvent?.showId, channel?.contentId)
        // The seek bar counts from the programme's start, the manager's progress from the epoch.
        val current = currentEvent?.let { this.progressInSeconds - TimeUnit.MILLISECONDS.toSeconds(it.startTime) }
        // For a programme starting at 1,000,000 s with the manager at 1,000,300, current is 300. A
        // seek bar at 300 plays, and at 420 it seeks. With no programme, current is null, so
        // onSeekStopped is called and returns without doing anything.
        if (progressInSeconds != current) onSeekStopped(progressInSeconds) else mutableManagerState.toPlay()
    }

    /** Pausing live keeps the position: the stream goes on as a paused live (time shift). */
    internal fun pause() {
        statisticsManager.sendUiTimelinePauseButtonPressed(currentEvent?.showId, channel?.contentId)
        mutableManagerState.toPause()
    }

    /**
     * Playback stays paused while the bar moves; onSeekStopped then moves the position.
     */
    internal fun onSeekProcess(action: PlayerAction.SeekbarRewind) {
        logger.d(TAG, "onSeekProcess: $action")
        mutableManagerState.toPause()
    }

    /** The seek bar stopped at progressInSeconds from the programme's start. */
    internal fun onSeekStopped(progressInSeconds: Long) {
        val event = currentEvent ?: return
        // Any seek counts as catch-up, even inside the running programme.
        isArchive = true
        statisticsManager.sendUiTimelineChangedButtonPressed(event.showId, channel?.contentId)
        mutableManagerState.toEventAndPosition(event, progressInSeconds)
    }

    /** The seek bar ran into the live edge: back to live. */
    internal fun onSeekStoppedByLoadedMax() = watchLive()

    internal fun onActionClicked(action: PlayerAction.UiPlayerAction) {
        when (action.buttonAction) {
            ButtonPlayerAction.WATCH -> watchLive()
            ButtonPlayerAction.REPLAY -> replay()
            ButtonPlayerAction.FAVORITE -> toggleFavorite()
            // BUY does nothing until the channel's actions have given a buy item.
            ButtonPlayerAction.BUY -> buyItem?.let { buyPage.postValue(it) }
            ButtonPlayerAction.MORE -> sendSyncEvent()
            ButtonPlayerAction.QUALITY -> overlayFragment.postValue(Quality)
            ButtonPlayerAction.RATIO -> overlayFragment.postValue(Ratio)
            ButtonPlayerAction.SUBTITLES -> {
                statisticsManager.sendUiSelectSubtitles(currentEvent?.showId, channel?.contentId)
                overlayFragment.postValue(Subtitles)
            }
            ButtonPlayerAction.AUDIOTRACKS -> overlayFragment.postValue(AudioTracks)
        }
    }

    /** Back to the TV guide at this channel and programme. */
    fun sendSyncEvent() {
        // The category id falls back to empty. The programme is sent only for catch-up stream
        // data, while isArchive reflects the current mode, which may be true after a replay on a
        // live stream.
        val data = streamData ?: return
        syncEvent.postValue(
            SyncEvent(
                data.category.id.orEmpty(),
                data.channel,
                (data as? IpTvStreamData.IpTvCatchup)?.epgEvent,
                isArchive,
            )
        )
    }

    private fun toggleFavorite() {
        // This needs the channel's contentId and an authorized user; otherwise it shows the
        // unexpected-error toast. The statistic is sent before the request.
        val contentId = channel?.contentId ?: return
        if (!drmInteractor.isAuthorized()) {
            toastMessage.postValue(resourcesProvider.getString(R.string.unexpected_error))
            return
        }
        if (isFavorite == true) {
            statisticsManager.sendUiRemoveFromFavoritesButtonPressed(currentEvent?.showId, contentId)
            removeChannelFromFavorites(contentId)
        } else {
            statisticsManager.sendUiAddToFavoritesButtonPressed(currentEvent?.showId, contentId)
            addChannelToFavorites(contentId)
        }
    }

    internal fun showPopupError(error: Throwable) {
        // When the error has no message, the generic unexpected-error text is shown.
        popupError.postValue(error.message ?: resourcesProvider.getString(R.string.unexpected_error))
    }

    internal fun setFavoriteButtonChecked() = onFavoriteStateChanged(true)

    internal fun setFavoriteButtonUnchecked() = onFavoriteStateChanged(false)

    /**
     * This both stores the state for toggleFavorite and posts it to the button.
     */
    fun onFavoriteStateChanged(isFavorite: Boolean?) {
        this.isFavorite = isFavorite
        favoriteState.postValue(isFavorite)
    }

    /**
     * The result is discarded and failures are only logged.
     */
    internal suspend fun updateFavoriteCategories() {
        try {
            favoriteChannelsProvider.getFavoriteCategories()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.d(TAG, "updateFavoriteCategories failed", e)
        }
    }

    /**
     * The channel's actions say it is not paid: the buy button gets the price label and leads to
     * the purchase of the channel.
     */
    fun onChannelActionBuyReceived(actionResult: ActionsMapper.ActionsResult.Success.Action) {
        // Without a playing channel the actions are ignored.
        val channel = channel ?: return
        val action = actionResult.action
        unpaidText.postValue(
            actionButtonNameMerger(ActionButtonNameMerger.Param(action.minPrice, null, TvodAction.BUY))
        )
        // isNeedAuth is read when the actions arrive. Offer groups that are not Parcelable become
        // null entries.
        buyItem = BuyItem.ChannelBuyItem(
            reloadActionsId = channel.contentId.orEmpty(),
            poster = channel.posterUrl,
            title = channel.name,
            offerGroups = action.offerGroups?.map { it as? android.os.Parcelable },
            balanceMessage = action.balanceMessage,
            balance = action.balance,
            isNeedAuth = !drmInteractor.isAuthorized(),
            contentId = channel.contentId.orEmpty(),
        )
    }

    fun onVideoStatus(status: VideoPlayerStatus) {
        // The base class handles the status first. Statuses other than the three below leave the
        // count running as it is.
        onPlayerStatusChanged(status)
        when (status) {
            VideoPlayerStatus.STARTED -> startWatchingCount()
            VideoPlayerStatus.PAUSED, VideoPlayerStatus.STOPPED -> watchingCountJob?.cancel()
            else -> {}
        }
    }

    private fun startWatchingCount() {
        // The channel, programme and mode are captured now. The running loop keeps them until it
        // is restarted, while the progress is read at each report.
        val channel = channel ?: return
        val event = currentEvent
        val live = !isArchive
        if (live) statisticsManager.sendLiveWatchStarted(event?.showId, channel.contentId)
        else statisticsManager.sendCatchupWatchStarted(event?.showId, channel.contentId, event?.startTime, event?.endTime)
        // The TelveBex item is posted only for channels with a contentId, stamped in seconds since
        // the epoch.
        channel.contentId?.let {
            telveBexItem.postValue(
                TelveBexStatisticItem(
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
                    channel,
                    if (live) TelveBexEventType.LIVE else TelveBexEventType.CATCH_UP
                )
            )
        }
        // Cancelling the previous loop keeps a single count running across repeated STARTED
        // events.
        watchingCountJob?.cancel()
        watchingCountJob = scope.launch {
            val count = PlayerTvViewModelStartWatchingCount(channel, event, if (live) "LiveWatchingCount" else null)
            while (isActive) {
                delay(WATCHING_COUNT_PERIOD_MS)
                // Each report gets the latest position, not the position at start.
                count(progressInSeconds)
            }
        }
    }

    /** Live and archive positions from the manager, in seconds since the epoch. */
    override fun updateProgress(progressInSeconds: Long) {
        // The position is stored even during ads, but the seek bar's progress is posted only
        // outside ads.
        this.progressInSeconds = progressInSeconds
        if (isPlayingAds()) setAdProgress(progressInSeconds) else progress.postValue(progressInSeconds)
        val event = currentEvent
        // Both sides are compared in ms. With an end at 1,000,000,000 ms, a position of 1,000,000
        // s triggers a refresh. Each later update launches another try until currentEvent moves
        // on.
        if (event != null && !isArchive && TimeUnit.SECONDS.toMillis(progressInSeconds) >= event.endTime) {
            scope.launch { tryUpdateCurrentProgram() }
        }
    }

    private suspend fun tryUpdateCurrentProgram() {
        // Only live stream data is refreshed. When no programme is found, the old one stays and
        // nothing is posted.
        val data = streamData as? IpTvStreamData.IpTvLive ?: return
        currentEvent = findCurrentEvent(data) ?: return
        postProgramsRow()
        prepareData()
    }

    /** The manager moved on to another programme on its own. */
    fun onProgramUpdated(event: EpgEvent?) {
        // A null event keeps the current programme but still reposts the manage row.
        if (event != null) currentEvent = event
        prepareData()
    }

    fun showManage() {
        manageVisibility.postValue(PlayerManageVisibility.SHOWED)
    }

    fun hideManage() {
        manageVisibility.postValue(PlayerManageVisibility.HIDE)
    }

    /**
     * This is left empty for the TV player: the duration is not increased.
     */
    override fun increaseContentDuration(position: Long) {}

    /**
     * This is left empty for the TV player: no last position is saved.
     */
    override fun saveLastWatchedPosition() {}

    override fun prepareData() {
        // Nothing is posted until a channel is known. The row is a snapshot, so later field
        // changes need another call.
        val channel = channel ?: return
        manageRow.postValue(
            TvPlayerManageRow(HeaderItem(channel.name), channel, currentEvent, isArchive, progressInSeconds)
        )
    }

    override fun onCleared() {
        // The count stops and the player statistics are cleared before the base class cleans up.
        watchingCountJob?.cancel()
        statisticRepository.clearPlayerStatistics()
        super.onCleared()
    }
}
