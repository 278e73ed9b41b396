/*
 * Backs a TV program details screen: it takes one EPG event, either assigned by the caller or
 * fetched by URL through runEpgLoading, and turns it into LiveData the UI observes, covering the
 * title, progress, action buttons, the show details, the reminder label, stream requests and
 * blackout messages. loadAll is the main path; it resolves the channel first, because the button,
 * blackout and statistic steps read the shared channel and epgEvent fields and skip their work
 * while either is null. Reminder toggling, show loading and EPG loading run in viewModelScope
 * coroutines and publish with postValue. Interaction statistics go through a lazily injected
 * StatisticSender.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.constant.ProgramTimeType.CURRENT
import com.zenrorio.blackout.tv.constant.ProgramTimeType.FUTURE
import com.zenrorio.blackout.tv.constant.ProgramTimeType.NONE
import com.zenrorio.blackout.tv.constant.ProgramTimeType.PAST
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.moreinfo.model.LoadStatus
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.proto.events.IpTvEventActions.UiSource.CARD_CONTENT
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.EpgAction.REMEMBER
import com.zenrorio.tv.programs.EpgAction.REPLAY
import com.zenrorio.tv.programs.EpgAction.WATCH
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.v1model.V1ShowAttr

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

class FragmentMoreInfoEpgViewModel(
    private val settingsRepository: SettingsRepository,
    private val showsUseCase: ShowUseCase,
    private val channelsProvider: ChannelsProvider,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val blackoutStateValidator: BlackoutStateValidator,
    private val epgProvider: IEpgProvider,
    private val logger: Logger
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    companion object {
        private const val TAG = "FragmentMoreInfoEpgViewModel"
    }

    var progress: Long? = 0L
    /**
     * When true, getProgramType reports PAST whatever the event's own start type is, so the
     * replay/watch buttons and the zero-progress bar are used.
     */
    var isCurrentlyWatchedArchive = false

    /**
     * Null until loadChannel runs inside loadAll; while it is null, prepareButtons posts nothing
     * and the watch action does nothing.
     */
    var channel: Channel? = null
    /**
     * The program being shown. It is either set by the caller before loadAll or replaced by
     * runEpgLoading; while it is null, loadAll posts nothing.
     */
    var epgEvent: EpgEvent? = null

    //Data to ui
    private val show = MutableLiveData<Show>()
    private val loadStatus = MutableLiveData<LoadStatus>()
    private val error = MutableLiveData<Throwable>()
    private val descriptionBundle = MutableLiveData<DetailsItem>()
    private val name = MutableLiveData<NameItem>()
    private val timeItem = MutableLiveData<TimeItem>()
    private val rememberBtnText = MutableLiveData<String>()
    internal val toastText = MutableLiveData<String>()
    private val streamItem = MutableLiveData<StreamItem>()
    private val timeTypeVisibility = MutableLiveData<Boolean>()
    private val btnItem = MutableLiveData<List<ButtonItem>>()
    private val channelsPosterImage = MutableLiveData<String>()



    /**
     * Resolved through Koin only on the first getStatisticTvSender call.
     */
    private val statisticTvSenderLazy = KoinJavaComponent.inject<StatisticSender>(StatisticSender::class.java)
    /**
     * Defaults to the all-category key from the application-wide channels provider, not the
     * injected one, and is copied into every StreamItem this class posts.
     */
    var categoryId: String = App.instance.channelsProvider.getAllCategoryKey()
    /**
     * Backed by SingleLiveEvent so that a blackout message is delivered as a one-off event and not
     * replayed to a re-attached observer.
     */
    private val _blackoutMessage: MutableLiveData<String> = SingleLiveEvent()
    val blackoutMessage: LiveData<String> = _blackoutMessage
    val showObservable: LiveData<Show> = show
    val loadStatusObservable: LiveData<LoadStatus> = loadStatus
    val errorObservable: LiveData<Throwable> = error
    val descriptionBundleObservable: LiveData<DetailsItem> = descriptionBundle
    val nameObservable: LiveData<NameItem> = name
    val timeItemObservable: LiveData<TimeItem> = timeItem
    val rememberBtnTextObservable: LiveData<String> = rememberBtnText
    val toastTextObservable: LiveData<String> = toastText
    val streamItemObservable: LiveData<StreamItem> = streamItem
    val timeTypeVisibilityObservable: LiveData<Boolean> = timeTypeVisibility
    val buttonItemObservable: LiveData<List<ButtonItem>> = btnItem
    val channelsPosterImageObservable: LiveData<String> = channelsPosterImage

    /**
     * This and errorForeverObserver put loadStatus back to IDLE once a show load ends, whether it
     * succeeded or failed.
     */
    private val showForeverObserver = Observer<V1ShowAttr> {
        loadStatus.postValue(LoadStatus.IDLE)
    }
    private val errorForeverObserver = Observer<Throwable> {
        loadStatus.postValue(LoadStatus.IDLE)
    }

    /**
     * observeForever is used because a ViewModel has no lifecycle owner; both observers are
     * removed again in onCleared.
     */
    init {
        show.observeForever(showForeverObserver)
        error.observeForever(errorForeverObserver)
    }

    /**
     * Order matters: loadChannel must run before updateProgress (its blackout check reads channel)
     * and before prepareButtons. The statistic is attempted even when epgEvent is null, but it
     * sends nothing in that case.
     */
    fun loadAll() {
        epgEvent?.let { epg ->
            generateName()
            loadChannel(epg.channelID)
            updateProgress()
            prepareButtons()
            epg.showId?.run { loadShow(this) }
        }
        sendProgramScreenShownStatistic()
    }

    /**
     * Uses the validator overload that takes the event when one exists, otherwise the channel-only
     * one. Both branches pass blackouted = true, so a blackout message, possibly null, is posted
     * every time buttons are built.
     */
    private fun prepareButtons() {
        channel?.let { channel ->
            val controlsState = epgEvent?.run { buttonsStateValidator(programTimeStartType, this, channel) }
                ?: buttonsStateValidator(channel)
            when (getProgramType()) {
                PAST, CURRENT -> createPastCurrentButtons(controlsState, true)
                FUTURE -> prepareFuture(controlsState, true)
                NONE -> logger.d(TAG, "updateBtnState: NONE")
            }
        }
    }

    /**
     * Posts null when there is no event, so an observer has to handle an empty name.
     */
    private fun generateName() {
        name.postValue(
            epgEvent?.let { event ->
                NameItem(
                    name = event.name,
                    formattedStartTime = ProgramToFormatedStartTimeStringImpl.invoke(event),
                    programType = getProgramType()
                )
            }
        )
    }

    /**
     * The looked-up channel replaces the field, including with null when no channel matches the
     * id.
     */
    private fun loadChannel(channelId: String?) {
        channel = channelsProvider.getChannelByMdsId(channelId)
    }

    /**
     * A current program gets live progress unless it is blacked out, in which case no TimeItem is
     * posted. Past and future programs get a zero, non-progress bar, and NONE posts nothing.
     */
    private fun updateProgress() {
        when (getProgramType()) {
            CURRENT -> {
                if (!isBlackouted()) updateProgressCurrent()
            }

            PAST, FUTURE -> updateProgressPastFuture()

            // Do nothing
            NONE -> {}
        }
    }


    /**
     * Runs on the IO dispatcher, hence postValue. A successful but null result posts no show, so
     * it cannot trigger showForeverObserver; loadStatus is reset to IDLE directly instead.
     */
    fun loadShow(showId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = showsUseCase.getShow(showId)) {
                is CoroutineResult.Failure -> error.postValue(result.value)

                is CoroutineResult.Success -> {
                    result.value?.run { show.postValue(this) }
                        ?: run { loadStatus.postValue(LoadStatus.IDLE) }
                }
            }
        }
    }

    /**
     * Sends whatever show is cached at click time, which is null if loadShow has not finished or
     * failed.
     */
    fun onDescriptionClicked() {
        descriptionBundle.postValue(DetailsItem(show.value, epgEvent?.duration))
    }

    /**
     * Toggles the reminder: it removes an existing notification for this event or adds one. Each
     * path refreshes the button text when it succeeds.
     */
    fun onNotificationClicked() {
        viewModelScope.launch {
            epgEvent?.run {
                if (NotificationHelper().susIsNotificationExist(this)) {
                    removeNotification(this)
                } else {
                    addNotification(this)
                }
            }
        }
    }

    /**
     * Returns false when no channel is loaded. With no event, isLive defaults to true and the
     * validator receives null for the time type and for the blackout.
     */
    private fun isBlackouted(): Boolean = channel?.let {
        blackoutStateValidator.isLiveDisabled(
            programTimeType = epgEvent?.programTimeStartType,
            blackout = epgEvent,
            channelServiceid = it.serviceID.orEmpty(),
            isLive = epgEvent?.run {
                programTimeStartType == CURRENT
            } ?: true
        )
    } ?: false

    /**
     * A null URL does nothing; otherwise loading starts only through the connection check
     * inherited from the base class.
     */
    fun loadEpg(loadUrl: String?) {
        checkConnection {
            loadUrl?.run { runEpgLoading(this) }
        }
    }

    /**
     * The replay stream is requested before the statistic is chosen. With start 10:00 and end
     * 11:00, a click at 10:30 counts as start-over and a click at 12:00 counts as catch-up; both
     * bounds are inclusive.
     */
    fun onActionReplayClicked() {
        checkConnection {
            epgEvent?.run {
                streamItem.postValue(StreamItem.ReplayItem(PlayerEpgEvent(this), categoryId))
                val currentTimeMillis = System.currentTimeMillis()
                if (startTime <= currentTimeMillis
                    && currentTimeMillis <= endTime
                ) {
                    getStatisticTvSender().sendStatistic(
                        StatisticGroupIpTv.IpTvEvents.PressStartoverButton(
                            programShowId = this.showId,
                            channelContentId = channel?.contentId,
                            sourceType = CARD_CONTENT.id
                        )
                    )
                } else {
                    getStatisticTvSender().sendStatistic(
                        StatisticGroupIpTv.IpTvEvents.PressCatchupButton(
                            programShowId = showId,
                            channelContentId = channel?.contentId,
                            sourceType = CARD_CONTENT.id
                        )
                    )
                }
            }
        }
    }

    /**
     * The statistic carries the show id of whatever program is current on the channel at click
     * time, which may differ from the event shown here.
     */
    fun onActionWatchClicked() {
        checkConnection {
            channel?.run {
                streamItem.postValue(StreamItem.LiveItem(this, categoryId))
                getStatisticTvSender().sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PressLiveButton(
                        contentId, serviceID?.let { epgProvider.getCurrentForChannel(it) }?.showId,
                        CARD_CONTENT.id
                    )
                )
            }
        }
    }

    /**
     * Detaches the forever observers registered in init; without this they would keep this
     * ViewModel referenced after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        show.removeObserver(showForeverObserver)
        error.removeObserver(errorForeverObserver)
    }

    /**
     * CancellationException is rethrown so that a cancelled scope stays cancelled rather than
     * being reported as a failed reminder. Every other error shows the cannot-remind toast.
     */
    private fun addNotification(epgEvent: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<Unit> = try {
                NotificationHelper().susAddNotification(epgEvent)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (result is CoroutineResult.Success) {
                updateRememberButtonText()
            }
            if (result.exceptionOrNull() != null) {
                toastText.postValue(ResourceHelper.getString(R.string.tv_err_cant_remind))
            }
        }
    }

    /**
     * Same flow as addNotification, but it deletes the reminder; a failure shows the same
     * cannot-remind toast.
     */
    private fun removeNotification(epgEvent: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<Unit> = try {
                NotificationHelper().susDeleteNotification(epgEvent)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (result is CoroutineResult.Success) {
                updateRememberButtonText()
            }
            if (result.exceptionOrNull() != null) {
                toastText.postValue(ResourceHelper.getString(R.string.tv_err_cant_remind))
            }
        }
    }

    /**
     * Reads the stored reminder state again rather than trusting the last toggle. It shows the
     * remove label when a reminder exists and the remind label otherwise, and skips posting if the
     * resource lookup yields null.
     */
    fun updateRememberButtonText() {
        viewModelScope.launch(Dispatchers.IO) {
            epgEvent?.run {
                val notification = NotificationHelper().susIsNotificationExist(this)
                val text = if (notification) ResourceHelper.getString(R.string.tv_reminder_remove)
                else ResourceHelper.getString(R.string.tv_action_remind)
                text?.let { rememberBtnText.postValue(it) }
            }
        }
    }

    /**
     * IN_PROGRESS is posted synchronously before the coroutine starts. On success the fetched
     * event replaces epgEvent and loadAll runs again on the IO thread, which is why every output
     * in loadAll uses postValue.
     */
    internal fun runEpgLoading(url: String) {
        loadStatus.postValue(LoadStatus.IN_PROGRESS)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = showsUseCase.getProgramByUrl(url)) {
                is CoroutineResult.Success -> {
                    epgEvent = result.value
                    loadAll()
                }

                is CoroutineResult.Failure -> {
                    // A failure is logged and posted as an error, which resets the load status.
                    logger.d(TAG, "Can't get epg event by presented url: $url")
                    error.postValue(result.value)
                }
            }
        }
    }

    /**
     * The parameter holds the whole controls state. Example: with replay disabled and live
     * enabled, REPLAY is disabled and not focused, while WATCH is enabled and focused by default.
     * With replay enabled, REPLAY takes the focus.
     */
    private fun createPastCurrentButtons(isReplayEnabled: BlackoutTvControlsState, blackouted: Boolean) {
        btnItem.postValue(
            listOf(
                ButtonItem(REPLAY, isReplayEnabled.isReplayEnabled, isReplayEnabled.isReplayEnabled),
                ButtonItem(
                    WATCH,
                    isReplayEnabled.isLiveEnabled,
                    !isReplayEnabled.isReplayEnabled // isReplayEnabled as opposite field to watchButton
                )
            )
        )
        if (blackouted) showBoMessage(isReplayEnabled.message)
    }

    /**
     * Future programs offer only the reminder button; both its enabled and focused flags follow
     * isLiveEnabled.
     */
    private fun prepareFuture(isRemindEnabled: BlackoutTvControlsState, blackouted: Boolean) {
        btnItem.postValue(
            listOf(
                ButtonItem(REMEMBER, isRemindEnabled.isLiveEnabled, isRemindEnabled.isLiveEnabled),
            )
        )
        if (blackouted) showBoMessage(isRemindEnabled.message)
    }

    /**
     * The archive flag overrides the event's type; with no event the type is NONE, which leaves
     * buttons and progress untouched.
     */
    private fun getProgramType(): ProgramTimeType =
        if (isCurrentlyWatchedArchive) {
            PAST
        } else {
            epgEvent?.programTimeStartType ?: NONE
        }

    private fun updateProgressCurrent() {
        epgEvent?.let { epg ->
            timeItem.postValue(TimeItem(time = epg.progress, allTime = epg.duration))
        }
    }

    private fun updateProgressPastFuture() {
        epgEvent?.let { epg ->
            timeItem.postValue(TimeItem(time = 0, allTime = epg.duration, false))
        }
    }

    /**
     * The start and end times are converted from milliseconds to seconds before sending, so 90_000
     * ms becomes 90.
     */
    private fun sendProgramScreenShownStatistic() {
        epgEvent?.run {
            getStatisticTvSender().sendStatistic(
                StatisticGroupIpTv.IpTvEvents.UiProgramDescriptionScreenShown(
                    programStartTime = startTime.toSeconds(),
                    programEndTime = endTime.toSeconds(),
                    programName = this.name,
                    programShowId = showId,
                    channelContentId = channel?.contentId
                )
            )
        }
    }

    /**
     * Falls back to the channel poster after the program image fails; it posts null if no channel
     * is loaded.
     */
    fun onProgramImageLoadFailed() {
        channelsPosterImage.postValue(channel?.posterUrl)
    }

    /**
     * Sends the event fields exactly as stored, without the seconds conversion used for the
     * screen-shown statistic, and with null values when no event is set.
     */
    fun sendUiProgramFullDescriptionScreenShown() {
        getStatisticTvSender().sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiProgramFullDescriptionScreenShown(
                programStartTime = epgEvent?.startTime,
                programEndTime = epgEvent?.endTime,
                programName = this.epgEvent?.name,
                programShowId = epgEvent?.showId,
                channelContentId = channel?.contentId
            )
        )
    }

    /**
     * Posts the text stored in settings for the blackout key, or null when no key is given.
     */
    private fun showBoMessage(boMessage: BoMessages?) {
        _blackoutMessage.postValue(boMessage?.run { settingsRepository.getBoMessageForKeyOrNull(this) })
    }

    private fun getStatisticTvSender(): StatisticSender = statisticTvSenderLazy.value

    /**
     * Integer conversion that truncates, so 1_999 ms becomes 1 s.
     */
    private fun Long.toSeconds(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(this)
    }

    /**
     * Tells the UI which player to open: the live channel, or a replay of this program. Both
     * variants carry the category used to start playback.
     */
    sealed class StreamItem {
        data class LiveItem(val channel: Channel, val categoryId: String) : StreamItem()
        data class ReplayItem(val epgEvent: PlayerEpgEvent, val categoryId: String) : StreamItem()
    }

    data class ButtonItem(val action: Action, val isEnabled: Boolean, val isFocusedBytDefault: Boolean = false)
    /**
     * progressItem is false for past and future programs, which always report time 0.
     */
    data class TimeItem(val time: Long, val allTime: Long, val progressItem: Boolean = true)
    data class NameItem(
        val name: String?,
        val formattedStartTime: String?,
        val programType: ProgramTimeType
    )

    data class DetailsItem(val show: Show?, val duration: Long?)
}
