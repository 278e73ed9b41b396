/*
 * Drives the TV guide screen by loading categories, the channels of the chosen category and the
 * programme list of the chosen channel on the IO dispatcher after a short delay. Each result goes
 * out as a loading, content or error State on LiveData the fragment observes. Channel and
 * programme requests cancel the previous job, and the last category, channel and programme list
 * are remembered so repeats are skipped or served from cache. A daemon timer and two provider
 * signals feed updateGrid with refresh requests, all muted for five seconds after
 * updateTimerDelay. Favorite-loading failures go to errors, and notification results go to
 * notificationActionIsSuccess.
 */
package com.zenrorio.feature.tvguide.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.AbstractDisposableViewModel
import com.zenrorio.feature.tvguide.mapping.ChannelToChannelItemMapper
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload
import com.zenrorio.feature.tvguide.notification.common.INotificationHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.adapters.CategoryItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postError
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.util.architecture.State
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.concurrent.CancellationException
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val INTERVAL_BETWEEN_UI_UPDATE = 10000L
private const val DELAY_BEFORE_TIMER_RESUME_WORK = 5000L
private const val DELAY_BEFORE_LOAD_PROGRAMS = 500L
private const val DELAY_BEFORE_GET_CACHED_PROGRAMS = 300L

class TvFragmentViewModel(
    private val channelProvider: ChannelsProvider,
    private val epgProvider: IEpgProvider,
    private val notificationHelper: INotificationHelper,
    private val channelToChannelItemMapper: ChannelToChannelItemMapper,
    private val resourcesProvider: ResourcesProvider,
    private val favoriteChannelsProvider: FavoriteChannelsProvider,
    private val logger: Logger
) : AbstractDisposableViewModel() {

    /**
     * Pulsed with Unit each time the provider reports changed channels; only the emission matters,
     * not its value.
     */
    private val isChannelDirectoryAvailableMutable = MutableLiveData<Any>()
    private val categoriesStateMutable: MutableLiveData<State<List<Category>>> = SingleLiveEvent()
    private val channelsStateMutable = MutableLiveData<State<ChannelsStatePayload>>()
    private val programsStateMutable = MutableLiveData<State<List<Any>>>()
    private val errorsMutable = MutableLiveData<Throwable>()
    private val _notificationActionIsSuccess = MutableLiveData<Boolean>()
    val isChannelDirectoryAvailable: LiveData<Any> = isChannelDirectoryAvailableMutable

    val categoriesState: LiveData<State<List<Category>>> = categoriesStateMutable
    val channelsState: LiveData<State<ChannelsStatePayload>> = channelsStateMutable
    val programsState: LiveData<State<List<Any>>> = programsStateMutable
    val errors: LiveData<Throwable> = errorsMutable
    val notificationActionIsSuccess: LiveData<Boolean> = _notificationActionIsSuccess

    enum class ContentGrid {
        ALL, CHANNELS, PROGRAMS
    }

    /**
     * Grid refresh requests: ALL from the guide signal and the timer, CHANNELS from the channel
     * content status.
     */
    val updateGrid = MediatorLiveData<ContentGrid>()
    /**
     * Set before loading starts, so a repeat of the same id is skipped even if that load was
     * cancelled or posted nothing.
     */
    private var lastLoadedCategoryId: String? = null
    /**
     * Set only after a programme load finishes, so a cancelled load lets the same channel be
     * requested again as new.
     */
    private var lastLoadedChannel: Channel? = null
    /**
     * Cache served when the same channel is requested again.
     */
    private var lastLoadedProgram: List<Any>? = null
    /**
     * True when the last programme load produced no events.
     */
    private var lastLoadedProgramError = false

    /**
     * Held so onCleared can cancel it, since it runs outside viewModelScope.
     */
    private var timer: Timer? = null

    // grid updates are suppressed for 5 seconds after this moment
    private var timerStoppedTime = System.currentTimeMillis()
    private fun callUpdate(block: () -> Unit) {
        if (canCallUpdate) block()
    }

    /**
     * True once more than 5000 ms have passed since timerStoppedTime: after updateTimerDelay at t
     * = 100000, refreshes are dropped until t > 105000. It is also false for the first 5 s after
     * construction.
     */
    private val canCallUpdate: Boolean
        get() {
            val canUpdate = System.currentTimeMillis() - timerStoppedTime > 5000L
            return canUpdate
        }

    init {
        // Mediator sources run on the main thread, so value is set directly; the timer path uses
        // postValue.
        updateGrid.addSource(epgProvider.currentFollowingChangedLiveData) {
            callUpdate {
                this@TvFragmentViewModel.updateGrid.value = ContentGrid.ALL
            }
        }
        updateGrid.addSource(channelProvider.getContentStatusLiveData()) {
            callUpdate {
                this@TvFragmentViewModel.updateGrid.value = ContentGrid.CHANNELS
            }
        }
        // Fires at once and then every 10000 ms on a daemon thread; the first ticks fall inside
        // the startup mute window.
        startUpdateUiTimer()

        unSubscribeOnCleared(channelProvider.getChannelsChangedObservable()
            .subscribe {
                isChannelDirectoryAvailableMutable.postValue(Unit)
            })

        // Every state starts as loading, so the fragment shows progress before any load call.
        categoriesStateMutable.postLoading()
        channelsStateMutable.postLoading()
        programsStateMutable.postLoading()
    }

    fun loadCategories() {
        categoriesStateMutable.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            delay(300L)
            logger.d(TAG, "started to load cats with favs")
            // Categories are sorted by ascending position and copied into CategoryItem with
            // channels left null.
            val categories = channelProvider.getCategoriesWithFavorites()
                .sortedBy { it.position }
                .map {
                    logger.d(TAG, "loaded and now mapping cats with favs")
                    CategoryItem(it.id, it.name, it.position, it.categoryIcon, categoryType = it.categoryType)
                }
            logger.d(TAG, "finished with cats with favs and ready to be posted to fragment")
            categoriesStateMutable.postContent(categories)
        }
    }

    private var loadChannelsJob: Job? = null
    private var loadFavoritesJob: Job? = null
    /**
     * Switching category cancels both the plain and the favorite channel jobs so an older result
     * cannot be posted over the new one; the new load starts after 300 ms.
     */
    fun loadChannelsForCategoryId(id: String) {
        if (id != lastLoadedCategoryId) {
            channelsStateMutable.postLoading()
            lastLoadedCategoryId = id
            loadChannelsJob?.cancel()
            loadFavoritesJob?.cancel()
            loadChannelsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300L)
                loadChannels(id)
            }
        }
    }

    private suspend fun loadChannels(id: String) = coroutineScope {
        logger.d(TAG, "loadChannels: started to load channels")
        // loadFavoriteChannels launches its own coroutine, which loadChannelsForCategoryId cancels
        // separately. For other categories a null result posts nothing and the state stays loading.
        if (channelProvider.getCategoryType(id) == CategoryType.FAVORITE) {
            loadFavoriteChannels(false)
        } else {
            // Channels are ordered by ascending lcn, and each mapped result must be a Channel or
            // the cast throws.
            channelProvider.getChannelsForCategory(id)?.sortedBy { it.lcn }?.let {
                val channels = it.map {
                    channelToChannelItemMapper.map(it) as Channel
                }
                logger.d(TAG, "loadChannels: channels loaded and ready to be posted to fragment")
                channelsStateMutable.postContent(
                    ChannelsStatePayload(
                        channels = channels
                    )
                )
            }
        }
    }

    private var loadProgramsJob: Job? = null

    fun loadProgramsForChannel(channel: Channel) {
        logger.d(TAG, "loadProgramsForChannel called for channel: ${channel.name}")
        // Loading is posted and the previous job cancelled on every call, even for the same
        // channel.
        programsStateMutable.postLoading()
        loadProgramsJob?.cancel()
        if (channel != lastLoadedChannel) {
            // A new channel waits 500 ms, so rapid channel changes cancel each other before any
            // guide load starts.
            loadProgramsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(500L)
                loadPrograms(channel)
                withContext(Dispatchers.Main) { lastLoadedChannel = channel }
            }
        } else {
            // The same channel is re-served after 300 ms: the error state when no state is set or
            // the last load was empty, otherwise the cached list.
            loadProgramsJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300L)
                if (programsState.value == null || lastLoadedProgramError) {
                    onProgramsLoadError()
                } else {
                    lastLoadedProgram?.let { programsStateMutable.postContent(it) }
                }
            }
        }
    }

    private suspend fun loadPrograms(channel: Channel) {
        val events = epgProvider.loadEpg(channel)
        val list = preparePrograms(events)

        // An empty prepared list counts as an error and sets lastLoadedProgramError, leaving
        // lastLoadedProgram as it was.
        if (list.isNullOrEmpty()) {
            lastLoadedProgramError = true
            onProgramsLoadError()
        } else {
            lastLoadedProgram = list
            lastLoadedProgramError = false
            list?.let {
                programsStateMutable.postContent(it)
                logger.d(
                    TAG,
                    "loadPrograms loaded ${list.size} programs"
                )
            }
        }
    }

    /**
     * Loading is posted only when isUpdate is true; loadChannels passes false because
     * loadChannelsForCategoryId has already posted it.
     */
    fun loadFavoriteChannels(isUpdate: Boolean = false) {
        if (isUpdate) {
            channelsStateMutable.postLoading()
        }
        loadFavoritesJob = viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                CoroutineResult.Success(favoriteChannelsProvider.getFavoriteCategories())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            // Failures go to errors, not channelsState, so the channel list stays in its loading
            // state.
            when (result) {
                is CoroutineResult.Failure -> onException(result.value)
                is CoroutineResult.Success -> onFavoriteChannelsLoaded(result.value)
            }
        }
    }

    /**
     * Posts a new Throwable whose message is a localized string: the two connection exceptions are
     * matched by equality to their own messages, anything else to unexpected_error.
     */
    private fun onException(throwable: Throwable) {
        errorsMutable.postValue(
            Throwable(
                resourcesProvider.getString(
                    when (throwable) {
                        AppException.InternetServerException.NoMdsConnectionException -> R.string.err_gsop_nomds
                        AppException.InternetServerException.NoInternetConnectionException -> R.string.msg_err_nogsop
                        else -> R.string.unexpected_error
                    }
                )
            )
        )
    }

    private fun onFavoriteChannelsLoaded(channels: List<Channel>?) {
        // Each channel must be a ChannelItem for the mapper cast; a null list and an empty list
        // both become the no-content error.
        val items = channels?.map { channelToChannelItemMapper.invoke(it as ChannelItem) as Channel }
        if (items.isNullOrEmpty()) {
            channelsStateMutable.postError(
                Throwable(resourcesProvider.getString(R.string.favorites_channels_no_content))
            )
        } else {
            channelsStateMutable.postContent(
                ChannelsStatePayload(
                    channels = items, isFavorite = true

                )
            )
        }
    }

    private fun onProgramsLoadError() {
        programsStateMutable.postError(
            Throwable(resourcesProvider.getString(R.string.tv_err_channel_noepg))
        )
    }

    // inserts a calendar entry before the first event of each new day
    private fun preparePrograms(events: List<EpgEvent>): List<Any> {
        // Example with today as the starting day: events e1 at 20:00 and e2 at 23:00 today and e3
        // at 01:00 tomorrow give [e1, e2, Calendar(tomorrow 01:00), e3]. The first event gets a
        // header only if it falls on a different day of year than today.
        val epgList = ArrayList<Any>()
        val calendar = Calendar.getInstance()
        var day = calendar.get(Calendar.DAY_OF_YEAR)
        events.forEach {
            calendar.time = Date(it.startTime)
            if (day != calendar.get(Calendar.DAY_OF_YEAR)) {
                day = calendar.get(Calendar.DAY_OF_YEAR)
                // A fresh Calendar is added because the loop keeps reusing calendar for later
                // events.
                val resultCalendar = Calendar.getInstance()
                resultCalendar.time = calendar.time
                epgList.add(resultCalendar)
            }
            epgList.add(it)
        }
        return epgList
    }

    private fun startUpdateUiTimer() {
        timer = fixedRateTimer("IntervalUIUpdate", true, 0L, 10000L) {
            updateAll()
        }
    }

    private fun stopUpdateUiTimer() {
        timer?.cancel()
    }

    private fun updateAll() {
        // Called from the timer thread, hence postValue.
        if (canCallUpdate) updateGrid.postValue(ContentGrid.ALL)
    }

    fun addNotification(epgEvent: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                notificationHelper.susAddNotification(epgEvent)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Posts true on success and false on any failure; a cancelled job posts nothing.
            _notificationActionIsSuccess.postValue(result.isSuccessful())
        }
    }

    fun deleteNotification(epgEvent: EpgEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                notificationHelper.susDeleteNotification(epgEvent)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            _notificationActionIsSuccess.postValue(result.isSuccessful())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The timer is not tied to viewModelScope, so it must be cancelled here or it keeps
        // posting.
        stopUpdateUiTimer()
    }

    /**
     * Restarts the 5 s mute for refreshes from the timer and both provider signals.
     */
    fun updateTimerDelay() {
        timerStoppedTime = System.currentTimeMillis()
    }

    companion object {
        private const val TAG = "TvFragmentViewModel"
    }
}
