/*
 * Drives the on-demand video player screen: it holds the current stream, turns player status
 * changes and user actions into player-manager commands and LiveData for the UI, and reports
 * viewing statistics. Assigning streamData opens a watch session and records the source. After
 * that, each STARTED status from the observed video status sends the start event, starts the
 * watching-count timer and the watched-duration counter, and schedules the age-rating and smoking
 * notices. Progress arrives through updateProgress, which splits ad progress from content progress
 * and feeds the timer, while pauses and periodic position checks decide when the watch point is
 * saved. Most statistics pass through sendStatistic, which sends each PlayerVodStatistic case to
 * its own sender, and a view id groups one viewing and is renewed once after switching to the next
 * episode.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.zenrorio.config.model.SmokingConfiguration
import com.zenrorio.config.model.SmokingConfigurationImpl
import com.zenrorio.config.smoking.SmokingUseCase
import com.zenrorio.feature.architecture.ext.secondsToMillisSafe
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.base.BaseAdsPlayerViewModel
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerAgeLimitConfig
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.monitoring.VodContentWatchedDurationCounter
import com.zenrorio.feature.statistic.monitoring.VodWatchingCountStatistic
import com.zenrorio.feature.statistic.pages.player.PlayerVodStatistic
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import app.player4.VodPlayerManagerState
import app.player4.pause as toPause
import app.player4.play as toPlay
import app.player4.seekTo as toRewind
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.ErrorType
import com.zenrorio.proto.NextEpisodeAutoPlay
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.WatchStatistic
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.AgeLimitConfigImpl
import com.zenrorio.tools.helpers.constant.AudioTracks
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.Subtitles
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.watch.proceed.MelneNiaGateWay

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent

/**
 * Extends the ads-aware base player view model: the constructor hands the shared player, ads and
 * statistics collaborators to the base, and keeps the rest for VOD-only work such as smoking
 * notices, watch points and counters.
 */
class PlayerVodViewModel(
    private val smokingUseCase: SmokingUseCase,
    private val statisticSender: StatisticSender,
    private val watchStatistic: WatchStatistic,
    private val watchingCountTimerStatistic: VodWatchingCountStatistic,
    private val vodContentWatchedDurationCounter: VodContentWatchedDurationCounter,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticRepository: StatisticRepository,
    private val melneNiaGateWay: MelneNiaGateWay,
    private val settingsRepository: SettingsRepository,
    videoPlayerFactory: VideoPlayerFactory,
    adsInteractorWrapper: AdsInteractorWrapper,
    logger: Logger
) : BaseAdsPlayerViewModel(
    adsInteractorWrapper,
    ottSignalStatusHelper,
    videoPlayerFactory,
    statisticRepository,
    logger
), KoinComponent {

    /**
     * Handle of the smoking-config fetch; loadSmokingInfo starts a new fetch only while this is
     * null or cancelled, so a fetch that finished normally also blocks a second one.
     */
    private var loadSmokingJob: Job? = null
    /**
     * Delayed show-and-hide jobs for the two notices, kept so resetSmokingAndAgeRestrictionShowing
     * can cancel them when the episode changes.
     */
    private var showSmokingJob: Job? = null
    private var showAgeRatingJob: Job? = null
    /**
     * Set when the delayed show job is scheduled, not when the notice appears, so repeated STARTED
     * statuses schedule each notice at most once per stream until reset.
     */
    private var isAgeRatingShown = false
    private var isSmokingShown = false
    /**
     * Set by prepareNextEpisodeStatistic and cleared by the next getViewIdStatistic call, which
     * then makes a new view id; sendStartWatchStatisticEvent reads it before that call so the
     * start event can still be marked as a next episode.
     */
    private var isNextEpisodeStatistic = false

    /**
     * Carry the notice to display; each scheduler later posts null here to clear it.
     */
    private val _smokingConfig: MutableLiveData<SmokingConfiguration> = SingleLiveEvent()
    private val _ageRatingConfig: MutableLiveData<PlayerAgeLimitConfig> = SingleLiveEvent()

    private val manageRow = MutableLiveData<PlayerManageRow>()
    /**
     * Starts as PARTIAL_SHOWED; showManage, hideManage and the episode switch later post SHOWED,
     * HIDE and TEMPORARILY_SHOWED.
     */
    private val currentManageVisibilityState = MutableLiveData(PlayerManageVisibility.PARTIAL_SHOWED)
    private val overlayFragment = MutableLiveData<OverlayFragment>()
    /**
     * Last known content position in seconds; resume, saveLastWatchedPosition and the statistics
     * read its value directly, so a value sent with postValue is seen there only after the main
     * thread applies it.
     */
    private val contentProgressInSeconds = MutableLiveData<Long>()
    private val availableSubtitlesReceivedMutable: MutableLiveData<Boolean> = SingleLiveEvent()
    private val availableAudioTracksReceivedMutable: MutableLiveData<Boolean> = SingleLiveEvent()
    private val mutableManagerState: MutableLiveData<VodPlayerManagerState> = SingleLiveEvent()

    val availableSubtitlesReceived: LiveData<Boolean> = availableSubtitlesReceivedMutable
    val availableAudioTracksReceived: LiveData<Boolean> = availableAudioTracksReceivedMutable
    val overlayFragmentObserver: LiveData<OverlayFragment> = overlayFragment
    val currentManageVisibilityObserver: LiveData<PlayerManageVisibility> = currentManageVisibilityState
    val smokingConfig: LiveData<SmokingConfiguration> = _smokingConfig
    val ageRatingConfig: LiveData<PlayerAgeLimitConfig> = _ageRatingConfig
    val managerState: LiveData<VodPlayerManagerState> = mutableManagerState

    var showManageOnResume = false
    val manageRowObserver: LiveData<PlayerManageRow> = manageRow

    /**
     * One-shot request: the next STARTED status pauses the player and clears this flag.
     */
    var isPlayerShouldBePaused = false

    /**
     * Pairs each position with the stored duration, and is recomputed only when the position
     * changes, so a new contentDuration shows up with the next progress update. Example: position
     * 130 with duration 120 gives (120, 120); with no duration yet it gives (0, 0).
     */
    val contentProgressInSecondsObserver: LiveData<Pair<Long, Long>> =
        contentProgressInSeconds.map {
            getProgressPositionToDuration(it, contentDuration)
        }

    /**
     * Smoking notice settings from loadSmokingInfo; null until the first fetch finishes, then kept
     * for the life of this view model, across episodes too.
     */
    private var innerSmokingConfig: SmokingConfiguration? = null
    private var contentDuration: Long? = null
    /**
     * Groups the events of one viewing; it is replaced only through getViewIdStatistic after an
     * episode switch.
     */
    private var viewIdStatistic: String = UUID.randomUUID().toString()
    /**
     * Previous progress value, used by updateProgress to credit ad watching time only when the
     * position actually moves.
     */
    private var prevProgressInSeconds: Long = 0L

    /**
     * Setting a stream marks the current statistics page. For a non-empty contentId it also opens
     * a watch session and records the VOD source, and a Vod's start position is posted as the
     * first progress. Setting null only updates the page.
     */
    var streamData: VodStreamData? = null
        set(value) {
            field = value

            setCurrentPage()

            value?.takeIf { it.contentId.isNotEmpty() }?.let { data ->
                watchStatistic.startWatch(data.contentId, data.metadataId.orEmpty())
                if (value is VodStreamData.Vod) {
                    contentProgressInSeconds.postValue(value.startPosition)
                }
                statisticRepository.source = SourceState.VOD
                statisticRepository.sourceId = data.contentId
            }
        }

    /**
     * True as soon as any stream is set, even one with an empty contentId.
     */
    override val streamDataIsNotEmpty: Boolean
        get() {
            return streamData != null
        }

    /**
     * STARTED runs the start-of-playback work, PAUSED and STOPPED pause the watched-duration
     * counter, and the two ad statuses go to clearAds and onAdCanBeSkipped.
     */
    private val onVideoStatusChanged = Observer<VideoPlayerStatus> { videoPlayerStatus ->
            logger.d(TAG, "onVideoStatusChanged called with: videoPlayerStatus = $videoPlayerStatus")

            when (videoPlayerStatus) {
                VideoPlayerStatus.STARTED -> onVideoStarted()
                VideoPlayerStatus.PAUSED,
                VideoPlayerStatus.STOPPED -> vodContentWatchedDurationCounter.pause()
                VideoPlayerStatus.STARTED_AFTER_ADS -> clearAds()
                VideoPlayerStatus.ADS_CAN_BE_SKIP -> onAdCanBeSkipped()
                else -> logger.d(TAG, "onVideoStatusChanged: unsupported status $videoPlayerStatus")
            }
        }

    override val statisticsListener: VideoPlayer.StatisticsListener = playerStatisticListener

    init {
        // Registered with observeForever because a view model has no lifecycle owner of its own.
        _videoStatus.observeForever(onVideoStatusChanged)
    }

    /**
     * Returns the current view id, except on the first call after an episode switch: that call
     * clears the flag and stores a fresh random UUID, and every later call returns the new id.
     */
    private fun getViewIdStatistic(): String {
        return if (isNextEpisodeStatistic) {
            isNextEpisodeStatistic = false
            UUID.randomUUID().toString().also { viewIdStatistic = it }
        } else viewIdStatistic
    }

    /**
     * Saves the watch point when the position is an exact multiple of the configured interval.
     * Example: an interval of 30 saves at 60 and 90 but not at 95; a null or non-positive interval
     * never saves.
     */
    private fun checkForSavePosition(position: Long) {
        settingsRepository.watchPointSendingInterval
            ?.takeIf { it > 0 }
            ?.let { interval ->
                if (position % interval == 0L) {
                    saveLastWatchedPosition()
                }
            }
    }

    /**
     * Records the subtitle-button statistic, then asks the UI to open the subtitles overlay; the
     * other buttons only open their overlay.
     */
    private fun buttonSubtitlesClicked() {
        sendSubtitlesBtnClicked()
        overlayFragment.postValue(Subtitles)
    }

    private fun buttonRatioClicked() {
        overlayFragment.postValue(Ratio)
    }

    private fun buttonQualityClicked() {
        overlayFragment.postValue(Quality)
    }

    private fun buttonAudioTracksClicked() {
        overlayFragment.postValue(AudioTracks)
    }

    /**
     * Clamps the position to the duration so the reported progress never passes the end.
     */
    private fun getProgressPositionToDuration(position: Long, duration: Long?): Pair<Long, Long> {
        return duration?.let { position.coerceAtMost(duration) to duration }
            ?: DEFAULT_POSITION_TO_DURATION
    }

    private fun clearWatchingCountStatisticEvent() {
        watchingCountTimerStatistic.clear()
    }

    /**
     * Stores the watch point remotely only when isProDgEnabled is on. streamData and metadataId
     * are read inside the coroutine, so a stream without a metadataId saves nothing, and an
     * unknown duration is sent as 0.
     */
    private fun saveFilmMelneNia(filmProgress: Int) {
        logger.d(TAG, "saveFilmMelneNia: $filmProgress")

        if (settingsRepository.isProDgEnabled) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val streamData = this@PlayerVodViewModel.streamData ?: return@launch
                    val metadataId = streamData.metadataId ?: return@launch
                    melneNiaGateWay.addMelneNia(
                        metadataId,
                        filmProgress,
                        contentDuration?.toInt() ?: 0,
                    )
                } catch (e: CancellationException) {
                    // Rethrows cancellation so the coroutine still stops when the scope is
                    // cancelled, instead of the cancellation being swallowed as a save failure.
                    throw e
                } catch (e: Throwable) {
                    // saving the watch position is best effort, failures are ignored
                }
            }
        }
    }

    fun onParentalControlRestricted() {
        sendStatistic(PlayerVodStatistic.PincodeBlocked)
    }

    fun pincodeEntered() {
        sendStatistic(PlayerVodStatistic.PincodeEntered)
    }

    private fun setContentProgress(progressInSeconds: Long) {
        contentProgressInSeconds.postValue(progressInSeconds)
    }

    /**
     * Seeks when the requested position differs from the known one, otherwise just plays. Example:
     * with 40 known, a request for 40 plays on, while 55 posts 55 and seeks there; with no known
     * position it always seeks.
     */
    private fun resume(progress: Long) {
        logger.d(
            TAG,
            "resume: progress: $progress, contentProgressInSeconds: ${contentProgressInSeconds.value}"
        )
        val currentProgress = contentProgressInSeconds.value
        if (currentProgress == null || progress != currentProgress) {
            contentProgressInSeconds.postValue(progress)
            mutableManagerState.toRewind(progress)
        } else {
            mutableManagerState.toPlay()
        }
    }

    /**
     * Narrows the stream to the two film kinds, Trailer and Vod; any other kind, such as Catchup,
     * gives null, so the statistics built on it are skipped.
     */
    private fun getFilmStreamData(): VodStreamData? = when (streamData) {
        is VodStreamData.Trailer -> streamData as VodStreamData.Trailer
        is VodStreamData.Vod -> streamData as VodStreamData.Vod
        else -> null
    }

    /**
     * Fetches the smoking notice only for Vod or Catchup streams flagged isSmoking.
     */
    private fun loadSmokingConfig() {
        val isSmokingShowAvailable = when (streamData) {
            is VodStreamData.Vod -> (streamData as VodStreamData.Vod).isSmoking
            is VodStreamData.Catchup -> (streamData as VodStreamData.Catchup).isSmoking
            else -> false
        }

        if (isSmokingShowAvailable) {
            loadSmokingInfo()
        }
    }

    private fun loadSmokingInfo() {
        val job = loadSmokingJob
        // A fetch runs only if the notice was not shown yet and no earlier fetch is pending or
        // finished without cancellation.
        if (!isSmokingShown && (job == null || job.isCancelled)) {
            loadSmokingJob = viewModelScope.launch(Dispatchers.Main) {
                // The fetch runs on IO. Both a failure and a null result fall back to
                // SmokingConfigurationImpl.mock, so a config is stored whenever the fetch
                // completes.
                val smokingConfig = withContext<CoroutineResult<SmokingConfiguration?>>(Dispatchers.IO) {
                    try {
                        CoroutineResult.Success(smokingUseCase.getSmokingConfig())
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        CoroutineResult.Failure(e)
                    }
                }.getOrNull() ?: SmokingConfigurationImpl.mock

                innerSmokingConfig = smokingConfig
                logger.d(TAG, "loadSmokingInfo: $smokingConfig")
                // While ads play, scheduling is skipped; the next STARTED status calls
                // scheduleShowingConfig, which then finds the stored config.
                if (!isPlayingAds()) {
                    scheduleShowingSmokingConfigIfNeeded()
                }
            }
        }
    }

    /**
     * Called on every STARTED status; each part checks its own shown flag, so once both notices
     * are scheduled the repeats do nothing.
     */
    private fun scheduleShowingConfig() {
        scheduleShowingAgeRatingIfNeeded()
        scheduleShowingSmokingConfigIfNeeded()
    }

    private fun scheduleShowingAgeRatingIfNeeded() {
        // Applies only to a Vod outside ads; if the settings have no config, a built-in default is
        // used.
        val canShowAgeRating = !isAgeRatingShown && canShowConfig()
        if (canShowAgeRating) {
            val ageRatingConfig = settingsRepository.ageLimitConfig
                ?: AgeLimitConfigImpl(
                    10,
                    8
                )
            val ageRatingFromVodAction = getFilmStreamData()?.ageRating
            logger.d(
                TAG,
                "scheduleShowingAgeRatingIfNeeded() called with: ageRatingFromVodAction = $ageRatingFromVodAction config=$ageRatingConfig"
            )
            // Needs a rating on the stream and a positive display time; if either is missing, the
            // shown flag stays false and the check runs again on the next start.
            if (ageRatingFromVodAction != null && ageRatingConfig.ageLimitDuration > 0) {
                isAgeRatingShown = true
                // Waits ageLimitStart seconds, posts the rating with its config, waits
                // ageLimitDuration seconds, then posts null to clear it; cancelling the job stops
                // either wait.
                showAgeRatingJob = viewModelScope.launch {
                    delay(ageRatingConfig.ageLimitStart.secondsToMillisSafe())
                    logger.d(TAG, "scheduleShowingAgeRatingIfNeeded: start showing")
                    _ageRatingConfig.postValue(
                        PlayerAgeLimitConfig(
                            ageRatingFromVodAction,
                            ageRatingConfig
                        )
                    )
                    delay(ageRatingConfig.ageLimitDuration.secondsToMillisSafe())
                    logger.d(TAG, "scheduleShowingAgeRatingIfNeeded: stop showing")
                    _ageRatingConfig.postValue(null)
                }
            }
        }
    }

    /**
     * Shows the stored smoking config the same way as the age rating, using its start and duration
     * seconds. With nothing stored yet it triggers loadSmokingConfig, and that fetch calls back
     * here once the config is known.
     */
    private fun scheduleShowingSmokingConfigIfNeeded() {
        val canShowSmokingConf = !isSmokingShown && canShowConfig()
        if (canShowSmokingConf) {
            logger.d(TAG, "scheduleShowingSmokingConfigIfNeeded() called with $innerSmokingConfig")
            innerSmokingConfig?.let { smokingConfiguration ->
                isSmokingShown = true
                showSmokingJob = viewModelScope.launch {
                    delay(smokingConfiguration.start.secondsToMillisSafe())
                    logger.d(TAG, "scheduleShowingSmokingConfigIfNeeded: start showing")
                    _smokingConfig.postValue(smokingConfiguration)
                    delay(smokingConfiguration.duration.secondsToMillisSafe())

                    logger.d(TAG, "scheduleShowingSmokingConfigIfNeeded: stop showing")
                    _smokingConfig.postValue(null)
                }
            } ?: loadSmokingConfig()
        }
    }

    /**
     * Outside ads and for a Vod, starts the watching-count timer, whose callback sends the START
     * event; otherwise clears the timer through the CLEAR event.
     */
    private fun prepareWatchingCountStatistic() {
        if (!isPlayingAds() && streamData is VodStreamData.Vod) {
            watchingCountTimerStatistic.start {
                sendStatistic(
                    PlayerVodStatistic.VodWatchingCount(
                        PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.START
                    )
                )
            }
        } else {
            sendStatistic(
                PlayerVodStatistic.VodWatchingCount(
                    PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
                )
            )
        }
    }

    /**
     * Runs the watched-duration counter in viewModelScope only while Vod content plays; during ads
     * or for other stream kinds it is paused instead.
     */
    private fun startWatchDurationCount() {
        logger.d(TAG, "startWatchDurationCount: ")
        if (!isPlayingAds() && streamData is VodStreamData.Vod) {
            vodContentWatchedDurationCounter.start(viewModelScope)
        } else {
            vodContentWatchedDurationCounter.pause()
        }
    }

    /**
     * The same rule gates both notices and both counters.
     */
    private fun canShowConfig() = !isPlayingAds() && streamData is VodStreamData.Vod

    /**
     * Reads the counted seconds before stopping the counter, and reports them only if they are
     * positive, so content that never played sends no watched event.
     */
    private fun onContentWatched() {
        val watchedDuration = vodContentWatchedDurationCounter.durationInSeconds
        vodContentWatchedDurationCounter.stop()
        logger.d(TAG, "onContentWatched() called watchedDuration=$watchedDuration ")
        if (watchedDuration > 0) {
            sendContentWatchedEvent(watchedDuration)
        }
    }

    /**
     * Handles a pending pause request first, then sends the start statistic, starts both counters
     * and schedules the notices.
     */
    private fun onVideoStarted() {
        logger.d(TAG, "onVideoStarted() called isPlayingAds = ${isPlayingAds()}")

        if (isPlayerShouldBePaused) {
            pause()
            isPlayerShouldBePaused = false
        }

        sendStatistic(PlayerVodStatistic.StartWatch)
        prepareWatchingCountStatistic()
        startWatchDurationCount()
        scheduleShowingConfig()
    }

    /**
     * Feeds the timer the current content position, or 0 if none is known yet.
     */
    private fun updateWatchingCountStatisticEvent() {
        if (!isPlayingAds() && streamData is VodStreamData.Vod) {
            val contentPosition = contentProgressInSeconds.value
            watchingCountTimerStatistic.update(contentPosition ?: 0L)
        }
    }

    private fun setCurrentPage() = currentPage(AppSatisticPage.PlayerVodFragment)

    /**
     * Central dispatcher for the PlayerVodStatistic cases; the Error case clears the
     * watching-count timer before it sends the error event.
     */
    fun sendStatistic(statType: PlayerVodStatistic) {
        when (statType) {
            is PlayerVodStatistic.Back -> sendBackStatEvent()
            is PlayerVodStatistic.ContentWatched -> {
                // The watched event applies only to a Vod, not to trailers.
                if (getFilmStreamData() is VodStreamData.Vod) {
                    onContentWatched()
                }
            }
            is PlayerVodStatistic.Error -> {
                sendStatistic(
                    PlayerVodStatistic.VodWatchingCount(
                        PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
                    )
                )
                sendErrorStatisticEvent(statType.code, statType.message, statType.errorType)
            }
            is PlayerVodStatistic.PausePlaySeekbar -> sendPausePlaySeekbarStat(statType.isPlay)
            is PlayerVodStatistic.PincodeBlocked -> sendPincodeBlockedEvent()
            is PlayerVodStatistic.PincodeEntered -> sendPincodeEnteredEvent()
            is PlayerVodStatistic.RcuBack -> sendRcuBackStatEvent()
            is PlayerVodStatistic.Rewind -> sendRewindStatisticEvent()
            is PlayerVodStatistic.ScreenOpened -> sendScreenOpenedStatEvent()
            is PlayerVodStatistic.StartWatch -> sendStartWatchStatisticEvent()
            is PlayerVodStatistic.UiManageShowed -> sendManageUiShowed()
            is PlayerVodStatistic.VodWatchingCount -> {
                when (statType.type) {
                    PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.START -> sendWatchingCountStatisticEvent()
                    PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.UPDATE -> updateWatchingCountStatisticEvent()
                    PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR -> clearWatchingCountStatisticEvent()
                }
            }
        }
    }

    /**
     * Sends the info-panel statistic for film streams only.
     */
    private fun sendManageUiShowed() {
        getFilmStreamData()?.let { streamData ->
            statisticSender.sendStatistic(StatisticGroupVod.InfoPanelScreenShown(streamData.metadataId))
        }
    }

    /**
     * Sent from the watching-count timer callback; the value reported as duration is the current
     * content position in seconds.
     */
    private fun sendWatchingCountStatisticEvent() {
        if (!isPlayingAds()) {
            val stream = streamData as? VodStreamData.Vod
            stream?.let {
                val contentId = it.contentId
                val titleId = it.metadataId
                val duration = contentProgressInSeconds.value ?: 0L

                statisticSender.sendStatistic(
                    StatisticGroupVod.VodGroupWithAttributes.VodWatchingCount(
                        titleId, contentId, duration, getViewIdStatistic()
                    )
                )
            }
        }
    }

    /**
     * Posts only whether at least one subtitle track exists, not the tracks themselves.
     */
    override fun onAvailableSubtitlesReceived(subtitleTracks: List<SubtitleTrack>) {
        logger.d(TAG, "onAvailableSubtitlesReceived() called with: subtitleTracks = $subtitleTracks")

        availableSubtitlesReceivedMutable.postValue(subtitleTracks.isNotEmpty())
    }

    override fun onAvailableAudioTracksReceived(audioTracks: List<AudioTrack>) {
        logger.d(TAG, "onAvailableAudioTracksReceived() called with: audioTracks = $audioTracks")

        availableAudioTracksReceivedMutable.postValue(audioTracks.isNotEmpty())
    }

    /**
     * Only stored; the manage row and the progress pair pick it up on their next update.
     */
    override fun setContentDuration(duration: Long) {
        this.contentDuration = duration
    }

    /**
     * Pauses the duration counter, then maps a null code to -1 and a null message to an empty
     * string before sending the error statistic.
     */
    fun onErrorReceived(code: Int?, message: String?, errorType: ErrorType) {
        vodContentWatchedDurationCounter.pause()
        sendStatistic(PlayerVodStatistic.Error(code ?: -1, message.orEmpty(), errorType))
    }

    /**
     * The order matters. First the old episode's watched event and timer clear go out; then the
     * new stream opens its watch session, the notices are reset so they can show again, and the
     * screen is refreshed. showManage and this method both post through postValue, so observers
     * may receive only the final TEMPORARILY_SHOWED.
     */
    fun onSwitchedToNextEpisode(newEpisodeStreamData: VodStreamData) {
        logger.d(
            TAG,
            "onSwitchedToNextEpisode() called with: newEpisodeStreamData = $newEpisodeStreamData"
        )
        prepareNextEpisodeStatistic()
        streamData = newEpisodeStreamData
        resetSmokingAndAgeRestrictionShowing()
        onResume()
        currentManageVisibilityState.postValue(PlayerManageVisibility.TEMPORARILY_SHOWED)
    }

    /**
     * Refreshes the manage row and progress, then shows the manage panel and sends its statistic.
     */
    fun onResume() {
        prepareData()
        showManage()
    }

    /**
     * Cancels pending notice jobs, clears both flags so the notices can run for the new stream,
     * and posts null to remove any notice still on screen.
     */
    private fun resetSmokingAndAgeRestrictionShowing() {
        showAgeRatingJob?.cancel()
        showAgeRatingJob = null
        isAgeRatingShown = false
        _ageRatingConfig.postValue(null)
        showSmokingJob?.cancel()
        showSmokingJob = null
        isSmokingShown = false
        _smokingConfig.postValue(null)
    }

    /**
     * ContentWatched is sent before the flag is set, so it still carries the old view id; the flag
     * makes the next view id lookup create a new one.
     */
    private fun prepareNextEpisodeStatistic() {
        sendStatistic(PlayerVodStatistic.ContentWatched)
        sendStatistic(
            PlayerVodStatistic.VodWatchingCount(
                PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
            )
        )
        isNextEpisodeStatistic = true
    }

    /**
     * Resume sends the play statistic and resumes at the given position. Pause and SeekbarRewind
     * clear the timer and pause, and pausing also saves the watch point. SeekbarIdle seeks, and
     * any unlisted action goes to the ads handler.
     */
    fun onPlayerAction(action: PlayerAction) {
        logger.d(TAG, "onPlayerAction: $action")

        when (action) {
            is PlayerAction.UiPlayerAction -> onActionClicked(action.buttonAction)
            is PlayerAction.Resume -> {
                sendStatistic(PlayerVodStatistic.PausePlaySeekbar(true))
                resume(action.progressInSeconds)
            }
            is PlayerAction.Pause -> {
                sendStatistic(PlayerVodStatistic.PausePlaySeekbar(false))
                sendStatistic(
                    PlayerVodStatistic.VodWatchingCount(
                        PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
                    )
                )
                pause()
            }
            is PlayerAction.SeekbarRewind -> {
                sendStatistic(PlayerVodStatistic.Rewind)
                sendStatistic(
                    PlayerVodStatistic.VodWatchingCount(
                        PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
                    )
                )
                pause()
            }
            is PlayerAction.SeekbarIdle -> {
                logger.d(TAG, "SeekbarIdle: ${action.progressInSeconds}")
                onSeekBarIdle(action.progressInSeconds)
            }
            is PlayerAction.Finished -> {
                sendStatistic(
                    PlayerVodStatistic.VodWatchingCount(
                        PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
                    )
                )
            }
            else -> onPlayerAdsAction(action)
        }
    }

    private fun onActionClicked(action: ButtonPlayerAction) {
        // Button clicks are ignored until the player has reported a status.
        if (_videoStatus.value != null) {
            when (action) {
                ButtonPlayerAction.QUALITY -> buttonQualityClicked()
                ButtonPlayerAction.RATIO -> buttonRatioClicked()
                ButtonPlayerAction.SUBTITLES -> buttonSubtitlesClicked()
                ButtonPlayerAction.AUDIOTRACKS -> buttonAudioTracksClicked()
                else -> logger.d(TAG, "onActionClicked: unhandled $action")
            }
        }
    }

    /**
     * Once the seek bar stops moving, clears the timer, posts the position and seeks the player
     * there.
     */
    private fun onSeekBarIdle(progress: Long) {
        sendStatistic(
            PlayerVodStatistic.VodWatchingCount(
                PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.CLEAR
            )
        )
        setContentProgress(progress)
        mutableManagerState.toRewind(progress)
    }

    private fun sendScreenOpenedStatEvent() {
        sendManageUiShowed()
    }

    private fun sendBackStatEvent() {
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.Back(
                    it.contentId,
                    it.metadataId
                )
            )
        }
    }

    private fun sendRcuBackStatEvent() {
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.RcuBack(
                    it.metadataId
                )
            )
        }
    }

    private fun sendPincodeBlockedEvent() {
        getFilmStreamData()?.let {
            val titleId = it.metadataId
            val contentId = it.contentId
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.PincodeBlocked(
                    contentId,
                    titleId
                )
            )
        }
    }

    private fun sendPincodeEnteredEvent() {
        getFilmStreamData()?.let {
            val titleId = it.metadataId
            val contentId = it.contentId
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.PincodeEntered(
                    contentId,
                    titleId
                )
            )
        }
    }

    /**
     * Public entry for closing the watch session; it sends the watched event only for a Vod.
     */
    fun sendWatchedStatistic() {
        sendStatistic(PlayerVodStatistic.ContentWatched)
    }

    /**
     * A null track means subtitles were turned off; otherwise the language of the track is
     * reported.
     */
    fun sendSubtitlesTurnedOnOrOffStatisticEvent(track: SubtitleTrack?) {
        track?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.UiTurnOnSubtitles(
                    streamData?.metadataId, it.language,
                )
            )
        } ?: statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.UiTurnOffSubtitles(
                streamData?.metadataId
            )
        )
    }

    private fun sendRewindStatisticEvent() {
        getFilmStreamData()?.let {
            val titleId = it.metadataId
            val contentId = it.contentId
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.TimelineChangedButton(
                    contentId, titleId, ButtonPlace.PLAYER_MANAGE_ROW
                )
            )
        }
    }

    private fun sendPausePlaySeekbarStat(isPlay: Boolean) {
        getFilmStreamData()?.let {
            val titleId = it.metadataId
            val contentId = it.contentId
            val statAttribute = isPlay.then(
                StatisticGroupVod.VodGroupWithAttributes.PlayButton(
                    contentId, titleId, ButtonPlace.PLAYER_MANAGE_ROW
                )
            ) ?: StatisticGroupVod.VodGroupWithAttributes.PauseButton(
                contentId, titleId, ButtonPlace.PLAYER_MANAGE_ROW
            )
            statisticSender.sendStatistic(statAttribute)
        }
    }

    /**
     * Nothing is sent during ads. For a Vod the event carries the current position, the view id
     * and whether this start follows an episode switch; for a trailer it carries only the metadata
     * id, or an empty string when that is absent.
     */
    private fun sendStartWatchStatisticEvent() {
        if (!isPlayingAds()) {
            when (val stream = streamData) {
                is VodStreamData.Vod -> {
                    // Read before getViewIdStatistic below, because that call clears the flag.
                    val isNextEpisodeWatch = if (isNextEpisodeStatistic) {
                        NextEpisodeAutoPlay.IS_NEXT_EPISODE
                    } else NextEpisodeAutoPlay.DEFAULT

                    statisticSender.sendStatistic(
                        StatisticGroupVod.VodGroupWithAttributes.ContentWatchStarted(
                            stream.contentId,
                            stream.metadataId,
                            contentProgressInSeconds.value?.toInt() ?: 0,
                            getViewIdStatistic(),
                            isNextEpisodeWatch
                        )
                    )
                }
                is VodStreamData.Trailer -> {
                    statisticSender.sendStatistic(
                        StatisticGroupVod.TrailerWatchStarted(
                            stream.metadataId ?: ""
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Closes the watch session opened in the streamData setter and reports its title, content,
     * start time and duration.
     */
    private fun sendContentWatchedEvent(duration: Long) {
        val item = watchStatistic.stopWatch(duration)

        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.ContentWatched(
                item.titleId,
                item.contentId,
                item.startWatchTime,
                item.duration,
                getViewIdStatistic()
            )
        )
    }

    /**
     * The stop time is the current wall-clock time in whole seconds since the epoch.
     */
    private fun sendErrorStatisticEvent(code: Int, message: String, errorType: ErrorType = ErrorType.UNKNOWN) {
        logger.d(TAG, "sendErrorStatisticEvent: $message $code")
        getFilmStreamData()?.let { data ->
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.ErrorWatchStopped(
                    data.contentId,
                    data.metadataId,
                    errorType,
                    code,
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
                    message,
                    getViewIdStatistic()
                )
            )
        }
    }

    private fun sendSubtitlesBtnClicked() {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.UiSelectSubtitles(
                streamData?.metadataId
            )
        )
    }

    /**
     * Posts SHOWED and sends the info-panel statistic.
     */
    fun showManage() {
        sendStatistic(PlayerVodStatistic.UiManageShowed)
        currentManageVisibilityState.postValue(PlayerManageVisibility.SHOWED)
    }

    fun hideManage() {
        currentManageVisibilityState.postValue(PlayerManageVisibility.HIDE)
    }

    fun play() {
        mutableManagerState.toPlay()
    }

    /**
     * Saves the watch point after every pause, within the limits set by saveLastWatchedPosition.
     */
    fun pause() {
        mutableManagerState.toPause()
        saveLastWatchedPosition()
    }

    /**
     * Credits ad time only when the position changed since the last call, then feeds the
     * watching-count timer, and finally routes the value to ad or content progress depending on
     * whether ads are playing.
     */
    override fun updateProgress(progressInSeconds: Long) {
        if (prevProgressInSeconds != progressInSeconds) increaseAdsDurationWatched(
            progressInSeconds
        )
        prevProgressInSeconds = progressInSeconds
        sendStatistic(
            PlayerVodStatistic.VodWatchingCount(
                PlayerVodStatistic.VodWatchingCount.VodWatchingCountType.UPDATE
            )
        )

        if (isPlayingAds()) {
            setAdProgress(progressInSeconds)
        } else {
            setContentProgress(progressInSeconds)
        }
    }

    /**
     * Passes each position tick to the periodic watch-point check.
     */
    override fun increaseContentDuration(position: Long) {
        checkForSavePosition(position)
    }

    /**
     * Does nothing during ads or without a stream. Otherwise posts the title, episode part and
     * duration (0 if unknown), then replays the last known position through updateProgress so the
     * UI and the timer receive it again.
     */
    override fun prepareData() {
        logger.d(
            TAG,
            "prepareData() called contentProgressInSeconds.value = ${contentProgressInSeconds.value}"
        )

        val streamData = streamData

        if (streamData != null && !isPlayingAds()) {
            manageRow.postValue(
                PlayerManageRow(
                    name = streamData.name,
                    secondName = streamData.episodePart,
                    duration = contentDuration ?: 0
                )
            )
            contentProgressInSeconds.value?.let { updateProgress(it) }
        }
    }

    /**
     * Saves only a positive position of Vod content outside ads. Example: position 0 at the start
     * saves nothing, while 125 seconds into a Vod saves 125.
     */
    override fun saveLastWatchedPosition() {
        val position = contentProgressInSeconds.value ?: 0L
        if (position > 0 && !isPlayingAds() && streamData is VodStreamData.Vod) {
            saveFilmMelneNia(position.toInt())
        }
    }

    /**
     * Clears player statistics and cancels a pending smoking fetch before the base cleanup runs.
     */
    override fun onCleared() {
        statisticRepository.clearPlayerStatistics()
        loadSmokingJob?.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Returned as the progress pair while the content duration is unknown.
         */
        private val DEFAULT_POSITION_TO_DURATION = 0L to 0L

        val TAG = "PlayerVodViewModel"
    }
}
