/*
 * Drives a program details screen: it loads the show and channel for a schedule event, then
 * publishes the title, duration text, available actions, expiry notice and finally a player
 * configuration through LiveData. Loading starts from loadEpgEvent or setCurrentEvent, and then
 * loadCurrentEventContent, which fills the show and channel. The show and channel feed
 * updateActions, updateDetailsItem and the stream URL choice. Watching or trailer playback goes
 * through checkParentalControl, which either builds the player configuration or stores a pending
 * action and publishes parental control data. Coroutine jobs and Rx subscriptions are replaced on
 * each new request and released in onCleared.
 */
package app.moreinfo2

import com.zenrorio.R
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.analytics3.AnalyticsEvent
import com.zenrorio.feature.moreinfo.model.LoadStatus as BuyStatus
import app.categories.ChannelsProvider
import app.common.AppUpdateManager
import com.zenrorio.tools.helpers.constant.UpdateState
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.parentalcontrol.ParentalControlViewModel
import app.result.Result
import app.result.flatten
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import statistics.StatisticSender
import com.zenrorio.contentcard.model.Show as ShowItem
import com.zenrorio.tv.programs.CatchupAction as ContentAction
import data.storage.Storage as StorageLib
import com.zenrorio.contentcard.model.Show as ItemMetadata

class DetailsViewModel(
    private val showsUseCase: StorageLib,
    private val channelsProvider: ChannelsProvider,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender,
    ottSignalStatusHelper: OttSignalStatusHelper
) : ParentalControlViewModel(ottSignalStatusHelper) {

    private val loadingLiveData = MutableLiveData<BuyStatus>()
    private val showLiveData = MutableLiveData<ShowItem>()
    private val channelLiveData = MutableLiveData<Channel2>()
    private val errorLiveData = MutableLiveData<Throwable>()
    private val detailsItemLiveData = MutableLiveData<DetailsItem>()
    private val titleLiveData = MutableLiveData<String>()
    private val configLiveData = MutableLiveData<PlayerConfigurationImpl>()
    private val actionsLiveData = MutableLiveData<ArrayList<ContentAction>>()
    private val descriptionLiveData = MutableLiveData<String>()
    private val timeLeftLiveData = MutableLiveData<String>()
    private val durationTextLiveData = MutableLiveData<String>()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Read-only views of the mutable holders above; the public getters return these, so only this
     * class writes values.
     */
    private val loadingLive: LiveData<BuyStatus> = loadingLiveData
    private val showLive: LiveData<ShowItem> = showLiveData
    private val channel: LiveData<Channel2> = channelLiveData
    private val error: LiveData<Throwable> = errorLiveData
    private val detailsItem: LiveData<DetailsItem> = detailsItemLiveData
    private val title: LiveData<String> = titleLiveData
    private val _configLiveData: LiveData<PlayerConfigurationImpl> = configLiveData
    private val actionsLive: LiveData<ArrayList<ContentAction>> = actionsLiveData
    private val descriptionLive: LiveData<String> = descriptionLiveData
    private val timeLeftLive: LiveData<String> = timeLeftLiveData
    private val durationTimeLive: LiveData<String> = durationTextLiveData

    /**
     * Any loaded show ends the loading state and becomes the screen title.
     */
    private val onShowLoaded = Observer<ShowItem> { show ->
        loadingLiveData.value = BuyStatus.IDLE
        titleLiveData.value = show.name
    }
    /**
     * A failed load or a failed parental check both end the loading state.
     */
    private val onError = Observer<Throwable> {
        loadingLiveData.value = BuyStatus.IDLE
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay registered until onCleared
     * removes them.
     */
    init {
        showLive.observeForever(onShowLoaded)
        error.observeForever(onError)
    }

    private var epgJob: Job? = null
    private var parentalCheckJob: Job? = null
    private var watchJob: Job? = null

    /**
     * The schedule item the screen describes; duration, expiry, start/end times and showId are all
     * read from it.
     */
    private var currentEvent: ScheduledItem? = null

    /**
     * Holds the single update-state subscription made by subscribeToUpdates; it is replaced on
     * each call and disposed once the event has expired.
     */
    private var disposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        watchJob?.cancel()
        parentalCheckJob?.cancel()
        epgJob?.cancel()
        disposable?.dispose()
        showLive.removeObserver(onShowLoaded)
        error.removeObserver(onError)
    }

    /**
     * Called only when a program is restricted, so it reports a blocked-watch event for that
     * channel and show.
     */
    private fun sendPlayStatistic(channelId: String?, programId: String?) {
        statisticSender.send(AnalyticsEvent.NamedEvent.PinCodeWatchBlocked(channelId, programId))
    }

    /**
     * Does nothing until a show has been loaded; the duration may be null when no current event is
     * set.
     */
    fun updateDetailsItem() {
        showLive.value?.let { it as? ItemMetadata }?.let {
            detailsItemLiveData.value = DetailsItem(it, currentEvent?.duration)
        }
    }

    fun updateDescription() {
        descriptionLiveData.value = channel.value?.posterUrl
    }

    /**
     * The duration is formatted as a UTC clock time, so milliseconds map straight to hours and
     * minutes. For example, 5,400,000 ms becomes "01:30", which gives an hour part of 1 followed
     * by 30 minutes, while 2,700,000 ms becomes "00:45", so the hour part is skipped. A null
     * duration publishes an empty string.
     */
    private fun formatDuration(duration: Long?) {
        var durationText = ""
        if (duration != null) {
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            timeFormat.timeZone = TimeZone.getTimeZone("UTC")
            val formatedDuration = timeFormat.format(duration).split(":")
            if (formatedDuration[0].toInt() > 0) durationText = formatedDuration[0].toInt().toString() + " ч. "
            durationText += formatedDuration[1].toInt().toString() + " мин."
        }
        durationTextLiveData.value = durationText
    }

    fun setCurrentEvent(item: ScheduledItem?) {
        currentEvent = item
        formatDuration(currentEvent?.duration)
    }

    /**
     * WATCH is offered only when the channel has a non-empty stream URL and TRAILER only when the
     * show has a non-empty trailer URL, so the list can be empty.
     */
    fun updateActions() {
        val actions = ArrayList<ContentAction>()
        if (!channel.value?.streamUrl.isNullOrEmpty())
            actions.add(ContentAction.WATCH)
        if (!showLive.value?.trailerUrl.isNullOrEmpty())
            actions.add(ContentAction.TRAILER)

        actionsLiveData.value = actions
        // The expiry tracking uses the event's expireDate, not its endTime.
        currentEvent?.expireDate?.let { subscribeToUpdates(it) }
    }

    /**
     * Switches the global update state to all updates, replaces any earlier subscription so only
     * one is active, and checks the expiry at once instead of waiting for the first update.
     */
    private fun subscribeToUpdates(endTime: Long) {
        // Subscribe to all updates
        AppUpdateManager.changeUpdateState(UpdateState.ALL_UPDATE)
        disposable?.dispose()
        disposable = AppUpdateManager.subscribe {
            onAllUpdateReceived(endTime, it)
        }
        updateTimeLeft(endTime)
    }

    private fun onAllUpdateReceived(endTime: Long, state: UpdateState) {
        if (state == UpdateState.ALL_UPDATE) updateTimeLeft(endTime)
    }

    /**
     * Publishes nothing before the end time; once it is reached, it sets the too-late message and
     * stops listening for further updates.
     */
    private fun updateTimeLeft(endTime: Long) {
        if (System.currentTimeMillis() >= endTime) {
            timeLeftLiveData.value =
                resourcesProvider.getStringValue(R.string.details_progress_too_late)
            disposable?.dispose()
        }
    }

    /**
     * Returns silently unless both a channel and a current event exist. Any earlier check is
     * cancelled and its subscriptions are cleared first, so only the latest request can produce a
     * result.
     */
    fun checkParentalControl(isTrailer: Boolean) {
        val channel = (if (channelLiveData.isInitialized) channelLiveData.value else null) ?: return
        val event = currentEvent ?: return

        parentalCheckJob?.cancel()
        compositeDisposable.clear()
        parentalCheckJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val disposable = ParentalControlCheckHelper
                    .isChannelProgramRestrictedRx(channel, event)
                    .map(
                        RestrictionCheckCallback(
                            channel = channel,
                            event = event,
                            isTrailer = isTrailer,
                        )::handleRestrictionResult
                    )
                    .subscribe({}, { errorLiveData.postValue(it) })
                compositeDisposable.add(disposable)
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (error: Throwable) {
                errorLiveData.postValue(error)
            }
        }
    }

    /**
     * Captures the channel, event and trailer flag at the time of the request, so later changes to
     * the screen state do not alter what is unlocked or reported.
     */
    inner class RestrictionCheckCallback(
        private val channel: Channel2,
        private val event: ScheduledItem,
        private val isTrailer: Boolean,
    ) {
        fun handleRestrictionResult(isRestrict: Boolean) {
            Log.d(TAG, "onActionWatchClicked isRestrict: $isRestrict")
            // When restricted, playback waits: the pending action rebuilds the same configuration
            // later. The published data asks the parental control flow to unlock this channel's
            // show.
            if (isRestrict) {
                // Deferred until the restriction is lifted
                setPendingAction(WatchActionCallback(isTrailer))
                sendPlayStatistic(channel.contentId, event.showId)
                parentalControlData.value = ParentalControlContentData(
                    titleId = null,
                    contentId = channel.contentId,
                    showId = event.showId,
                    isIpTvContent = true
                )
            } else {
                buildPlayerConfiguration(isTrailer)
            }
        }

        /**
         * Keeps the trailer flag so the deferred playback starts the same stream that was
         * originally requested.
         */
        inner class WatchActionCallback(
            private val isTrailer: Boolean,
        ) : () -> Unit {
            override fun invoke() {
                buildPlayerConfiguration(isTrailer = isTrailer)
            }
        }
    }

    fun getLoadingLiveData(): LiveData<BuyStatus> = loadingLive
    fun getShowLiveData(): LiveData<ShowItem> = showLive
    fun getActionsLive(): LiveData<ArrayList<ContentAction>> = actionsLive
    fun getTimeLeftLive(): LiveData<String> = timeLeftLive
    fun getDescriptionLive(): LiveData<String> = descriptionLive
    fun getDetailsItemLive(): LiveData<DetailsItem> = detailsItem
    fun getErrorLive(): LiveData<Throwable> = error
    fun getTitleLive(): LiveData<String> = title
    fun getConfigLive(): LiveData<PlayerConfigurationImpl> = _configLiveData
    fun getDurationTextLive(): LiveData<String> = durationTimeLive

    /**
     * Returns early when the event has no showId. The previous load is cancelled so a late result
     * cannot overwrite a newer one. The value returned by showsUseCase.save is treated as the
     * show.
     */
    fun loadPlayableContent(event: ScheduledItem) {
        val url = event.showId ?: return
        watchJob?.cancel()
        watchJob = viewModelScope.launch {
            loadingLiveData.value = BuyStatus.IN_PROGRESS
            val result = try {
                Result.Success(showsUseCase.save(url))
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (error: Throwable) {
                Result.Failure(error)
            }.flatten()
            // A failure goes to the error LiveData, whose observer clears loading. A non-null show
            // clears it through onShowLoaded. A null show has no observer path, so loading is
            // reset here directly.
            when (result) {
                is Result.Failure -> {
                    errorLiveData.value = result.value
                }
                is Result.Success ->
                    (result.value as ItemMetadata?)?.let {
                        showLiveData.value = it
                    } ?: run { loadingLiveData.value = BuyStatus.IDLE }
            }
        }
    }

    /**
     * Needs a current event; it loads that event's show and selects its channel together inside
     * runWhenOnline.
     */
    fun loadCurrentEventContent() {
        val event = currentEvent ?: return
        runWhenOnline {
            loadPlayableContent(event)
            selectChannel(event.channelID)
        }
    }

    /**
     * The value returned by showsUseCase.remove is treated as the schedule item for this URL.
     * Failures are only logged, so the screen receives no error value.
     */
    fun loadEpgEvent(url: String?) {
        if (url == null) return
        epgJob?.cancel()
        epgJob = viewModelScope.launch(Dispatchers.IO) {
            val res = try {
                Result.Success(showsUseCase.remove(url))
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (error: Throwable) {
                Result.Failure(error)
            }.flatten()
            if (res is Result.Success) {
                // setCurrentEvent and the loads below write LiveData values directly, which must
                // happen on the main thread. A null success clears the duration text, and
                // loadCurrentEventContent then returns early.
                withContext(Dispatchers.Main) {
                    setCurrentEvent(res.value as ScheduledItem?)
                    loadCurrentEventContent()
                }
            }
            if (res.exceptionOrNull() != null) {
                Log.e(TAG, "Can't get epg event by presented url: $url")
            }
        }
    }

    /**
     * An unknown id leaves the previously selected channel in place.
     */
    private fun selectChannel(channelId: String?) {
        channelsProvider.findChannelById(channelId)?.let {
            channelLiveData.value = it
        }
    }

    /**
     * Playback always starts at position 0 with no ad URL. Missing show or channel fields fall
     * back to empty strings or false, so a configuration is published even before loading
     * finishes.
     */
    private fun buildPlayerConfiguration(isTrailer: Boolean) {
        val url = getStreamUrl(isTrailer)
        val start = currentEvent?.startTime
        val end = currentEvent?.endTime

        val streamConfiguration = PlayerStreamConfiguration(
            streamUrl = url,
            adUrl = null,
            position = 0L,
            startTime = start,
            endTime = end,
            isTrailer = isTrailer,
            streamTimestamps = emptyList(),
        )
        val uiConfiguration = PlayerUiConfiguration(
            name = showLiveData.value?.name.orEmpty(),
            episodeNumber = null,
            episodePart = null,
            episodeSeason = null,
            posterUrl = showLiveData.value?.posterUrl.orEmpty(),
            ageRating = showLiveData.value?.ageRating,
            isSmoking = showLiveData.value?.isSmoking ?: false,
        )
        val statisticConfiguration = PlayerStatisticConfiguration(
            contentId = channelLiveData.value?.contentId.orEmpty(),
            metadataId = currentEvent?.showId,
            parentMetadataId = null,
        )
        configLiveData.setValue(
            PlayerConfigurationImpl(
                streamConfiguration,
                uiConfiguration,
                statisticConfiguration
            )
        )
    }

    /**
     * A trailer uses the show's trailer URL, otherwise the channel's stream URL; either one
     * becomes an empty string when it is missing.
     */
    private fun getStreamUrl(isTrailer: Boolean) = if (isTrailer) showLive.value?.trailerUrl.orEmpty()
    else channel.value?.streamUrl ?: ""

    data class DetailsItem(val show: ItemMetadata, val duration: Long?)

    companion object {
        private val TAG = DetailsViewModel::class.java.simpleName
    }

}
