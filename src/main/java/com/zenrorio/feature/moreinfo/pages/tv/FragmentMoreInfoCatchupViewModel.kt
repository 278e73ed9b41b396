/*
 * Backs a more-info screen for a catch-up TV program by publishing data through LiveData. loadEpg
 * fetches an EpgEvent by URL, setEpgEvent stores it and formats its duration, and loadData then
 * loads the show and channel, guarded by the base class's connection check. updateBtnState turns
 * the current show and channel into the list of available actions and starts an expiry timer.
 * generateStreamObject packs the same state into a player configuration. Two forever observers,
 * registered in init and removed in onCleared, return the load status to IDLE whenever a show or
 * an error arrives.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.moreinfo.model.LoadStatus
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.UpdateState
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.CatchupAction
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.v1model.V1ShowAttr

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each piece of state is a private MutableLiveData that is exposed through a read-only LiveData
 * getter, so only this class can post values.
 */
class FragmentMoreInfoCatchupViewModel constructor(
    private val showsUseCase: ShowUseCase,
    private val channelsProvider: ChannelsProvider,
    private val logger: Logger,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {
    /**
     * Set only through setEpgEvent. While it is null, loadData does nothing, updateBtnState starts
     * no timer, and the player configuration gets null times and metadata id.
     */
    private var epgEvent: EpgEvent? = null
    /**
     * Each startTimer call replaces this subscription. It is disposed when the catch-up expires or
     * when the ViewModel is cleared.
     */
    private var expireTimerDisposable: Disposable? = null

    companion object {
        private val TAG = "FragmentMoreInfoCatchupViewModel"
    }

    private val loadStatus = MutableLiveData<LoadStatus>()
    private val show = MutableLiveData<V1ShowAttr>()
    private val channel = MutableLiveData<Channel>()
    private val error = MutableLiveData<Throwable>()
    private val descriptionBundle = MutableLiveData<DetailsItem>()
    private val name = MutableLiveData<String>()
    private val playerConfiguration = MutableLiveData<PlayerConfiguration>()
    private val actions = MutableLiveData<List<Action>>()
    private val channelsPosterImage = MutableLiveData<String>()
    private val catchupExpiredMessage = MutableLiveData<String>()
    private val timeString = MutableLiveData<String>()

    val showObservable: LiveData<V1ShowAttr>
        get() = show

    val channelObservable: LiveData<Channel>
        get() = channel

    val loadStatusObservable: LiveData<LoadStatus>
        get() = loadStatus

    val errorObservable: LiveData<Throwable>
        get() = error

    val descriptionBundleObservable: LiveData<DetailsItem>
        get() = descriptionBundle

    val nameObservable: LiveData<String>
        get() = name

    val playerConfigurationObservable: LiveData<PlayerConfiguration>
        get() = playerConfiguration

    val actionsObservable: LiveData<List<Action>>
        get() = actions

    val channelsPosterImageObservable: LiveData<String>
        get() = channelsPosterImage

    val catchupExpiredMessageObservable: LiveData<String>
        get() = catchupExpiredMessage

    val timeStringObserver: LiveData<String>
        get() = timeString

    /**
     * The name follows the show: every posted show also republishes its name and ends the loading
     * state.
     */
    private val showForeverObserver = Observer<V1ShowAttr> {
        loadStatus.postValue(LoadStatus.IDLE)
        name.postValue(it.name)
    }

    /**
     * An error only resets the load status here; the error itself reaches the UI through
     * errorObservable.
     */
    private val errorForeverObserver = Observer<Throwable> {
        loadStatus.postValue(LoadStatus.IDLE)
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay attached until onCleared
     * removes them.
     */
    init {
        show.observeForever(showForeverObserver)
        error.observeForever(errorForeverObserver)
    }

    private fun checkExpireTime(catchupExpireTime: Long) {
        // Compares the wall clock in milliseconds with the expiry time. For example, an expiry
        // 1000 ms in the past posts the message on the first check, and disposing the timer stops
        // any further ticks.
        if (System.currentTimeMillis() >= catchupExpireTime) {
            catchupExpiredMessage.postValue(
                ResourceHelper.getString(R.string.vod_err_movie_notavailable)
            )
            expireTimerDisposable?.dispose()
        }
    }

    /**
     * A trailer uses the show's URL, and anything else uses the channel's catch-up URL. A missing
     * show, channel or URL gives an empty string instead of null.
     */
    private fun getStreamUrl(isTrailer: Boolean) =
        if (isTrailer) {
            this.show.value?.trailerUrl
        } else {
            this.channel.value?.catchupUrl
        }.orEmpty()

    private fun loadChannel(mdsId: String?) {
        // When no channel matches, the previously posted channel stays in place.
        channelsProvider.getChannelByMdsId(mdsId)?.let { chanel ->
            channel.postValue(chanel)
        }
    }

    /**
     * A null URL does nothing. A successful result is stored and then triggers the full load. A
     * failure is only logged, so no error is posted and the load status stays unchanged.
     */
    fun loadEpg(loadUrl: String?) {
        loadUrl?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val result = showsUseCase.getProgramByUrl(it)
                if (result is CoroutineResult.Success) {
                    setEpgEvent(result.value)
                    loadData()
                }
                if (result.exceptionOrNull() != null) {
                    logger.d(TAG, "Can't get epg event by presented url: $loadUrl")
                }
            }
        }
    }

    fun loadData() {
        // setEpgEvent or loadEpg must run first, because nothing is loaded until an event is
        // present.
        epgEvent?.let { event ->
            checkConnection {
                loadShow(event)
                loadChannel(event.channelID)
            }
        }
    }

    fun loadShow(event: EpgEvent) {
        event.showId?.let { showsId ->
            viewModelScope.launch {
                loadStatus.postValue(LoadStatus.IN_PROGRESS)
                val resShowResp = showsUseCase.getShow(showsId)

                when (resShowResp) {
                    is CoroutineResult.Failure -> error.postValue(resShowResp.value)
                    is CoroutineResult.Success -> resShowResp.value?.let { result ->
                        show.postValue(result)
                    } ?: loadStatus.postValue(LoadStatus.IDLE)
                }
            }
        }
    }

    /**
     * Also republishes the formatted duration, so a null event or a null duration clears the time
     * string to empty.
     */
    fun setEpgEvent(value: EpgEvent?) {
        epgEvent = value
        prepareDuration(value?.duration)
    }

    override fun onCleared() {
        super.onCleared()
        expireTimerDisposable?.dispose()
        show.removeObserver(showForeverObserver)
        error.removeObserver(errorForeverObserver)
    }

    /**
     * Falls back to the channel's poster when the program image fails to load.
     */
    fun onProgramImageLoadFailed() {
        channelsPosterImage.postValue(channel.value?.posterUrl)
    }

    fun onDescriptionClicked() {
        // The description opens only when the loaded show is actually a Show. Any other V1ShowAttr
        // posts nothing.
        val show = this.show.value as? Show
        if (show != null) {
            descriptionBundle.postValue(DetailsItem(show, epgEvent?.duration))
        }
    }

    fun getEpgEvent(): EpgEvent? = epgEvent

    /**
     * Reads the current LiveData values. postValue applies on the main thread later, so this
     * should run after the show and channel values have arrived.
     */
    fun updateBtnState() {
        val items = ArrayList<Action>()

        channel.value?.catchupUrl?.let { catchupUrl ->
            if (catchupUrl.isNotEmpty()) {
                // Actions are added in a fixed order, with WATCH before TRAILER, and each is added
                // only for a non-empty URL.
                items += (CatchupAction.WATCH)
            }
        }

        show.value?.trailerUrl?.let { trailerUrl ->
            if (trailerUrl.isNotEmpty()) {
                items += (CatchupAction.TRAILER)
            }
        }

        actions.postValue(items)
        // The expiry timer starts only when the event carries an expiry time, and every call
        // restarts it.
        epgEvent?.catchupExpireTime?.let { time -> startTimer(time) }
    }

    private fun startTimer(catchupExpireTime: Long) {
        // Turns on ALL_UPDATE interval ticks. The listener ignores ticks of any other state.
        IntervalUpdateUtils.setIntervalUpdateActive(UpdateState.ALL_UPDATE)
        expireTimerDisposable?.dispose()
        expireTimerDisposable = IntervalUpdateUtils.addUpdateListener {
            if (it == UpdateState.ALL_UPDATE) {
                checkExpireTime(catchupExpireTime)
            }
        }
        // Checks once immediately, so content that has already expired is reported without waiting
        // for the first tick.
        checkExpireTime(catchupExpireTime)
    }

    /**
     * The player always starts at position 0 with no ad and no timestamps. The name and poster
     * fall back to empty strings and isSmoking falls back to false when no show is loaded.
     */
    fun generateStreamObject(isTrailer: Boolean) {
        playerConfiguration.postValue(
            PlayerConfigurationImpl(
                streamConfiguration = PlayerStreamConfiguration(
                    streamUrl = getStreamUrl(isTrailer),
                    adUrl = null,
                    position = 0L,
                    startTime = epgEvent?.startTime,
                    endTime = epgEvent?.endTime,
                    isTrailer = isTrailer,
                    isSerial = false,
                    streamTimestamps = emptyList()
                ),
                playerUiConfiguration = PlayerUiConfiguration(
                    name = show.value?.name.orEmpty(),
                    posterUrl = show.value?.posterUrl.orEmpty(),
                    ageRating = show.value?.ageRating,
                    isSmoking = show.value?.isSmoking ?: false
                ),
                statisticConfiguration = PlayerStatisticConfiguration(
                    contentId = channel.value?.contentId.orEmpty(),
                    metadataId = epgEvent?.showId,
                    parentMetadataId = null
                )
            )
        )
    }

    // Formats a duration in milliseconds as "<hours> ч. <minutes> мин."; hours are omitted when zero.
    private fun prepareDuration(duration: Long?) {
        // Example: 5,400,000 ms formats as "01:30" and gives "1 ч. 30 мин.", and 2,700,000 ms
        // formats as "00:45" and gives "45 мин.".
        timeString.postValue(
            duration?.let { value ->
                val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
                    // UTC keeps the local offset out of the result. Without it, 0 ms would format
                    // as "03:00" in a UTC+3 zone instead of "00:00".
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val time = dateFormat.format(value).split(":")
                val hours = if (time[0].toInt() > 0) "${time[0].toInt()} ч. " else ""
                val minutes = "${time[1].toInt()} мин."
                "$hours$minutes"
            }.orEmpty()
        )
    }

    /**
     * Payload for the description screen: the show together with the event's duration in
     * milliseconds.
     */
    data class DetailsItem(
        val show: Show,
        val duration: Long?
    )
}
