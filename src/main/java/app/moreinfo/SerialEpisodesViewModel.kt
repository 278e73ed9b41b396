/*
 * Backs an all-episodes screen for a serial and talks to the view only through the LiveData fields
 * it posts. loadData stores the payload and starts a DRM-state collector. It then waits on an IO
 * coroutine for that collector to end, and either reuses a serial item passed in with a matching
 * id or loads the serial and caches it as a with-seasons or without-seasons item. It also loads
 * watch points and the serial's actions before publishing seasons, episodes and serial data. An
 * episode click fetches that episode's actions, which lead to a buy prompt, an error or the
 * player; the player path builds a PlayerConfigurationImpl and checks the age rating. That check
 * may park the configuration in pendingWatchAction while a parental-control PIN request runs, and
 * onParentalControlResult later resumes or drops it. payload and serialItem are shared by most
 * methods, so loadData must run before season selection or episode clicks.
 */
package app.moreinfo

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.tornetro.pricing.ChannelActionMapper.ChannelAction as ActionsResult
import app.actions.GetActionsUseCase
import app.ads.AdScheduler
import ads.banner.BannerType
import app.result.Result
import app.result.getOrThrow
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import app.config2.AppConfig
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.connectivity.OttSignalStatusHelper
import app.auth.result.DrmResult as DrmInitResult
import app.auth.result.observeDrmState
import app.error.DurationCodec
import app.errorcodes.DrmStatus
import app.player.launch.PlaybackTimeTracker
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch as PlayerConfigurationHolder
import player.config.ConfigMapper
import app.player.vod.VodStreamMapper
import app.serials.EpisodesRepository
import app.serials.SerialContentCardUseCase as SerialDataUseCase
import app.serials.SerialsUseCase
import app.serials.WatchHistoryPointsUseCase
import app.history2.WatchHistoryItem as WatchPoint
import java.io.Serializable
import app.vod.metadata.VodItem as SerialContent
import app.vod.collection.Collection2 as SerialWithEpisodes
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.settings.SettingsRepository
import tvod.TvodItem
import com.zenrorio.vod.actions.model.VodActions as ActionsInfo
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.pages.vod.AllEpisodesFragmentResult
import com.zenrorio.feature.player.pages.vod.AllEpisodesPayload
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import app.melnenia.MelneNiaItem
import app.melnenia.ContentItem2
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia
import com.zenrorio.feature.watch.history.model.EpisodeWatchItem
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.kotlinutil.model.AppException
import app.vod.series.Series as SerialWithSeason
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.attributes.VodActionsImpl
import com.zenrorio.vod.actions.model.VodActions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every collaborator comes in through the constructor; most results reach the view via postValue,
 * because the work mostly runs on Dispatchers.IO coroutines.
 */
class SerialEpisodesViewModel(
    private val drmInteractor: SessionService,
    private val getSerialData: SerialDataUseCase,
    private val settingsRepository: SettingsRepository,
    private val getWatchHistoryPointsUseCase: WatchHistoryPointsUseCase,
    private val mapperIsoDuration: DurationCodec,
    private val streamingConfigBuilder: PlaybackTimeTracker,
    private val serialEpisodeToPlayerUiConfig: ConfigMapper,
    private val getActionsUseCase: GetActionsUseCase,
    private val getActionUseCase: SerialsUseCase,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val resourcesProvider: ResourceHelper,
    private val adsInteractorWrapper: AdScheduler,
    private val serialsRepository: EpisodesRepository,
    private val playerConfigurationToVodStreamDataMapper: VodStreamMapper
) : ViewModel() {

    /**
     * Plain flag set in startEpisodeActionLoad and cleared when its coroutine completes; while it
     * is true, further episode clicks that reach the action load are dropped, not queued.
     */
    private var isActionLoading = false
    /**
     * Resolved once at construction and used as the fallback text when an error or actions error
     * carries no message.
     */
    private val defaultErrorText = resourcesProvider.getStringValue(R.string.error)
    /**
     * Used only by loadWatchPoints to allow one watch-points request at a time;
     * compareAndSet(false, true) claims it and the request's completion handler releases it.
     */
    private val isDrmCheckRunning = AtomicBoolean(false)

    /**
     * Set by loadData; until then it is null, and readers such as loadWatchPoints,
     * refreshSerialActions and updateMoreInfo do nothing.
     */
    private var payload: AllEpisodesPayload? = null

    /**
     * Player configuration parked while a parental-control PIN request is shown; routeAfterPin
     * consumes it and onPinCancelled drops it.
     */
    private var pendingWatchAction: PlayerConfigurationHolder? = null

    private val _serialData = MutableLiveData<SeriesMelneNia>()
    val serialData: LiveData<SeriesMelneNia> = _serialData
    /**
     * Current serial, either taken from loadData when its id matches the payload or built by the
     * cache methods; onSeasonSelected and onSerialActionsLoaded cast it and expect it to be set.
     */
    private var serialItem: MelneNiaItem? = null

    private val _lastWatchPoints = MutableLiveData<List<WatchPoint>>()
    val lastWatchPoints: LiveData<List<WatchPoint>> = _lastWatchPoints

    private val _loadingLiveData = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _contentVisible = MutableLiveData(true)
    val contentVisible: LiveData<Boolean> = _contentVisible

    private val _newSeasonsLiveData = MutableLiveData<ContentItem2.SeasonItem>()
    val newSeasonsLiveData: LiveData<ContentItem2.SeasonItem> = _newSeasonsLiveData

    private val _newEpisodesLiveData = MutableLiveData<EpisodeList>()
    val newEpisodesLiveData: LiveData<EpisodeList> = _newEpisodesLiveData

    private val _playerResult = MutableLiveData<AllEpisodesFragmentResult>()
    val playerResult: LiveData<AllEpisodesFragmentResult> = _playerResult

    private val _moreInfoResult = MutableLiveData<MoreInfoPayload.Serial>()
    val moreInfoResult: LiveData<MoreInfoPayload.Serial> = _moreInfoResult

    private val _logoutWatchEvent = MutableLiveData<Unit>()
    val logoutWatchEvent: LiveData<Unit> = _logoutWatchEvent

    private val _retryWatchEvent = MutableLiveData<Unit>()
    val retryWatchEvent: LiveData<Unit> = _retryWatchEvent

    private val _loadFailedLiveData = MutableLiveData<Unit>()
    val loadFailedLiveData: LiveData<Unit> = _loadFailedLiveData

    private val _errorLiveData = SingleLiveEvent<String>()
    val errorLiveData: LiveData<String> = _errorLiveData

    private val _buyRequiredLiveData = MutableLiveData<Unit>()
    val buyRequiredLiveData: LiveData<Unit> = _buyRequiredLiveData

    private val _parentalControlRequest = MutableLiveData<ParentalControlRequest>()
    val parentalControlRequest: LiveData<ParentalControlRequest> = _parentalControlRequest

    private val _serialUpdated = MutableLiveData<MelneNiaItem>()
    val serialUpdated: LiveData<MelneNiaItem> = _serialUpdated

    /**
     * Holds the DRM-state collector started by observeDrmStatus, so the loading coroutine in
     * loadData can join it.
     */
    private var loadJob: Job? = null

    /**
     * Before loadData the payload is null, so this compares null with the episode id and returns
     * true unless that id is itself null.
     */
    fun isEpisodeChanged(episode: TvodItem): Boolean {
        return payload?.episodeId != episode.id
    }

    fun loadData(
        payload: AllEpisodesPayload,
        serialItem: MelneNiaItem?
    ) {
        this.payload = payload
        // Must come before the launch below, because observeDrmStatus assigns loadJob
        // synchronously; otherwise join would see null or an earlier job and the serial would be
        // applied without waiting.
        observeDrmStatus()
        Log.d(TAG, "loadData: serial title: ${payload.title}")
        _title.postValue(payload.title)
        Log.d(TAG, "loadData: cached serial: ${payload.serialId}")
        // The serial data is applied only after the collector's job completes, whether it ends by
        // cancelling itself or by its flow finishing.
        viewModelScope.launch(Dispatchers.IO) {
            // waits until the DRM status waiter has finished
            loadJob?.join()
            applySerialPayload(payload, serialItem)
        }
    }

    fun onEpisodeClicked(episode: TvodItem) {
        Log.d(TAG, "onEpisodeClicked: $episode")
        // An episode offering BUY without AVOD needs a purchase first, e.g. actions [BUY] post the
        // buy event, while [BUY, AVOD] go on to the action load so the ad-supported path can play
        // it.
        if (episode.actions.contains(TvodAction.BUY) && episode.actions.contains(TvodAction.AVOD).not()) {
            _buyRequiredLiveData.postValue(Unit)
            return
        } else {
            startEpisodeActionLoad(episode)
        }
    }

    /**
     * Clearing the parked configuration means a later PIN success finds nothing in routeAfterPin,
     * so the cancelled episode is not opened.
     */
    fun onPinCancelled() {
        pendingWatchAction = null
        _loadingLiveData.postValue(false)
    }

    fun onParentalControlResult(result: ParentalControlResult) {
        Log.d(TAG, "onReturnedFromParentalControl: $result")
        // SetSuccess and VerifySuccess resume the parked watch action, DropAndLogoutSuccess asks
        // the view to log out, and Error and Cancel behave like a cancelled PIN.
        when (result) {
            is ParentalControlResult.DisableSuccess -> IllegalStateException()
            is ParentalControlResult.DropAndLogoutSuccess -> _logoutWatchEvent.postValue(Unit)
            is ParentalControlResult.SetSuccess,
            is ParentalControlResult.VerifySuccess -> routeAfterPin()

            ParentalControlResult.Error,
            is ParentalControlResult.Cancel -> onPinCancelled()

            else -> Unit
        }
    }

    /**
     * Reloads nothing itself; it only posts a retry event.
     */
    fun onRetry() {
        _retryWatchEvent.postValue(Unit)
    }

    /**
     * Needs serialItem to be non-null and to be both a SerialWithSeason and a SeriesMelneNia,
     * because the two casts below throw otherwise.
     */
    fun onSeasonSelected(season: Season, initialSelection: Boolean) {
        val serialWithSeasons = serialItem as SerialWithSeason
        val melneNia = serialItem as SeriesMelneNia
        Log.d(
            TAG,
            "onSeasonSelected: selected season number: ${season.seasonNumber} season id: ${season.id} " +
                "continue seasonIndex: ${melneNia.seasonIndex} " +
                "continue episodeIndex: ${melneNia.episodeIndex}"
        )
        // seasonIndex marks the continue-watching season; null becomes -1, which means no season
        // counts as the continue season.
        val initialSeasonIndex = melneNia.seasonIndex ?: -1
        // The season at the continue index is compared by equality with the selected one; e.g.
        // seasonIndex 2 and a tap on that third season keep the continue episodeIndex, while any
        // other season starts at episode 0.
        val isInitialChosenOne = if (initialSeasonIndex >= 0) {
            serialWithSeasons.seasons?.get(initialSeasonIndex) == season
        } else {
            false
        }
        Log.d(TAG, "onSeasonSelected: selectedSeasonIsContinueSeason: $isInitialChosenOne")

        val episodeIndex = if (isInitialChosenOne) {
            melneNia.episodeIndex
        } else {
            0
        }

        // Returns without posting anything when there are no seasons, no season with the selected
        // id, or no episodes in it.
        val seasons = serialWithSeasons.seasons ?: return
        val selectedSeason = seasons.firstOrNull { it.id == season.id }
        val episodes = selectedSeason?.episodes ?: return

        Log.d(TAG, "onSeasonSelected: episodesDataMutable, continueEpisode: $episodeIndex,  initialSelection: $initialSelection")
        _newEpisodesLiveData.postValue(EpisodeList(episodes, episodeIndex, initialSelection))
    }

    /**
     * Refreshes the connectivity state off the main thread and then runs action on the main
     * dispatcher only when ONLINE; NO_INTERNET and NO_MDS post their own message, and any other
     * state does nothing.
     */
    fun runIfDrmOk(action: () -> Unit) {
        viewModelScope.launch {
            when (withContext(Dispatchers.IO) { fetchSignalStatus() }) {
                ConnectionState.NO_INTERNET -> {
                    _errorLiveData.postValue(resourcesProvider.getStringValue(R.string.no_internet_label))
                }

                ConnectionState.NO_MDS -> {
                    _errorLiveData.postValue(resourcesProvider.getStringValue(R.string.no_mds_label))
                }

                ConnectionState.ONLINE -> action()
                else -> {}
            }
        }
    }

    /**
     * Only an EpisodeWatchItem carries an episode id; for any other item the id is null, so
     * findEpisode yields no episode and the player config carries no episode metadata.
     */
    private fun openPlayerForWatchItem(item: FilmWatchItem) {
        Log.d(TAG, "openPlayerForEpisodeWatchItem: created watchItem: $item")
        val episodeId = if (item is EpisodeWatchItem) item.episodeId else null
        openPlayerForEpisode(
            item.streamUrl,
            item.adUrl,
            item.startWatchSecond,
            item.contentId,
            episodeId,
            item.streamTimestamps
        )
    }

    /**
     * Maps the configuration to stream data using the current access token and the configuration's
     * parent metadata id.
     */
    private fun openPlayer(data: PlayerConfiguration) {
        val stream = playerConfigurationToVodStreamDataMapper.map(
            VodStreamMapper.Param(
                configuration = data,
                domainCode = drmInteractor.getAccessToken(),
                parentMetadata = data.parentMetadataId
            )
        )
        // setValue must run on the main thread, and openPlayer is called from IO coroutines, so
        // the assignment is moved onto viewModelScope's main dispatcher.
        viewModelScope.launch {
            _playerResult.value = AllEpisodesFragmentResult(stream, false)
        }
    }

    /**
     * Проверяет время просмотра контента последнего просмотра
     * */
    private fun loadWatchPoints() {
        // Does nothing without a payload or when the user is not logged in, and a call made while
        // a request is still running is dropped.
        val serialId = payload?.serialId ?: return
        if (settingsRepository.isLogged()) {
            if (isDrmCheckRunning.compareAndSet(false, true)) {
                viewModelScope.launch(Dispatchers.IO) {
                    handleWatchPointsResult(
                        getWatchHistoryPointsUseCase(
                            WatchHistoryPointsUseCase.Params(
                                seriesId = serialId
                            )
                        )
                    )
                }.invokeOnCompletion {
                    // Runs on success, failure or cancellation, so the flag is always released and
                    // a later call can fetch again.
                    isDrmCheckRunning.set(false)
                }
            }
        }
    }

    /**
     * Needs the payload's serialId; without a payload no actions are requested.
     */
    private fun refreshSerialActions() {
        payload?.serialId?.let {
            loadSerialActions(it)
        }
    }

    /**
     * With seasons, it posts the season list and the continue index; without seasons, it hides the
     * content area and posts the episode list directly with initialSelection set to true.
     */
    private fun updateSelection() {
        when (val serialItem = serialItem) {
            is MelneNiaItem.WithSeasonItem -> {
                serialItem.seasons?.let { seasons ->
                    _newSeasonsLiveData.postValue(
                        ContentItem2.SeasonItem(
                            seasons,
                            serialItem.seasonIndex
                        )
                    )
                }
            }

            is MelneNiaItem.WithoutSeasonItem -> {
                _contentVisible.postValue(false)
                val episodeIndex = serialItem.episodeIndex
                serialItem.episodes?.let { episodes ->
                    _newEpisodesLiveData.postValue(
                        EpisodeList(
                            episodes,
                            episodeIndex,
                            true
                        )
                    )
                }
            }

            null -> Exception()
        }
    }

    /**
     * Hides the spinner first, then picks text: no-internet uses the login dialog title, no-MDS
     * uses the load-failed title, and anything else uses the exception message or the generic
     * error.
     */
    private fun showErrorMessage(e: Throwable) {
        _loadingLiveData.postValue(false)
        val errorText = when (e) {
            is AppException.InternetServerException.NoInternetConnectionException -> {
                resourcesProvider.getStringValue(R.string.login_no_internet_connection_dialog_title)
            }

            is AppException.InternetServerException.NoMdsConnectionException -> {
                resourcesProvider.getStringValue(R.string.load_failed_title)
            }

            else -> {
                e.message ?: resourcesProvider.getStringValue(R.string.error)
            }
        }
        _errorLiveData.postValue(errorText)
    }

    // Keeps collecting the DRM status until DRM reports a successful init
    private fun observeDrmStatus() {
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            drmInteractor.observeDrmState().collect { status ->
                Log.d(TAG, "drmStatusWaiter: got DRM init result: $status")
                // cancel() here cancels the collector's own coroutine when a Failure carries
                // OK_13001 or OK_13002; that completes loadJob and releases the join in loadData,
                // while every other status keeps the collector running.
                if (status is DrmInitResult.Failure) {
                    when (status.error.status) {
                        DrmStatus.OK_13001,
                        DrmStatus.OK_13002 -> cancel()

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * For example, rating 16 opens the player at once after resetting the restriction state. A
     * null rating or 18 parks the configuration and then asks to set a PIN if the session is
     * inactive, or to verify the PIN if the film is restricted. If the film is not restricted, it
     * asks to set a PIN when no PIN is required yet, and otherwise opens the player.
     */
    private fun checkAgeRatingAndWatch(configurationHolder: PlayerConfigurationHolder) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Unit> = try {
                Log.d(TAG, "checkAgeRatingAndWatch rating: ${configurationHolder.playerConfiguration.ageRating}")
                val ageRating = configurationHolder.playerConfiguration.ageRating
                if (ageRating != null && ageRating < 18) {
                    ParentalControlCheckHelper.resetRestrictionState()
                    pendingWatchAction = null
                    openPlayer(configurationHolder.playerConfiguration)
                } else {
                    pendingWatchAction = configurationHolder
                    Log.d(TAG, "saved watch action to property. StreamUrl: ${pendingWatchAction?.playerConfiguration?.streamUrl}")
                    if (!drmInteractor.isActive()) {
                        _parentalControlRequest.postValue(ParentalControlRequest.Content18SetPin())
                    } else {
                        val isAgeRestricted = ParentalControlCheckHelper.isFilmRestricted(
                            configurationHolder.playerConfiguration.ageRating,
                            configurationHolder.playerConfiguration.contentId
                        )
                        if (isAgeRestricted) {
                            _parentalControlRequest.postValue(ParentalControlRequest.VerifyPin())
                        } else {
                            if (!ParentalControlCheckHelper.isPinCodeRequired()) {
                                _parentalControlRequest.postValue(ParentalControlRequest.Content18SetPin())
                            } else {
                                openPlayer(configurationHolder.playerConfiguration)
                            }
                        }

                    }
                }
                Result.Success(Unit)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            result.exceptionOrNull()?.let { e ->
                _errorLiveData.postValue(e.message ?: defaultErrorText)
            }
        }
    }

    /**
     * Access token from the session service, passed as the first argument of the episode action
     * request.
     */
    private fun getDrmCode(): String {
        return drmInteractor.getAccessToken()
    }

    /**
     * Both cache paths end here; the more-info payload is posted from the new item before it
     * replaces serialItem.
     */
    private fun storeSerialData(saved: MelneNiaItem) {
        Log.d(TAG, "storeCommonAndUpdateCache: payload is null: ${payload == null}")

        updateMoreInfo(saved)
        serialItem = saved
    }

    /**
     * Builds the card from payload fields, not from the item; withoutSeasons is true for every
     * item that is not a WithSeasonItem, and nothing is posted without a payload.
     */
    private fun updateMoreInfo(saved: MelneNiaItem) {
        payload?.let { data ->
            _moreInfoResult.postValue(
                MoreInfoPayload.Serial(
                    metadataId = data.serialId,
                    name = data.title,
                    verticalPosterUrl = data.verticalPosterUrl,
                    seasonNumber = data.currentSeasonNumber,
                    withoutSeasons = saved !is MelneNiaItem.WithSeasonItem
                )
            )
        }
    }

    /**
     * Posts the current serialItem for observers; nothing is posted while it is null.
     */
    private fun pushSerialUpdate() {
        serialItem?.let { _serialUpdated.postValue(it) }
    }

    /**
     * Records the content id with the parental-control helper before opening the player, and
     * clears the parked action in every case so a repeated success cannot reopen it.
     */
    private fun routeAfterPin() {
        val request = pendingWatchAction
        if (request != null) {
            Log.d(TAG, "Pin code success. Route user to player. StreamUrl: ${pendingWatchAction?.playerConfiguration?.streamUrl}")
            ParentalControlCheckHelper.setLastContentId(request.playerConfiguration.contentId)
            openPlayer(request.playerConfiguration)
        }
        pendingWatchAction = null
    }

    /**
     * Dispatches on the item kind: seasoned serials get assignPersonsToSeasons and season-less
     * ones get assignVodActions.
     */
    private fun updateActions() {
        when (val sreial = serialItem) {
            is MelneNiaItem.WithSeasonItem -> {
                Log.d(TAG, "updateActions: this is a serial with seasons. Initial season: ${sreial.seasonIndex}")
                sreial.assignPersonsToSeasons()
            }

            is MelneNiaItem.WithoutSeasonItem -> {
                sreial.assignVodActions()
            }

            null -> Exception()
        }
    }

    /**
     * With payload serialId A, an item with id A is reused: the more-info card, continue episode,
     * selection and watch points are refreshed without a network load or an actions request. A
     * null item or an item with another id triggers a fresh load through getSerialData.
     */
    private suspend fun applySerialPayload(payload: AllEpisodesPayload, serialItem: MelneNiaItem?) {
        val serialId = payload.serialId
        val episodeId = payload.episodeId
        if (serialItem != null && serialId == serialItem.id) {
            updateMoreInfo(serialItem)
            serialItem.setContinueEpisodeId(episodeId)
            this.serialItem = serialItem
            updateSelection()
            loadWatchPoints()
        } else {
            handleSerialResult(getSerialData(SerialDataUseCase.Params(serialId)))
        }
    }

    /**
     * Success goes on to caching and action loading; Failure only posts the load-failed event.
     */
    private fun handleSerialResult(result: Result<SerialContent>) {
        when (result) {
            is Result.Success -> onSuccessLoadContent(result.value)
            is Result.Failure -> postLoadFailed(result.exception)
        }
    }

    /**
     * Posts a bare failure signal shared by the serial load, the actions load and the watch-points
     * request.
     */
    private fun postLoadFailed(error: Throwable) {
        _loadFailedLiveData.postValue(Unit)
    }

    private fun onSuccessLoadContent(content: SerialContent) {
        // loadWatchPoints launches its own IO coroutine and returns at once, so it runs alongside
        // the caching below. Serial actions are requested only after the serial is cached.
        loadWatchPoints()
        when (content) {
            is SerialWithSeason -> cacheSerialWithSeasons(content)
            is SerialWithEpisodes -> cacheSerialWithoutSeasons(content)
            else -> {
                // An unsupported content type posts the failure and returns before serial actions
                // are requested.
                val error = IllegalStateException("unsupported type of serial")
                Log.d(TAG, "onSuccessLoadContent: loaded unsupported something: $content")
                postLoadFailed(error)
                return
            }
        }
        refreshSerialActions()
    }

    /**
     * Decides the outcome of an episode click from the loaded actions, checking in order: error,
     * NONE, WATCH or AVOD, then BUY.
     */
    private fun onSuccessLoadEpisodeAction(episodeId: String?, isSeasonBuyAndWatch: Boolean, actions: ActionsInfo) {
        Log.d(
            TAG,
            "onSuccessLoadEpisodeAction: episodeId: $episodeId, isSeasonBuyAndWatch: $isSeasonBuyAndWatch, actions: $actions"
        )
        // The spinner stays on only when WATCH is present and there is no error, because that path
        // goes on to the player; e.g. [AVOD] alone hides it even though the player still opens.
        if (actions.actions?.contains(TvodAction.WATCH) != true || actions.error != null) {
            _loadingLiveData.postValue(false)
        }
        // Because of this order, [NONE, WATCH] shows the actions text as an error, and [WATCH,
        // BUY] opens the player.
        if (actions.error != null) {
            _errorLiveData.postValue(actions.error?.title ?: defaultErrorText)
        } else if (actions.actions?.contains(TvodAction.NONE) == true) {
            _errorLiveData.postValue(actions.text ?: resourcesProvider.getStringValue(R.string.error))
        } else if (actions.actions?.contains(TvodAction.WATCH) == true ||
            actions.actions?.contains(TvodAction.AVOD) == true
        ) {
            openPlayerForWatchItem(buildEpisodeWatchItem(episodeId, actions))
        } else if (actions.actions?.contains(TvodAction.BUY) == true) {
            _buyRequiredLiveData.postValue(Unit)
        } else {
            // Any other combination is only logged, with an Exception attached to record the call
            // stack.
            val actionsText = actions.actions?.joinToString(", ") { it.toString() } ?: " null "
            Log.e(
                TAG,
                "onSuccessLoadEpisodeAction: unsupported TVOD action for Episode id: $episodeId: TVOD action: $actionsText",
                Exception()
            )
        }
    }

    /**
     * result.errorCode is stored as the serial's actions when it is a VodActions, and otherwise
     * the default actions carrying the unknown-error text are stored.
     */
    private fun onSerialActionsLoaded(result: ActionsResult.ChannelActionBase) {
        serialItem?.let { serial ->
            serial.vodActionsCache = (result.errorCode as? VodActions) ?: buildDefaultActions()
        }
        // The actions cache and continue episode are set before updateActions, pushSerialUpdate
        // and updateSelection run, so those steps see the final state.
        payload?.let { data ->
            serialItem?.setContinueEpisodeId(data.episodeId)
        }
        updateActions()
        pushSerialUpdate()
        updateSelection()
        // Fails if serialItem is still null or is not a SeriesMelneNia when the actions
        // arrive.
        _serialData.postValue(serialItem as SeriesMelneNia)
    }

    /**
     * The use case result is cast to Result, unwrapped with getOrThrow and cast to
     * ChannelActionBase; any exception on the way, a failed cast included, becomes a Failure that
     * posts the load-failed event.
     */
    private fun loadSerialActions(serialId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<ActionsResult.ChannelActionBase> = try {
                Result.Success(
                    (getActionsUseCase.execute(
                        GetActionsUseCase.Param(serialId, drmInteractor.getAccessToken())
                    ) as Result<*>).getOrThrow() as ActionsResult.ChannelActionBase
                )
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            when (result) {
                is Result.Failure -> postLoadFailed(result.exception)
                is Result.Success -> {
                    Log.d(TAG, "loadSerialActions SUCCESS: ${result.value}")
                    onSerialActionsLoaded(result.value)
                }
            }
        }
    }

    /**
     * When no season has episodes, ifEmpty turns the empty list into null, so updateSelection
     * posts no seasons; e.g. three seasons with an empty middle one keep two.
     */
    private fun cacheSerialWithSeasons(serialData: SerialWithSeason) {
        Log.d(TAG, "cache: serialDataItem: $serialData")
        // only seasons that contain episodes are kept
        val seasons = (serialData as? SerialWithSeason)?.seasons
            ?.filter { !it.episodes.isNullOrEmpty() }
            ?.ifEmpty { null }
        storeSerialData(MelneNiaItem.WithSeasonItem(serialData, null, seasons, null))
    }

    /**
     * Recommendations are taken only when the serial also implements RecommendationItem; otherwise
     * they are null.
     */
    private fun cacheSerialWithoutSeasons(serialData: SerialWithEpisodes) {
        storeSerialData(
            MelneNiaItem.WithoutSeasonItem(
                serialData,
                (serialData as? RecommendationItem)?.recommendations,
                persons = null
            )
        )
    }

    /**
     * A Success carrying null actions is treated as an error, and showErrorMessage also hides the
     * spinner.
     */
    private fun handleEpisodeActionResult(
        episodeId: String?,
        isSeasonBuyAndWatch: Boolean,
        result: Result<ActionsInfo?>
    ) {
        when (result) {
            is Result.Failure -> {
                Log.d(TAG, "FAILURE checkEpisodeActions: ${result.exception}")
                showErrorMessage(result.exception)
            }

            is Result.Success -> {
                val actions = result.value
                Log.d(TAG, "SUCCESS checkEpisodeActions: $actions")
                if (actions == null) {
                    showErrorMessage(IllegalStateException(resourcesProvider.getStringValue(R.string.error)))
                } else {
                    onSuccessLoadEpisodeAction(episodeId, isSeasonBuyAndWatch, actions)
                }
            }
        }
    }

    /**
     * The flag is checked and set on the caller's thread; the request and its handling run on IO,
     * and the completion handler clears the flag on success, failure or cancellation.
     */
    private fun startEpisodeActionLoad(episode: TvodItem) {
        if (!isActionLoading) {
            isActionLoading = true
            _loadingLiveData.postValue(true)
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    Log.d(TAG, "loadActionForEpisode: episode isSeasonBuyAndWatch: ${episode.isPurchasable}")
                    handleEpisodeActionResult(
                        episode.id,
                        episode.isPurchasable,
                        getActionUseCase.request(
                            SerialsUseCase.Param(getDrmCode(), episode.id, AppConfig.INSTANCE.enabledServices)
                        ) as Result<ActionsInfo?>
                    )
                }
            }.invokeOnCompletion {
                isActionLoading = false
            }
        }
    }

    /**
     * A failure posts the same load-failed event as a failed serial load; a null list posts
     * nothing.
     */
    private fun handleWatchPointsResult(result: Result<List<WatchPoint>?>) {
        when (result) {
            is Result.Failure -> {
                Log.d(TAG, "FAILURE checkLastWatchPoints: ${result.exception}")
                postLoadFailed(result.exception)
            }

            is Result.Success -> {
                Log.d(TAG, "SUCCESS checkLastWatchPoints: ${result.value}")
                result.value?.let { _lastWatchPoints.postValue(it) }
            }
        }
    }

    /**
     * Combines three parts into one PlayerConfigurationImpl: UI config from the episode and serial
     * title, streaming config, and statistics config.
     */
    private fun createPlayerConfig(
        episode: TvodItem?,
        adsUrl: String?,
        streamUrl: String?,
        ordinal: Int?,
        vodId: String?,
        timestamps: List<Serializable?>?
    ): PlayerConfigurationImpl {
        val playerUiConfig = serialEpisodeToPlayerUiConfig(
            ConfigMapper.Param(
                episode = episode,
                filmName = serialItem?.serialTitle
            )
        )

        // Duration is parsed by mapperIsoDuration from the episode's duration; with no episode or
        // no duration it is 0L.
        val duration = episode?.duration?.let { mapperIsoDuration.parseDuration(it) } ?: 0L
        val streamingConfig = streamingConfigBuilder.createConfiguration(
            adsUrl,
            false,
            null,
            streamUrl,
            ordinal,
            timestamps.orEmpty().filterIsInstance<Serializable>(),
            duration
        )
        val statisticConfig = createStatisticConfig(
            episode = episode,
            vodId = vodId.orEmpty(),
            serialId = payload?.serialId
        )

        return PlayerConfigurationImpl(streamingConfig, playerUiConfig, statisticConfig)
    }

    /**
     * The statistic's second field falls back to the serial item's id when no episode was found.
     */
    private fun createStatisticConfig(
        episode: TvodItem?,
        vodId: String,
        serialId: String?,
    ) = PlayerStatisticConfiguration(
        vodId,
        episode?.id ?: serialItem?.id,
        serialId,
        episode?.title
    )

    /**
     * Looks up the episode in serialsRepository by id, builds the configuration, then hands it to
     * the age-rating check instead of opening the player directly.
     */
    private fun openPlayerForEpisode(
        streamUrl: String?,
        adsUrl: String?,
        ordinal: Int?,
        vodId: String?,
        episodeId: String?,
        timestamps: List<Serializable?>?,
    ) {
        val playerConfig = createPlayerConfig(
            episode = findEpisode(episodeId),
            adsUrl = adsUrl,
            streamUrl = streamUrl,
            ordinal = ordinal,
            vodId = vodId,
            timestamps = timestamps
        )

        checkAgeRatingAndWatch(PlayerConfigurationHolder(playerConfig))
    }

    /**
     * Builds a cinema-banner ad URL for the given content id; it is used only for AVOD episodes.
     */
    private fun getBannerText(adCode: String?) =
        adsInteractorWrapper.buildAdUrl(BannerType.CINEMA_BANNER, adCode)

    /**
     * Suspends while the connectivity helper refreshes, and returns the resulting state to
     * runIfDrmOk.
     */
    private suspend fun fetchSignalStatus() =
        ottSignalStatusHelper.refreshState()

    // Empty actions carrying only an error text, used when the serial actions could not be read
    private fun buildDefaultActions(): VodActions = VodActionsImpl.createEmpty().copy(
        text = resourcesProvider.getStringValue(R.string.unknown_error)
    )

    /**
     * A null id returns null without calling the repository.
     */
    private fun findEpisode(episodeId: String?): TvodItem? {
        return episodeId?.let { serialsRepository.findEpisode(it) }
    }

    /**
     * adUrl is filled only when the actions include AVOD; isViewingStarted defaults to false, and
     * missing timestamps become an empty list.
     */
    private fun buildEpisodeWatchItem(
        episodeId: String?,
        actions: ActionsInfo?,
    ): EpisodeWatchItemImpl {
        return EpisodeWatchItemImpl(
            episodeId = episodeId,
            streamUrl = actions?.streamUrl,
            contentId = actions?.contentId,
            isViewingStarted = actions?.isViewingStarted ?: false,
            startWatchSecond = actions?.startWatchSecond,
            adUrl = if (actions?.actions?.contains(TvodAction.AVOD) == true) {
                getBannerText(actions.contentId)
            } else {
                null
            },
            streamTimestamps = actions?.streamTimestamps.orEmpty()
        )
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = SerialEpisodesViewModel::class.java.simpleName
    }

}
