/*
 * Backs a TV guide screen with three lists: the categories, the channels of the selected category,
 * and the programme schedule of the selected channel. It also handles playback requests that must
 * pass a parental-control check first. Loading runs in viewModelScope coroutines on
 * Dispatchers.IO, and results reach the view as loading, success or error State values in
 * LiveData. Refresh signals from schedule updates, channel status and a 10-second timer are merged
 * into combinedLive, and they only pass while the user has been idle for over 5 seconds, so the
 * view must call markUserActivity on each interaction. A restricted playback stores a deferred
 * action and emits a parental request, and onParentalResult later runs that action or drops it.
 */
package app.channels.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.R
import tvguide2.CategoryModel
import app.epg.CurrentFollowingSource
import app.result.Result
import app.analytics3.AnalyticsEvent.NamedEvent.PinCodeWatchBlocked as PincodeWatchBlocked
import app.categories.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import app.channels3.ChannelsUpdateScheduler
import app.common.android.ResourceHelper
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import notification.RequestHandler2
import app.tv.mapping.ChannelItemMapper
import app.tvguide.category.ChannelsStatePayload
import app.viewmodel2.DisposableViewModel
import com.zenrorio.util.architecture.SingleLiveEvent
import app.ui.ext.setError
import app.ui.ext.setLoading
import app.ui.ext.setSuccess
import statistics.AnalyticsEvent
import statistics.StatisticSender
import app.category.Category
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import io.reactivex.disposables.Disposable
import com.zenrorio.util.architecture.State
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The channelsUpdater constructor argument is used only during init, so it is not kept as a field.
 */
class EpgViewModel(
    private val channelProvider: ChannelsProvider,
    private val epgProvider: CurrentFollowingSource,
    private val notificationHelper: RequestHandler2,
    private val channelToChannelItemMapper: ChannelItemMapper,
    private val resourcesProvider: ResourceHelper,
    private val favoriteChannelsProvider: FavoriteChannelsProvider,
    channelsUpdater: ChannelsUpdateScheduler,
    private val statisticSender: StatisticSender
) : DisposableViewModel() {

    /**
     * Holds the Rx subscription of the most recent parental check. Each checkAndPlay or
     * checkAndPlayEvent call replaces it, and onCleared disposes only the one held last.
     */
    private var epgJob: Disposable? = null
    /**
     * Cancelled at the start of every loadProgramsFor call, so only the latest channel selection
     * can publish programs.
     */
    private var programsJob: Job? = null
    /**
     * Deferred playback action, set only when a check reports a restriction. It runs at most once,
     * after a successful PIN verify or set, and is cleared by any other result.
     */
    private var parentalCallback: (() -> Unit)? = null
    private var epgTimer: Timer? = null

    /**
     * Channel whose programs last loaded without throwing. It is written on Main only after
     * loadEpgPrograms returns, so after a failed load the next request for that channel fetches
     * again.
     */
    private var channel: Channel2? = null

    /**
     * Last non-empty program list, including its Calendar day markers; an empty load leaves it
     * unchanged. epgEmpty records whether the most recent load was empty.
     */
    private var savedEpgData: List<Any>? = null
    private var epgEmpty: Boolean = false

    private val channelsUpdateLive: MutableLiveData<Any> = MutableLiveData()
    /**
     * A SingleLiveEvent, so each category result is delivered as a one-off event rather than
     * replayed as lasting state.
     */
    private val categoryLive: MutableLiveData<State<List<Category>>> = SingleLiveEvent()
    private val channelsListLive: MutableLiveData<State<ChannelsStatePayload>> = MutableLiveData()
    private val epgDataLive: MutableLiveData<State<List<Any>>> = MutableLiveData()
    private val errorMessageLive: MutableLiveData<Throwable> = MutableLiveData()
    private val successRecordingLive: MutableLiveData<Boolean> = MutableLiveData()
    private val showEntryPlayNowLive: MutableLiveData<ChannelWrapper> = MutableLiveData()
    private val showEventPlayNowLive: MutableLiveData<EpgEventWrapper> = MutableLiveData()
    private val parentalRequestLive: MutableLiveData<ParentalControlContentData> = MutableLiveData()
    /**
     * Merges the two provider sources set up in init with the timer ticks, and is exposed to the
     * view as updateChannelsLive.
     */
    private val combinedLive: MediatorLiveData<RefreshType> = MediatorLiveData()

    private var selectedChannelId: String? = null
    /**
     * Starts at construction time, so no idle refresh can fire during the first 5 seconds.
     */
    private var lastUserActionTime: Long = System.currentTimeMillis()

    private var categoryJob: Job? = null

    val entryPlayNowLive: LiveData<ChannelWrapper>
        get() = showEntryPlayNowLive

    val eventPlayNowLive: LiveData<EpgEventWrapper>
        get() = showEventPlayNowLive

    val updateChannelsLive: MediatorLiveData<RefreshType>
        get() = combinedLive

    init {
        // The emitted value is ignored; any update to the following schedule only requests a full
        // refresh, and only while the user is idle.
        combinedLive.addSource(epgProvider.getFollowingLiveData()) { event ->
            if (isUserIdle()) {
                combinedLive.setValue(RefreshType.ALL)
            }
        }
        combinedLive.addSource(channelProvider.getStatusLiveData()) { state ->
            if (isUserIdle()) {
                combinedLive.setValue(RefreshType.CHANNELS)
            }
        }

        // The first tick runs at once but posts nothing, because isUserIdle is still false; the
        // earliest timer refresh is the tick at 10 seconds.
        startActivityTimer()

        // With no categories cached yet, the updater's timeout is restarted.
        if (channelProvider.getAllCategories().isEmpty()) {
            channelsUpdater.restartTimeout()
        }

        // The channel list itself is dropped and only Unit is posted as a signal. postValue is
        // used because the subject may emit off the main thread, and the subscription is disposed
        // when the model is cleared.
        channelProvider.getChannelsUpdateSubject().subscribe { channelList ->
            channelsUpdateLive.postValue(Unit)
        }.unSubscribeOnCleared()

        // All three data streams start in loading state until their first load finishes.
        categoryLive.setLoading()
        channelsListLive.setLoading()
        epgDataLive.setLoading()
    }

    // True when the user has not interacted for more than 5 seconds
    private fun isUserIdle(): Boolean {
        // Example: with the last action at 1000 ms, a check at 6000 ms gives 5000, which is not
        // greater than 5000, so the user is not idle; at 6001 ms the user is idle.
        return (System.currentTimeMillis() - lastUserActionTime) > 5000
    }

    override fun onCleared() {
        super.onCleared()
        stopActivityTimer()
        epgJob?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
    }

    /**
     * The id is treated as a category id. Selecting the current id again does nothing. A new id
     * cancels the pending load and waits 300 ms, so during fast scrolling only the last selection
     * loads. The id is stored before the load finishes.
     */
    fun onChannelSelected(id: String) {
        if (selectedChannelId != id) {
            channelsListLive.setLoading()
            selectedChannelId = id
            categoryJob?.cancel()
            categoryJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300)
                loadCategoryChannels(id)
            }
        }
    }

    /**
     * A favorite category uses loadChannelsList, which starts its own coroutine. Other categories
     * map each item to Channel2. If the provider returns null, nothing is published and
     * channelsListLive keeps the loading state.
     */
    private suspend fun loadCategoryChannels(categoryId: String) {
        coroutineScope {
            val categoryType = channelProvider.getCategoryType(categoryId)

            if (categoryType == CategoryType.FAVORITE) {
                loadChannelsList()
            } else {
                val channels = channelProvider.getChannelsForCategory(categoryId)
                if (channels != null) {
                    val channelList = ArrayList<Channel2>()
                    for (item in channels) {
                        channelList.add(channelToChannelItemMapper.map(item as ChannelItem) as Channel2)
                    }
                    channelsListLive.setSuccess(ChannelsStatePayload(channelList))
                }
            }
        }
    }

    fun loadChannelsList(showLoader: Boolean = false) {
        if (showLoader) {
            channelsListLive.setLoading()
        }

        // filterIsInstance drops any entry that is not a Channel2. CancellationException is
        // rethrown so that cancelling the coroutine is not reported as a load failure. A failure
        // goes to errorMessageLive, not to channelsListLive.
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<List<Channel2>> = try {
                Result.Success(favoriteChannelsProvider.getFavoriteCategories().filterIsInstance<Channel2>())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            when (result) {
                is Result.Failure -> onChannelsLoadError(result.error)
                is Result.Success -> onChannelsLoaded(result.data)
            }
        }
    }

    private fun onChannelsLoaded(items: List<Channel2>?) {
        // The mapped list is not used; the original list is published
        items?.map { channelToChannelItemMapper.invoke(it as ChannelItem) }
        // A null or empty list becomes an error state carrying the "content not available" text,
        // not an empty success.
        if (items != null && items.isNotEmpty()) {
            channelsListLive.setSuccess(ChannelsStatePayload(items, true))
        } else {
            channelsListLive.setError(
                Throwable(resourcesProvider.getStringValue(R.string.content_data_is_not_available))
            )
        }
    }

    private fun startActivityTimer() {
        // The second argument makes this a daemon timer, so its thread does not keep the process
        // alive. Ticks run on that thread, which is why updateUiByTimer uses postValue.
        val timer = Timer("IntervalUIUpdate", true)
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateUiByTimer()
            }
        }, 0, 10000)
        epgTimer = timer
    }

    private fun stopActivityTimer() {
        epgTimer?.cancel()
    }

    /**
     * Each tick requests a full refresh, but only after more than 5 seconds without user activity.
     */
    private fun updateUiByTimer() {
        if (isUserIdle()) {
            combinedLive.postValue(RefreshType.ALL)
        }
    }

    fun markUserActivity() {
        lastUserActionTime = System.currentTimeMillis()
    }

    /**
     * Only VerifySuccess and SetSuccess run the pending action. It is cleared right after running,
     * so a repeated result cannot start playback twice.
     */
    fun onParentalResult(resultData: ParentalControlResult) {
        if (resultData is ParentalControlResult.VerifySuccess || resultData is ParentalControlResult.SetSuccess) {
            parentalCallback?.invoke()
            parentalCallback = null
        } else {
            clearPending()
        }
    }

    fun clearPending() {
        parentalCallback = null
    }

    fun loadProgramsFor(channel: Channel2) {
        // The loading state is set before the branch, so both paths end in either success or the
        // "no events" error.
        epgDataLive.setLoading()
        programsJob?.cancel()

        if (this.channel != channel) {
            // A different channel is fetched after a 500 ms wait. Any failure, including a
            // ClassCastException from buildDayMarkers, shows "no events" instead of reaching
            // errorMessageLive.
            programsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(500)
                try {
                    loadEpgPrograms(channel)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    noProgramsAvailable()
                    return@launch
                }
                // The channel is written on Main, and only after the programs are published.
                withContext(Dispatchers.Main) {
                    this@EpgViewModel.channel = channel
                }
            }
        } else {
            programsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300)
                // For the same channel, the saved list is passed back through filterProgramsToShow
                // instead of being fetched again. An earlier empty result shows "no events"
                // without a new request.
                if (epgDataLive.value != null && !epgEmpty) {
                    val epg = epgProvider.filterProgramsToShow(
                        channel.contentId.orEmpty(),
                        savedEpgData?.filterIsInstance(ScheduledItem::class.java)
                    )
                    val epgWithDates = buildDayMarkers(epg.filterNotNull())
                    onProgramsLoaded(epgWithDates)
                } else {
                    noProgramsAvailable()
                }
            }
        }
    }

    fun checkAndPlay(channel: Channel2, event: AnalyticsEvent?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                // The helper returns an Rx stream, and the map step runs successFun only for its
                // side effects.
                val helper = ParentalControlCheckHelper.isChannelRestrictedRx(channel)

                val successFun: (Boolean) -> Unit = { restrict ->
                    if (restrict) {
                        parentalCallback = { showEntryPlayNowLive.postValue(ChannelWrapper(channel, event)) }
                        parentalRequestLive.postValue(
                            ParentalControlContentData(
                                null,
                                channel.contentId,
                                channel.id?.let(epgProvider::findCurrentEvent)?.name,
                                true
                            )
                        )
                        sendPincodeBlocked(channel.contentId, channel.id?.let(epgProvider::findCurrentEvent)?.name)
                    } else {
                        showEntryPlayNowLive.postValue(ChannelWrapper(channel, event))
                    }
                }

                // Subscribing returns at once, so Result.Success only means the subscription was
                // made. Errors inside the stream reach errorMessageLive through the subscribe
                // error handler, while the catch below covers only exceptions thrown while
                // building the check.
                epgJob = helper.map { restrict -> successFun.invoke(restrict) }
                    .subscribe({}, { errorMessageLive.postValue(it) })
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            result.exceptionOrNull()?.let { errorMessageLive.postValue(it) }
        }
    }

    fun checkAndPlayEvent(event: ScheduledItem, analyticsEvent: AnalyticsEvent?) {
        viewModelScope.launch(Dispatchers.IO) {
            // If no channel matches the event's channel id, nothing is emitted at all: no
            // playback, no prompt and no error.
            val channel = channelProvider.findChannelById(event.channelID)

            if (channel != null) {
                val result: Result<Unit> = try {
                    val helper = ParentalControlCheckHelper.isChannelProgramRestrictedRx(channel, event)

                    val successFun: (Boolean) -> Unit = { restrict ->
                        if (restrict) {
                            parentalCallback = { showEventPlayNowLive.postValue(EpgEventWrapper(event, analyticsEvent)) }
                            parentalRequestLive.postValue(
                                ParentalControlContentData(null, event.channelID, event.name, true)
                            )
                            // Analytics gets the channel's contentId together with the event's own
                            // name, not the channel's current event.
                            sendPincodeBlocked(channel.contentId, event.name)
                        } else {
                            showEventPlayNowLive.postValue(EpgEventWrapper(event, analyticsEvent))
                        }
                    }

                    epgJob = helper.map { restrict -> successFun.invoke(restrict) }
                        .subscribe({}, { errorMessageLive.postValue(it) })
                    Result.Success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                result.exceptionOrNull()?.let { errorMessageLive.postValue(it) }
            }
        }
    }

    private fun sendPincodeBlocked(channelId: String?, programTitle: String?) {
        statisticSender.send(PincodeWatchBlocked(channelId, programTitle))
    }

    /**
     * Exceptions from the provider are not caught here; they propagate to the catch in
     * loadProgramsFor.
     */
    private suspend fun loadEpgPrograms(channel2: Channel2) {
        val epg = epgProvider.loadFollowing(channel2.id.orEmpty(), channel2.contentId.orEmpty())
        onProgramsLoaded(buildDayMarkers(epg))
    }

    // Inserts a Calendar marker before the first program of each new day
    private fun buildDayMarkers(epg: List<Any>): List<Any> {
        val epgWithDate = ArrayList<Any>()
        val calendar = Calendar.getInstance()
        var currentDay = calendar.get(Calendar.DAY_OF_YEAR)

        for (item in epg) {
            // Only DAY_OF_YEAR is compared, so items on the same day of different years count as
            // the same day.
            val epgTimeRange = item as ScheduledItem
            calendar.setTime(Date(epgTimeRange.startTime))
            if (currentDay != calendar.get(Calendar.DAY_OF_YEAR)) {
                currentDay = calendar.get(Calendar.DAY_OF_YEAR)
                val dayMarker = Calendar.getInstance()
                dayMarker.setTime(calendar.getTime())
                epgWithDate.add(dayMarker)
            }
            epgWithDate.add(epgTimeRange)
        }
        return epgWithDate
    }

    /**
     * An empty result leaves savedEpgData holding the previous list, and sets epgEmpty so that a
     * same-channel reload shows "no events" straight away.
     */
    private fun onProgramsLoaded(epgData: List<Any>) {
        if (epgData.isEmpty()) {
            epgEmpty = true
            noProgramsAvailable()
        } else {
            savedEpgData = epgData
            epgEmpty = false
            epgDataLive.setSuccess(epgData)
        }
    }

    private fun noProgramsAvailable() {
        epgDataLive.setError(
            Throwable(resourcesProvider.getStringValue(R.string.no_events_in_this_interval))
        )
    }

    /**
     * Equality checks match the two shared connection-error objects; every other error gets the
     * generic "not provided" text. A new Throwable carrying only the localized message is posted,
     * not the original error.
     */
    private fun onChannelsLoadError(e: Throwable) {
        val messageResId: Int

        when {
            e == AppException.InternetServerException.NoMdsConnectionException -> {
                messageResId = R.string.error_server
            }
            e == AppException.InternetServerException.NoInternetConnectionException -> {
                messageResId = R.string.no_internet
            }
            else -> {
                messageResId = R.string.content_data_is_not_provided
            }
        }

        errorMessageLive.postValue(Throwable(resourcesProvider.getStringValue(messageResId)))
    }

    fun getCategoryLive(): LiveData<State<List<Category>>> {
        return categoryLive
    }

    fun getChannelsListLive(): LiveData<State<ChannelsStatePayload>> {
        return channelsListLive
    }

    fun getErrorMessageLive(): LiveData<Throwable> {
        return errorMessageLive
    }

    fun getSuccessRecordingLive(): LiveData<Boolean> {
        return successRecordingLive
    }

    fun getEpgDataLive(): LiveData<State<List<Any>>> {
        return epgDataLive
    }

    fun getParentalRequestLive(): LiveData<ParentalControlContentData> {
        return parentalRequestLive
    }

    fun getChannelsUpdateLive(): LiveData<Any> {
        return channelsUpdateLive
    }

    /**
     * Posts true when handleRequest returns normally and false when it throws. cancelReminder
     * posts to the same LiveData, so the observer cannot tell which of the two operations produced
     * a value.
     */
    fun scheduleReminder(epgEvent: ScheduledItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                notificationHelper.handleRequest(epgEvent)
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            successRecordingLive.postValue(result.isSuccess())
        }
    }

    fun cancelReminder(epgEvent: ScheduledItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                notificationHelper.handleResponse(epgEvent)
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            successRecordingLive.postValue(result.isSuccess())
        }
    }

    /**
     * Loads the provider's ordered categories and sorts them by position; the sort is stable, so
     * equal positions keep the provider's order. Each category is copied into a CategoryModel with
     * its type and published through the single-event categoryLive.
     */
    fun loadFavorites() {
        categoryLive.setLoading()
        viewModelScope.launch(Dispatchers.IO) {
            delay(300)
            val categories = channelProvider.getOrderedCategories()
            val sortedCategories = categories.sortedWith(object : Comparator<Category> {
                override fun compare(a: Category, b: Category): Int {
                    return compareValues(a.position, b.position)
                }
            })

            val categoryModels = ArrayList<CategoryModel>()

            for (category in sortedCategories) {
                categoryModels.add(
                    CategoryModel(
                        category.id,
                        category.name,
                        category.position,
                        category.categoryIcon,
                        _categoryType = category.categoryType
                    )
                )
            }

            categoryLive.setSuccess(categoryModels)
        }
    }

    /**
     * In the sources shown, schedule updates and timer ticks emit ALL, and channel status changes
     * emit CHANNELS.
     */
    enum class RefreshType {
        ALL, CHANNELS, PROGRAMS
    }

    companion object {
        private val TAG: String = EpgViewModel::class.java.getSimpleName()
    }
}
