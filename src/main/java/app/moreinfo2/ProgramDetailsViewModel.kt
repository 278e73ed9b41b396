/*
 * Backs a programme detail screen: it takes a programme, either given directly or fetched by URL,
 * derives its name, time bar, action buttons, show metadata and reminder label, and publishes each
 * through its own LiveData. Button presses become play requests on channelLive, gated by a
 * parental-control check. Most work flows through onEpgChanged, which reads the shared
 * currentProgram, currentChannel and isPastProgram state. The loading indicator is set to
 * IN_PROGRESS when an event fetch starts and reset to IDLE by observers once a show or an error is
 * posted. Each background task keeps its own Job, which is cancelled before a relaunch, and
 * onCleared cancels all of them along with the Rx subscriptions.
 */
package app.moreinfo2

import app.categories.ChannelsProvider
import app.epg.CurrentFollowingSource
import app.common.android.ResourceHelper
import app.velleDex.VelleDex
import com.zenrorio.blackout.model.BoMessages
import blackout.validator.BlackoutStateValidator
import blackout.validator.ButtonsStateValidator
import app.epg.artwork.EpgArtwork
import blackout.ExtendedStateFlags
import statistics.StatisticSender
import com.zenrorio.tv.programs.EpgAction as ButtonAction
import com.zenrorio.feature.moreinfo.model.LoadStatus as ItemStatus
import app.epg.model.Channel2 as Channel
import app.epg.model.ScheduledItem as ChannelDetails
import app.parentalcontrol.ParentalControlViewModel
import com.zenrorio.tv.programs.EpgAction as ButtonType
import app.result.Result
import app.result.flatten
import com.zenrorio.vod.v1model.V1ShowAttr as ContentMetadata
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.contentcard.model.Show as ItemMetadata
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.proto.events.IpTvEventActions.UiSource as ScreenSource
import app.analytics3.AnalyticsEvent as ScreenAnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent.inject
import app.tv.mapping.TimeLabelMapper as StartTimeFormatter
import notification.NotificationDialogController
import data.storage.Storage
import com.zenrorio.util.architecture.SingleLiveEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

/**
 * ottSignalStatusHelper is only handed to the ParentalControlViewModel base. runWhenOnline,
 * setPendingAction and parentalControlData, used below, are members of that base, not of this
 * class.
 */
class ProgramDetailsViewModel(private val settingsRepository: SettingsRepository, private val showsUseCase: Storage, private val channelsProvider: ChannelsProvider, private val buttonsStateValidator: ButtonsStateValidator, ottSignalStatusHelper: OttSignalStatusHelper, private val blackoutStateValidator: BlackoutStateValidator, private val epgProvider: CurrentFollowingSource, private val resourcesProvider: ResourceHelper) : ParentalControlViewModel(ottSignalStatusHelper) {
    /**
     * Carries what the title row shows. equals and hashCode cover all three fields, so two items
     * built from the same programme compare equal.
     */
    class NameItem(val name: String?, val formattedStartTime: String?, val programType: EpgArtwork) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NameItem) return false

            if (name != other.name) return false
            if (formattedStartTime != other.formattedStartTime) return false
            if (programType != other.programType) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields count as 0 and each later field is folded in with the factor 31, the
            // same shape a data class would produce.
            var result = name?.hashCode() ?: 0
            result = 31 * result + (formattedStartTime?.hashCode() ?: 0)
            result = 31 * result + programType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NameItem(name=$name, formattedStartTime=$formattedStartTime, programType=$programType)"
        }
    }

    /**
     * Pairs the show metadata with the programme duration. Either may be null when no show has
     * loaded or no programme is set.
     */
    class DetailsItem(val show: ItemMetadata?, val duration: Long?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetailsItem) return false

            if (show != other.show) return false
            if (duration != other.duration) return false

            return true
        }

        override fun hashCode(): Int {
            var result = show?.hashCode() ?: 0
            result = 31 * result + (duration?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DetailsItem(show=$show, duration=$duration)"
        }
    }

    /**
     * time is the elapsed part and allTime the whole length. progressItem is true for a live
     * progress bar (showProgress) and false when only the full duration is shown (showFullDuration
     * posts time 0).
     */
    class TimeItem(val time: Long, val allTime: Long, val progressItem: Boolean = true) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimeItem) return false

            if (time != other.time) return false
            if (allTime != other.allTime) return false
            if (progressItem != other.progressItem) return false

            return true
        }

        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + allTime.hashCode()
            result = 31 * result + progressItem.hashCode()
            return result
        }

        override fun toString(): String {
            return "TimeItem(time=$time, allTime=$allTime, progressItem=$progressItem)"
        }
    }

    /**
     * The play request posted to channelLive: LiveItem comes from playChannel for the live
     * channel, ReplayItem from playProgram for the selected programme. Both carry the screen's
     * categoryId.
     */
    sealed class ActionItem {
        class LiveItem(val channel: Channel, val categoryId: String?) : ActionItem() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LiveItem) return false

                if (channel != other.channel) return false
                if (categoryId != other.categoryId) return false

                return true
            }

            override fun hashCode(): Int {
                var result = channel.hashCode()
                result = 31 * result + (categoryId?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "LiveItem(channel=$channel, categoryId=$categoryId)"
            }
        }

        class ReplayItem(val epgEvent: PlayerEpgEvent, val categoryId: String?) : ActionItem() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ReplayItem) return false

                if (epgEvent != other.epgEvent) return false
                if (categoryId != other.categoryId) return false

                return true
            }

            override fun hashCode(): Int {
                var result = epgEvent.hashCode()
                result = 31 * result + (categoryId?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "ReplayItem(epgEvent=$epgEvent, categoryId=$categoryId)"
            }
        }
    }

    /**
     * One action button. isFocusedByDefault lets the screen choose which enabled button gets the
     * initial focus.
     */
    class ButtonItem(val action: ButtonAction, val isEnabled: Boolean, val isFocusedByDefault: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ButtonItem) return false

            if (action != other.action) return false
            if (isEnabled != other.isEnabled) return false
            if (isFocusedByDefault != other.isFocusedByDefault) return false

            return true
        }

        override fun hashCode(): Int {
            var result = action.hashCode()
            result = 31 * result + isEnabled.hashCode()
            result = 31 * result + isFocusedByDefault.hashCode()
            return result
        }

        override fun toString(): String {
            return "ButtonItem(action=$action, isEnabled=$isEnabled, isFocusedBytDefault=$isFocusedByDefault)"
        }
    }

    /**
     * Both helpers are resolved lazily through Koin on first access, not passed in through the
     * constructor.
     */
    private val statistics: StatisticSender by inject(StatisticSender::class.java)
    private val startTimeFormatter: StartTimeFormatter by inject(StartTimeFormatter::class.java)
    /**
     * Each mutable holder stays private and is exposed only through the read-only LiveData aliases
     * and getters below.
     */
    private val loadingState = MutableLiveData<ItemStatus>()
    private val showLive = MutableLiveData<ItemMetadata>()
    private val errorLive = MutableLiveData<Throwable>()
    private val detailsLive = MutableLiveData<DetailsItem>()
    private val nameLive = MutableLiveData<NameItem?>()
    private val timeLive = MutableLiveData<TimeItem>()
    private val reminderStateLive = MutableLiveData<String>()
    private val reminderErrorLive = MutableLiveData<String>()
    private val channelLive = MutableLiveData<ActionItem>()
    private val progressLive = MutableLiveData<TimeItem>()
    private val buttonsLive = MutableLiveData<List<ButtonItem>>()
    private val favoriteLive = MutableLiveData<Boolean?>()
    private val channelPosterLive = MutableLiveData<String?>()
    private val messageLive = SingleLiveEvent<String>()
    private val messageLiveData: LiveData<String> = messageLive
    private val showLiveData: LiveData<ItemMetadata> = showLive
    private val loadingStateLive: LiveData<ItemStatus> = loadingState
    private val errorLiveData: LiveData<Throwable> = errorLive
    private val detailsLiveData: LiveData<DetailsItem> = detailsLive
    private val nameLiveData: LiveData<NameItem?> = nameLive
    private val timeLiveData: LiveData<TimeItem> = timeLive
    private val reminderStateLiveData: LiveData<String> = reminderStateLive
    private val reminderErrorLiveData: LiveData<String> = reminderErrorLive
    private val channelLiveData: LiveData<ActionItem> = channelLive
    private val progressLiveData: LiveData<TimeItem> = progressLive
    private val buttonsLiveData: LiveData<List<ButtonItem>> = buttonsLive
    private val favoriteLiveData: LiveData<Boolean?> = favoriteLive
    /**
     * Holds the subscriptions created by the watch and replay parental-control checks, so
     * onCleared can clear them.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Each operation has its own Job, so relaunching one cancels only the earlier run of that same
     * operation.
     */
    private var reminderToggleJob: Job? = null
    private var removeReminderJob: Job? = null
    private var addReminderJob: Job? = null
    private var watchCheckJob: Job? = null
    private var replayCheckJob: Job? = null
    private var epgEventJob: Job? = null
    private var reminderStateJob: Job? = null
    private var showJob: Job? = null
    private var categoryId: String? = null
    private var currentProgram: ChannelDetails? = null
    private var currentChannel: Channel? = null
    /**
     * When true it overrides the programme's own start type; see currentProgramType.
     */
    private var isPastProgram = false

    /**
     * Any posted show or error ends the loading indicator. Both observers use observeForever
     * because a ViewModel has no lifecycle owner, which is why onCleared removes them by hand.
     */
    private val onShowLoaded = Observer<ItemMetadata> { loadingState.postValue(ItemStatus.IDLE) }
    private val onEpgError = Observer<Throwable> { loadingState.postValue(ItemStatus.IDLE) }

    init {
        showLiveData.observeForever(onShowLoaded)
        errorLiveData.observeForever(onEpgError)
    }

    /**
     * Cancels every tracked job and clears the Rx subscriptions so none can post after the screen
     * is gone. The forever observers must also be removed, because nothing else would detach them.
     * showLive and errorLive are the same objects the observers were added to.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        reminderToggleJob?.cancel()
        removeReminderJob?.cancel()
        addReminderJob?.cancel()
        watchCheckJob?.cancel()
        replayCheckJob?.cancel()
        epgEventJob?.cancel()
        reminderStateJob?.cancel()
        showJob?.cancel()
        showLive.removeObserver(onShowLoaded)
        errorLive.removeObserver(onEpgError)
    }

    fun getLoadingState(): LiveData<ItemStatus> = loadingStateLive
    fun getDetailsLive(): LiveData<DetailsItem> = detailsLiveData
    fun getNameLive(): LiveData<NameItem?> = nameLiveData
    fun getTimeLive(): LiveData<TimeItem> = timeLiveData
    fun getShowLive(): LiveData<ItemMetadata> = showLiveData
    fun getReminderStateLive(): LiveData<String> = reminderStateLiveData
    fun getReminderErrorLive(): LiveData<String> = reminderErrorLiveData
    fun getChannelLive(): LiveData<ActionItem> = channelLiveData
    fun getProgressLive(): LiveData<TimeItem> = progressLiveData
    fun getFavoriteLive(): LiveData<Boolean?> = favoriteLiveData
    fun getButtonsLive(): LiveData<List<ButtonItem>> = buttonsLiveData
    fun getMessageLive(): LiveData<String> = messageLiveData
    fun getChannelPosterLive(): LiveData<String?> = channelPosterLive
    fun getCurrentProgram(): ChannelDetails? = currentProgram
    fun getCurrentChannel(): Channel? = currentChannel
    fun getCategoryId(): String? = categoryId

    /**
     * These setters only store state; nothing is republished until onEpgChanged runs.
     */
    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun setPastFlag(isPast: Boolean) {
        isPastProgram = isPast
    }

    fun setCurrentProgram(program: ChannelDetails?) {
        currentProgram = program
    }

    /**
     * Truncates: 90_500 ms becomes 90 s.
     */
    private fun timeToSeconds(time: Long): Long = TimeUnit.MILLISECONDS.toSeconds(time)

    /**
     * The past flag wins over the programme's own type, so a CURRENT programme with isPastProgram
     * set yields PAST. A missing programme or a null start type yields NONE.
     */
    private fun currentProgramType(): EpgArtwork {
        val program = currentProgram
        val source = if (isPastProgram) EpgArtwork.PAST else program?.programTimeStartType
        return source ?: EpgArtwork.NONE
    }

    /**
     * Returns false when no channel is loaded. The last argument is true when there is no
     * programme or the programme is CURRENT. A null serviceID is sent as an empty string.
     */
    private fun isCurrentChannelBlackout(): Boolean {
        val channel = currentChannel ?: return false
        val program = currentProgram
        return blackoutStateValidator.isBlocked(program?.programTimeStartType, program, channel.serviceID.orEmpty(), program == null || program.programTimeStartType == EpgArtwork.CURRENT)
    }

    /**
     * May leave currentChannel null, and then updateButtonsState and isCurrentChannelBlackout do
     * nothing.
     */
    private fun loadChannel(id: String?) {
        currentChannel = channelsProvider.findChannelById(id)
    }

    /**
     * Cancels any earlier load, then runs on IO. A success with a value goes to showLive, and a
     * failure goes to errorLive. Either one fires an observer that sets the loading state to IDLE.
     */
    fun loadShow(showId: String) {
        showJob?.cancel()
        showJob = viewModelScope.launch(Dispatchers.IO) {
            // CancellationException is rethrown so a cancelled job stops instead of posting a
            // failure. Every other throwable becomes Result.Failure. The save result is wrapped in
            // Success and passed through flatten before the when.
            val result = try {
                Result.Success(showsUseCase.save(showId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }.flatten()
            when (result) {
                is Result.Failure -> errorLive.postValue(result.value)
                is Result.Success -> {
                    // Without show metadata the loading indicator is still cleared.
                    (result.value as ItemMetadata?)?.let { showLive.postValue(it) } ?: loadingState.postValue(ItemStatus.IDLE)
                }
            }
        }
    }

    /**
     * With a programme the flags come from stateForBlackout, and without one from stateForChannel.
     * The programme type then picks the layout. NONE posts nothing, so any earlier buttons stay on
     * screen.
     */
    private fun updateButtonsState() {
        val channel = currentChannel ?: return
        val program = currentProgram
        val state = program?.let { buttonsStateValidator.stateForBlackout(it.programTimeStartType, it, channel) }
            ?: buttonsStateValidator.stateForChannel(channel)
        when (currentProgramType()) {
            EpgArtwork.PAST, EpgArtwork.CURRENT -> showReplayButtons(state)
            EpgArtwork.FUTURE -> showFutureButtons(state)
            EpgArtwork.NONE -> Unit
        }
    }

    private fun showFutureButtons(state: ExtendedStateFlags) {
        // The single REMEMBER button is both enabled and focused exactly when the state is
        // visible.
        buttonsLive.postValue(listOf(ButtonItem(ButtonType.REMEMBER, state.isVisible, state.isVisible)))
        state.message?.let { showMessage(it) }
    }

    /**
     * REPLAY is enabled and focused when selectable. WATCH is enabled when visible and focused
     * only when replay is not selectable. Example: isSelectable false and isVisible true gives a
     * disabled REPLAY and an enabled, focused WATCH. With both true, REPLAY takes the focus.
     */
    private fun showReplayButtons(state: ExtendedStateFlags) {
        buttonsLive.postValue(
            listOf(
                ButtonItem(ButtonType.REPLAY, state.isSelectable, state.isSelectable),
                ButtonItem(ButtonType.WATCH, state.isVisible, !state.isSelectable)
            )
        )
        state.message?.let { showMessage(it) }
    }

    /**
     * The text comes from the settings, looked up under the BoMessages key that matches the
     * blackout code.
     */
    private fun showMessage(message: VelleDex) {
        messageLive.postValue(settingsRepository.getBoMessageForKeyOrNull(message.toBoMessage()))
    }

    /** The settings keep the blackout texts under BoMessages, which names the same codes. */
    private fun VelleDex.toBoMessage(): BoMessages = when (this) {
        // The when has no else, so every VelleDex case must be listed. VelleDexFive is the one
        // case that carries data, and its replaceKey and value are passed into
        // BoMessages.VelleDex5.
        VelleDex.VelleDexTwo -> BoMessages.VelleDex2
        VelleDex.VelleDexThree -> BoMessages.VelleDex3
        VelleDex.VelleDexFour -> BoMessages.VelleDex4
        is VelleDex.VelleDexFive -> BoMessages.VelleDex5(replaceKey, value)
    }

    /**
     * Runs on IO with a new NotificationDialogController for each call. On success the reminder
     * label is refreshed through updateReminderState. On failure a fixed error string is posted to
     * reminderErrorLive. A Result is either Success or Failure, so exactly one of the two branches
     * runs.
     */
    private fun setReminder(program: ChannelDetails) {
        addReminderJob?.cancel()
        addReminderJob = viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                NotificationDialogController().handleRequest(program)
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            if (result is Result.Success) {
                updateReminderState()
            }
            if (result.exceptionOrNull() != null) {
                reminderErrorLive.postValue(resourcesProvider.getStringValue(2131952565))
            }
        }
    }

    /**
     * Mirrors setReminder, but calls handleResponse to remove the reminder.
     */
    private fun cancelReminder(program: ChannelDetails) {
        removeReminderJob?.cancel()
        removeReminderJob = viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                NotificationDialogController().handleResponse(program)
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            if (result is Result.Success) {
                updateReminderState()
            }
            if (result.exceptionOrNull() != null) {
                reminderErrorLive.postValue(resourcesProvider.getStringValue(2131952565))
            }
        }
    }

    /**
     * IN_PROGRESS is posted before the launch, so the indicator shows at once. The fetched value
     * becomes the current programme, and onEpgChanged then runs on the IO thread. That is why
     * every LiveData write it reaches uses postValue. A failure goes to errorLive, whose observer
     * resets the loading state.
     */
    private fun loadEpgEvent(url: String) {
        loadingState.postValue(ItemStatus.IN_PROGRESS)
        epgEventJob?.cancel()
        epgEventJob = viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                Result.Success(showsUseCase.remove(url))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }.flatten()
            if (result is Result.Success) {
                setCurrentProgram(result.value as ChannelDetails?)
                onEpgChanged()
            }
            if (result.exceptionOrNull() != null) {
                val message = "Can't get epg event by presented url: $url"
                result.exceptionOrNull()?.let { errorLive.postValue(it) }
            }
        }
    }

    /**
     * Goes through the base's runWhenOnline; a null URL is ignored.
     */
    fun openEpgEvent(url: String?) {
        runWhenOnline {
            if (url != null) {
                loadEpgEvent(url)
            }
        }
    }

    /**
     * Order matters: loadChannel must run before updateTimeItem and updateButtonsState, because
     * both read currentChannel, including through the blackout check. The name row needs only the
     * programme. Analytics is always attempted, but sendDetailsAnalytics returns early without a
     * programme.
     */
    fun onEpgChanged() {
        val program = currentProgram
        if (program != null) {
            updateNameItem()
            loadChannel(program.channelID)
            updateTimeItem()
            updateButtonsState()
            val showId = program.showId
            if (showId != null) {
                loadShow(showId)
            }
        }
        sendDetailsAnalytics()
    }

    /**
     * Reports that watching was stopped pending a PIN, for the given channel and content.
     */
    private fun sendParentalControlEvent(channelId: String?, contentId: String?) {
        statistics.send(ScreenAnalyticsEvent.NamedEvent.PinCodeWatchBlocked(channelId, contentId))
    }

    /**
     * Start and end go out in seconds. Example: a startTime of 3_600_000 ms is sent as 3600.
     */
    private fun sendDetailsAnalytics() {
        val program = currentProgram ?: return
        val startTime = timeToSeconds(program.startTime)
        val endTime = timeToSeconds(program.endTime)
        val name = program.name
        val contentId = program.showId
        val channelId = currentChannel?.contentId
        statistics.send(ScreenAnalyticsEvent.NamedEvent.UiProgramDescriptionScreenShown(startTime, endTime, contentId, channelId, name))
    }

    /**
     * Unlike sendDetailsAnalytics, this sends raw millisecond times and is sent even with no
     * programme, with null fields.
     */
    fun sendDetailsActionAnalytics() {
        val program = currentProgram
        statistics.send(
            ScreenAnalyticsEvent.NamedEvent.UiProgramFullDescriptionScreenShown(
                program?.startTime,
                program?.endTime,
                program?.showId,
                currentChannel?.contentId,
                program?.name
            )
        )
    }

    /**
     * Posts the replay request, then picks the analytics event by the current time. Both bounds
     * are inclusive. Example: with start 1000 and end 2000, a now of 1500 sends
     * PressStartoverButton and a now of 2500 sends PressCatchupButton.
     */
    private fun playProgram() {
        runWhenOnline {
            val program = currentProgram
            if (program != null) {
                channelLive.postValue(ActionItem.ReplayItem(PlayerEpgEvent(program), getCategoryId()))
                val startTime = program.startTime
                val endTime = program.endTime
                val now = System.currentTimeMillis()
                if (startTime <= now && now <= endTime) {
                    statistics.send(ScreenAnalyticsEvent.NamedEvent.PressStartoverButton(program.showId, currentChannel?.contentId, ScreenSource.CARD_CONTENT.id))
                } else {
                    statistics.send(ScreenAnalyticsEvent.NamedEvent.PressCatchupButton(program.showId, currentChannel?.contentId, ScreenSource.CARD_CONTENT.id))
                }
            }
        }
    }

    /**
     * The content ID reported is the show of the channel's current EPG event. It is null when the
     * channel has no id or no current event is found.
     */
    private fun playChannel() {
        runWhenOnline {
            val channel = currentChannel
            if (channel != null) {
                channelLive.postValue(ActionItem.LiveItem(channel, getCategoryId()))
                val contentId = channel.id?.let { epgProvider.findCurrentEvent(it) }?.showId
                statistics.send(ScreenAnalyticsEvent.NamedEvent.PressLiveButton(channel.contentId, contentId, ScreenSource.CARD_CONTENT.id))
            }
        }
    }

    /**
     * A CURRENT programme gets a live progress bar unless the channel is blacked out, in which
     * case nothing is posted. NONE posts nothing.
     */
    private fun updateTimeItem() {
        when (currentProgramType()) {
            EpgArtwork.PAST, EpgArtwork.FUTURE -> showFullDuration()
            EpgArtwork.CURRENT -> if (!isCurrentChannelBlackout()) showProgress()
            else -> Unit
        }
    }

    private fun showProgress() {
        val program = currentProgram ?: return
        // Uses the default progressItem of true.
        timeLive.postValue(TimeItem(program.progress, program.duration))
    }

    private fun showFullDuration() {
        val program = currentProgram ?: return
        timeLive.postValue(TimeItem(0L, program.duration, false))
    }

    /**
     * With no programme, null is posted so the title row can clear. The start label comes from
     * startTimeFormatter applied to the programme.
     */
    private fun updateNameItem() {
        val program = currentProgram
        nameLive.postValue(program?.let { NameItem(it.name, startTimeFormatter.invoke(it), currentProgramType()) })
    }

    /**
     * Reads showLive.value, which reflects a postValue only after the main thread has applied it,
     * so it should be called after the show has been observed.
     */
    fun updateDetails() {
        detailsLive.postValue(DetailsItem(showLive.value, currentProgram?.duration))
    }

    /**
     * A programme poster that fails to load gives way to its channel's poster.
     */
    fun onImageLoadFailed() {
        // Posts null when no channel is loaded.
        channelPosterLive.postValue(currentChannel?.posterUrl)
    }

    /**
     * Only a channel of type com.zenrorio.tv.model.Channel can report a favourite: true when
     * addedToFavoriteAt is set, false when it is not. Any other channel type, or no channel, posts
     * null.
     */
    fun updateFavorite() {
        favoriteLive.postValue((currentChannel as? com.zenrorio.tv.model.Channel)?.let { it.addedToFavoriteAt != null })
    }

    /**
     * The check runs on viewModelScope's default main dispatcher. A true result from
     * updateNotification leads to cancelReminder, a false one to setReminder. Those launch their
     * own viewModelScope jobs, so cancelling reminderToggleJob does not stop a removal or addition
     * already started.
     */
    fun onActionRememberClicked() {
        reminderToggleJob?.cancel()
        reminderToggleJob = viewModelScope.launch {
            val program = currentProgram ?: return@launch
            // Toggles the reminder for the current program.
            if (NotificationDialogController().updateNotification(program)) {
                cancelReminder(program)
            } else {
                setReminder(program)
            }
        }
    }

    /**
     * Uses the same updateNotification check to pick one of two label strings. A null string is
     * not posted.
     */
    fun updateReminderState() {
        reminderStateJob?.cancel()
        reminderStateJob = viewModelScope.launch(Dispatchers.IO) {
            val program = currentProgram ?: return@launch
            val message = if (NotificationDialogController().updateNotification(program)) {
                resourcesProvider.getStringValue(2131952571)
            } else {
                resourcesProvider.getStringValue(2131952555)
            }
            if (message != null) {
                reminderStateLive.postValue(message)
            }
        }
    }

    /**
     * Returns at once without a channel or a programme. The try covers only building and
     * subscribing the Rx check; errors the check emits later reach errorLive through the subscribe
     * error handler. The disposable is kept so onCleared can clear it.
     */
    fun onActionWatchClicked() {
        val channel = currentChannel ?: return
        val program = currentProgram ?: return
        watchCheckJob?.cancel()
        watchCheckJob = viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                val disposable = ParentalControlCheckHelper.isChannelProgramRestrictedRx(channel, program)
                    .map { restrict: Boolean ->
                        val message = "onActionWatchClicked isRestrict: $restrict"
                        if (restrict) {
                            // When restricted, playback is deferred: playChannel is stored as the
                            // pending action, the block event is sent, and parentalControlData
                            // asks the screen for the PIN. When not restricted, playChannel runs
                            // directly.
                            setPendingAction { playChannel() }
                            sendParentalControlEvent(channel.contentId, program.showId)
                            parentalControlData.postValue(ParentalControlContentData(null, channel.contentId, program.showId, true))
                        } else {
                            playChannel()
                        }
                    }
                    .subscribe({}, { errorLive.postValue(it) })
                compositeDisposable.add(disposable)
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            // A failure while the check is being set up reaches errorLive here.
            result.exceptionOrNull()?.let { errorLive.postValue(it) }
        }
    }

    /**
     * Same flow as onActionWatchClicked, but the action that is gated, deferred or run directly is
     * playProgram.
     */
    fun onActionReplayClicked() {
        val channel = currentChannel ?: return
        val program = currentProgram ?: return
        replayCheckJob?.cancel()
        replayCheckJob = viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                val disposable = ParentalControlCheckHelper.isChannelProgramRestrictedRx(channel, program)
                    .map { restrict: Boolean ->
                        val message = "onActionReplayClicked isRestrict: $restrict"
                        if (restrict) {
                            // playProgram is stored as the pending action while the PIN request is
                            // posted.
                            setPendingAction { playProgram() }
                            sendParentalControlEvent(channel.contentId, program.showId)
                            parentalControlData.postValue(ParentalControlContentData(null, channel.contentId, program.showId, true))
                        } else {
                            playProgram()
                        }
                    }
                    .subscribe({}, { errorLive.postValue(it) })
                compositeDisposable.add(disposable)
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            result.exceptionOrNull()?.let { errorLive.postValue(it) }
        }
    }

    companion object {
        private val TAG = ProgramDetailsViewModel::class.java.simpleName
    }
}
