/*
 * Backs the more-info screen of a serial: it loads the serial's content card, its actions and its
 * watch history points, and turns them into LiveData for the UI and player or buy requests.
 * setMoreInfoPayload must run first, because refreshData, refreshActions, refreshLastWatchPoints,
 * getVodObject and sendScreenOpened all read the lateinit payloadCache. loadData fetches watch
 * points and the card on Dispatchers.IO. The card is cached as a SerialItem with or without
 * seasons, which feeds dtoSeriesItem and the base class's persons, recommendations and show data.
 * Actions from refreshActions are stored in the cached item by getVodObject and later drive
 * playback. Episode clicks fetch per-episode actions and either ask for a buy-or-ad dialog or post
 * a Watch request built by createWatchItem.
 */
package com.zenrorio.feature.moreinfo.pages.serials

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.BaseFragmentMoreInfoVodViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.feature.vod.serials.model.DTOSeriesItem
import com.zenrorio.feature.vod.serials.model.SerialItem
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia
import com.zenrorio.feature.watch.history.model.EpisodeWatchItem
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.serials.contentcard.GetActionUseCase
import com.zenrorio.serials.contentcard.GetSerialContentCardDataUseCase
import com.zenrorio.serials.contentcard.GetSerialWatchHistoryPointsUseCase
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.serials.repo.SerialsRepository
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.StreamTimestampResp
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.attributes.SeasonActionImpl
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Some dependencies are only handed to BaseFragmentMoreInfoVodViewModel, while the ones kept as
 * properties are used directly by the serial-specific loading, mapping and playback code below.
 */
class FragmentMoreInfoSerialsViewModel(
    val getSerialActionUseCase: GetActionsUseCase,
    val getActionUseCase: GetActionUseCase,
    val getWatchHistoryPointsUseCase: GetSerialWatchHistoryPointsUseCase,
    val getSerialContentCardData: GetSerialContentCardDataUseCase,
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapperImpl,
    private val serialEpisodeToPlayerUiConfig: SerialEpisodeToPlayerUiConfig,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val serialsRepository: SerialsRepository,
    connectionExceptionToString: ConnectionExceptionToString,
    private val settingsRepository: SettingsRepository,
    private val streamingConfigBuilder: StreamingConfigBuilder,
    addFavoritesUseCase: AddFavoritesUseCase,
    removeFavoritesUseCase: RemoveFavoritesUseCase,
    drmInteractor: DrmInteractor,
    statisticSender: StatisticSender,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger
) : BaseFragmentMoreInfoVodViewModel(
    addFavoritesUseCase,
    removeFavoritesUseCase,
    resourcesProvider,
    logger,
    ottSignalStatusHelper,
    statisticSender,
    drmInteractor,
    getSerialActionUseCase,
    connectionExceptionToString
) {
    /**
     * Null until a content card loads successfully; every reader tolerates null and then falls
     * back to cached stream data, empty strings or no action.
     */
    private var cache: SerialItem? = null
    /**
     * Lets loadActionForEpisode run only one episode-action request at a time; it is reset in that
     * job's completion handler.
     */
    private var episodeActionLoadingInProgress = false
    /**
     * Holds the screen payload; reading it before setMoreInfoPayload throws, which is why
     * payloadMetadataId checks isInitialized first; getVodObject clears its seasonNumber after the
     * first use.
     */
    private lateinit var payloadCache: MoreInfoPayload.Serial

    override val logTag: String = TAG

    /**
     * Carries either the filtered season list with a focus index, the header episodes of a serial
     * without seasons, or one season's episodes; onSeasonSelected can post null here.
     */
    private val dtoSeriesItemMutable: MutableLiveData<DTOSeriesItem> =
        MutableLiveData()
    /**
     * Exposed as vodDataObserver; filled by onCommonDataReceived with trailer URL, show id, film
     * name and vertical poster.
     */
    private val vodDataObserverMutable: MutableLiveData<IMoreInfoObjectVod?> =
        SingleLiveEvent()
    /**
     * Written only by getVodObject, and only when no season focus was requested by the payload.
     */
    private val melneNiaMutable: MutableLiveData<SeriesMelneNia?> =
        MutableLiveData()
    /**
     * Set to true when refreshActions starts a load and to false when that job completes.
     */
    private val isSeasonUpdateInProgressMutable: MutableLiveData<Boolean> =
        SingleLiveEvent()
    /**
     * Posted true after every updateActions call, including when no serial is cached yet.
     */
    private val updateEpisodeRowMutable: MutableLiveData<Boolean> =
        MutableLiveData()
    /**
     * Receives the watch item of an episode marked isSeasonBuyAndWatch instead of opening the
     * player directly.
     */
    private val buyOrAdWatchDialogMutable: MutableLiveData<EpisodeWatchItemImpl?> =
        MutableLiveData()
    /**
     * Emptied before each history result is applied, so a failed fetch leaves observers with an
     * empty list.
     */
    private val lastWatchPointsMutable: MutableLiveData<List<LastWatchPoint>> = SingleLiveEvent()

    val lastWatchPoints: LiveData<List<LastWatchPoint>> = lastWatchPointsMutable
    val buyOrAdWatchDialog: LiveData<EpisodeWatchItemImpl?> = buyOrAdWatchDialogMutable
    val updateEpisodeRow: LiveData<Boolean> = updateEpisodeRowMutable
    val isSeasonUpdateInProgress: LiveData<Boolean> = isSeasonUpdateInProgressMutable
    val melneNia: LiveData<SeriesMelneNia?> = melneNiaMutable
    override val vodDataObserver: LiveData<IMoreInfoObjectVod?> = vodDataObserverMutable
    val dtoSeriesItem: LiveData<DTOSeriesItem> = dtoSeriesItemMutable

    /**
     * compareAndSet on these flags makes a second refresh call, made while a fetch is still
     * running, return without launching anything.
     */
    private val isActionsRefreshing: AtomicBoolean = AtomicBoolean(false)
    private val isLastWatchPintsRefreshing: AtomicBoolean = AtomicBoolean(false)

    /**
     * Uses the actions of the cached stream object and returns null when none are cached; a serial
     * without seasons passes no season offers.
     */
    private fun buildBuyItemForEpisodeFilm(data: SerialItem.WithoutSeason): BuyItem.VodBuy.FilmBuyItem? {
        return cacheVodStreamObject?.actions?.let {
            buildSerialBuyItem(data, it, null)
        }
    }

    /**
     * Returns null when no actions are cached; otherwise it adds season offers next to the
     * serial-level offers.
     */
    private fun buildBuyItemForSeasonSerial(data: SerialItem.WithSeason): BuyItem.VodBuy.SerialBuyItem? {
        return cacheVodStreamObject?.actions?.let { action ->
            val seasonOffers = data.seasons?.let { seasonList ->
                val filteredActions = action.seasons?.filter { it.offerGroups?.isNotEmpty() == true } ?: emptyList()
                // Pairs each serial season with the action seasons sharing its id. Example:
                // seasons A and B, with action season A having offers and B having none, give one
                // offer item, for A; a missing data.seasons gives null.
                seasonList.map { season ->
                    filteredActions.filter { season.id == it.id }.map {
                        // An action season that is not a SeasonActionImpl still yields an item,
                        // but with a null action.
                        BuyItem.SeasonOfferItem(season.id, season.seasonNumber, it as? SeasonActionImpl)
                    }
                }
            }?.flatten()

            buildSerialBuyItem(data, action, seasonOffers)
        }
    }

    /**
     * Missing action text becomes an empty string, the vertical poster wins over the regular
     * poster, and isNeedAuthOnBuy comes from the base class.
     */
    private fun buildSerialBuyItem(
        serial: SerialItem,
        action: VodActions,
        seasonsOfferItems: List<BuyItem.SeasonOfferItem>?
    ) = BuyItem.VodBuy.SerialBuyItem(
        serial.id,
        action.text ?: "",
        action.balance,
        action.balanceMessage,
        action.offerGroups?.filterIsInstance<OfferGroupImpl>(),
        serial.verticalPosterUrl ?: serial.posterUrl,
        serial.filmName,
        seasonsOfferItems,
        isNeedAuthOnBuy
    )

    /**
     * Only seasons that have episodes are kept; if none remain, seasons becomes null, so no season
     * list is posted, but the item is still cached.
     */
    private fun cache(item: SerialContentDataImpl.SerialWithSeasonImpl) {
        val serialWithSeason = SerialItem.WithSeason(
            item,
            seasons = item.seasons?.filter { it.episodes?.isNotEmpty() == true }
                ?.takeIf { it.isNotEmpty() },
            recommendations = (item as? RecommendationItem)?.recommendations,
            persons = item.persons
        )
        serialWithSeason.seasons?.also { seasonList ->
            val seasonIndex = getSeasonToFocusIndex(seasonList)
            logger.d(TAG, "cache(): seasonIndex = $seasonIndex")
            dtoSeriesItemMutable.postValue(
                DTOSeriesItem.SeasonItem(
                    seasonList,
                    seasonIndex
                )
            )
        }

        storeCommonAndUpdateCache(serialWithSeason, item)
    }

    /**
     * A serial without seasons exposes its episodes at once; nothing is posted when it has none.
     */
    private fun cache(item: SerialContentDataImpl.SerialWithoutSeasonImpl) {
        val serialWithoutSeason = SerialItem.WithoutSeason(
            item,
            recommendations = (item as? RecommendationItem)?.recommendations,
            persons = item.persons
        )
        serialWithoutSeason.episodes?.also {
            dtoSeriesItemMutable.postValue(DTOSeriesItem.HeaderEpisodeItem(it))
        }
        storeCommonAndUpdateCache(serialWithoutSeason, item)
    }

    /**
     * Runs on the IO dispatcher inside loadActionForEpisode, so all UI updates here go through
     * postValue.
     */
    private fun checkEpisodeActions(
        episodeId: String?,
        isSeasonBuyAndWatch: Boolean,
        actionUseCase: CoroutineResult<VodActions>
    ) {
        when (actionUseCase) {
            is CoroutineResult.Failure -> {
                logger.e(TAG, "FAILURE checkEpisodeActions: ${actionUseCase.value}")
                // Any failure of the episode-action request is shown as the general DRM error
                // text, whatever the cause.
                showDialogError(resourcesProvider.getString(R.string.auth_err_drm_general_error))
            }

            is CoroutineResult.Success -> {
                logger.d(TAG, "SUCCESS checkEpisodeActions: ${actionUseCase.value}")
                // A success without a value ends silently, with no dialog and no player.
                actionUseCase.value?.also {
                    onSuccessLoadEpisodeAction(episodeId, isSeasonBuyAndWatch, it)
                }
            }
        }
    }

    private fun checkGettingSerialCardResult(serialContentCardData: CoroutineResult<SerialContentDataImpl>) {
        when (serialContentCardData) {
            is CoroutineResult.Failure -> {
                // The failure Throwable is passed on as is; onLoadContentFailed decides between
                // storing it and showing a dialog.
                onLoadContentFailed(serialContentCardData.value)
            }

            is CoroutineResult.Success -> {
                onSuccessLoadContent(serialContentCardData.value)
            }
        }
    }

    private fun checkLastWatchPoints(watchHistoryPointsUseCase: CoroutineResult<List<LastWatchPoint>>) {
        // The reset comes before the result check, so observers see an empty list and then, on
        // success, the new points.
        resetLastWatchPoints()
        when (watchHistoryPointsUseCase) {
            is CoroutineResult.Failure -> {
                logger.e(TAG, "FAILURE checkLastWatchPoints: ${watchHistoryPointsUseCase.value}")
            }

            is CoroutineResult.Success -> {
                watchHistoryPointsUseCase.value?.also {
                    onSuccessLoadLastWatchPoints(it)
                }
            }
        }
    }

    /**
     * Without an episode, the metadata id falls back to the serial id, and the parent id is always
     * the cached serial id, null when nothing is cached.
     */
    private fun createEpisodeStatisticConfiguration(
        episode: Episode?,
        contentId: String?
    ) = PlayerStatisticConfiguration(
        contentId = contentId.orEmpty(),
        metadataId = episode?.id ?: cache?.id,
        parentMetadataId = cache?.id
    )

    /**
     * Combines stream, player UI and statistic settings into one configuration; the trailer URL
     * always comes from the cached stream object, not from the arguments.
     */
    private fun createPlayerConfigurationForEpisode(
        episode: Episode?,
        adUrl: String?,
        isTrailer: Boolean,
        streamUrl: String?,
        startWatchSecond: Int?,
        contentId: String?,
        error: AppException?,
        streamTimestamps: List<StreamTimestampResp>
    ): PlayerConfigurationImpl {

        return PlayerConfigurationImpl(
            streamConfiguration = streamingConfigBuilder.createEpisodeStreamConfiguration(
                adUrl,
                isTrailer,
                cacheVodStreamObject?.trailerUrl,
                streamUrl,
                startWatchSecond,
                streamTimestamps
            ),
            playerUiConfiguration = serialEpisodeToPlayerUiConfig(
                SerialEpisodeToPlayerUiConfig.Param(
                    episode,
                    cache?.filmName,
                    error
                )
            ),
            statisticConfiguration = createEpisodeStatisticConfiguration(
                episode,
                contentId ?: (cacheVodStreamObject?.contentId ?: "")
            )
        )
    }

    /**
     * The defaults target the playback episode of the cached actions, so createTrailerWatchItem
     * only needs to set isTrailer; the result is posted as a Watch user action.
     */
    private fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        episodeId: String? = cache?.vodActionsCache?.playbackEpisodeId,
        error: AppException? = null,
        streamTimestamps: List<StreamTimestampResp> = emptyList()
    ) {
        // Null when no episode id is known; otherwise the repository lookup decides.
        val episode = getEpisodeById(episodeId)

        val playerConfiguration = createPlayerConfigurationForEpisode(
            episode, adUrl, isTrailer, streamUrl, startWatchSecond, contentId, error, streamTimestamps
        )

        userActionMutable.postValue(Watch(playerConfiguration))
    }

    private fun getAdsUrl(contentId: String?) = adsInteractorWrapper.buildAdsUrl(
        AdsPlace.CINEMA_BANNER,
        contentId
    )

    /**
     * Builds the continue-watching label from the season, episode and part numbers of the actions;
     * an empty label falls back to the film name, then to an empty string.
     */
    private fun getMelneNiaString(actions: VodActions): String {
        return episodeToEpisodeNameMapper(
            EpisodeToEpisodeNameMapper.Param(
                EpisodeToEpisodeNameMapper.NamePosition.CONTINUE_WATCH,
                actions.continueSeasonNumber, actions.continueEpisodeNumber, actions.continueEpisodePart
            )
        ).takeUnless { it.isEmpty() } ?: (cache?.filmName ?: "")
    }

    /**
     * Supplies the DRM domain code as the first parameter of each episode-action request.
     */
    private fun getDreId(): String {
        return drmInteractor.getDomainCode()
    }

    private fun getEpisodeById(episodeId: String?): Episode? {
        return episodeId?.let { serialsRepository.getEpisodeById(it) }
    }

    /**
     * The ad URL is built only when the action list contains AVOD. The error is only requested
     * when withError is set, and it uses the action error's code, or -1 when there is none,
     * together with its title.
     */
    private fun getEpisodeWatchItem(
        episodeId: String?,
        actions: VodActions?,
        withError: Boolean = false
    ): EpisodeWatchItemImpl {
        return EpisodeWatchItemImpl(
            episodeId,
            actions?.streamUrl,
            actions?.contentId,
            actions?.isViewingStarted ?: false,
            actions?.startWatchSecond,
            actions?.let { if (it.actions?.contains(TvodAction.AVOD) == true) getAdsUrl(it.contentId) else null },
            streamTimestamps = actions?.streamTimestamps ?: emptyList(),
            error = withError.then(
                AppException.InAppError.HttpException(
                    actions?.error?.code ?: -1,
                    actions?.error?.title,
                    null
                )
            )
        )
    }

    /**
     * Returns the index of the first season whose number equals the payload's seasonNumber.
     * Example: payload season 3 with seasons numbered 1, 2, 3 gives 2. A missing payload number, a
     * null list or no match gives -1.
     */
    private fun getSeasonToFocusIndex(seasons: List<Season>?): Int {
        payloadCache.seasonNumber?.also { seasonNumber ->
            seasons?.firstOrNull {
                seasonNumber == it.seasonNumber
            }?.also {
                return seasons.indexOf(it)
            }
        }
        return -1
    }

    /**
     * Ignores clicks while the serial's actual action is NONE or unknown. The cached playback
     * episode is played from cached actions without a request, and other episodes fetch their own
     * actions.
     */
    private fun loadActionForEpisode(episode: Episode) {
        val actualAction = cache?.actualAction ?: TvodAction.NONE

        if (actualAction == TvodAction.NONE) {
            return
        }

        if (episode.id == cache?.vodActionsCache?.playbackEpisodeId) {
            openPlayerForPlayback()
            return
        }
        // A click that arrives while a request is running is dropped, not queued.
        if (!episodeActionLoadingInProgress) {
            episodeActionLoadingInProgress = true
            showProgressBar()
            viewModelScope.launch {
                // The use case call and its result handling run on IO, off the main thread where
                // viewModelScope.launch starts.
                withContext(Dispatchers.IO) {
                    checkEpisodeActions(
                        episode.id,
                        episode.isSeasonBuyAndWatch,
                        getActionUseCase.invoke(
                            GetActionUseCase.Param(
                                getDreId(),
                                episode.id,
                                "avod,buy"
                            )
                        )
                    )
                }
            }.invokeOnCompletion {
                // Completion handlers run after success, failure or cancellation, so the guard
                // flag and the progress bar are always released.
                episodeActionLoadingInProgress = false
                hideProgressBar()
            }
        }
    }

    /**
     * Posts ratings, a basic VOD object and the show when present; the VOD object carries a null
     * first field and an empty show id when showId is null.
     */
    private fun onCommonDataReceived(
        showId: String?,
        show: Show?,
        data: CommonVodMetadata,
        ratings: List<Rating>
    ) {
        ratingsMutable.postValue(ratings)
        vodDataObserverMutable.postValue(
            MoreInfoObjectVodImpl(
                null,
                data.trailerUrl,
                showId.orEmpty(),
                data.filmName,
                data.verticalPosterUrl
            )
        )
        show?.also { showMutable.postValue(it) }
    }

    /**
     * An AppException is kept in the base error property for later click handling, while any other
     * Throwable is mapped to text and shown in a dialog at once.
     */
    private fun onLoadContentFailed(value: Throwable) {
        if (value is AppException) {
            error = value
        } else {
            showDialogError(connectionExceptionToString.map(value))
        }
    }

    private fun onSuccessLoadContent(value: SerialContentDataImpl) {
        // refreshActions only launches its load, so the caching below does not wait for it;
        // storeCommonAndUpdateCache then re-applies any actions that are already cached.
        refreshActions()
        when (value) {
            is SerialContentDataImpl.SerialWithSeasonImpl -> {
                cache(value)
            }

            is SerialContentDataImpl.SerialWithoutSeasonImpl -> {
                cache(value)
            }

            else -> onLoadContentFailed(AppException.InternetServerException.NoInternetConnectionException)
        }
    }

    /**
     * An action error shows its detail, and a NONE action shows its text; both stop here.
     * Otherwise season-buy episodes go to the buy-or-ad dialog and other episodes go straight to
     * the player.
     */
    private fun onSuccessLoadEpisodeAction(
        episodeId: String?,
        isSeasonBuyAndWatch: Boolean,
        actions: VodActions
    ) {
        if (actions.error != null) {
            actions.error?.detail?.also { showDialogError(it) }
            return
        }

        if (actions.actions?.contains(TvodAction.NONE) == true) {
            actions.text?.also { showDialogError(it) }
            return
        }

        val watchItem = getEpisodeWatchItem(episodeId, actions)
        if (isSeasonBuyAndWatch) {
            buyOrAdWatchDialogMutable.postValue(watchItem)
        } else {
            openPlayerForEpisodeWatchItem(watchItem)
        }
    }

    private fun onSuccessLoadLastWatchPoints(watchPoints: List<LastWatchPoint>) {
        updateLastWatchPoints(watchPoints)
    }

    private fun openPlayerForPlayback(withError: Boolean = false) {
        // The local copy keeps one snapshot of the cache for both the episode id and the actions.
        val cache = cache
        val episodeId = cache?.vodActionsCache?.playbackEpisodeId
        openPlayerForEpisodeWatchItem(getEpisodeWatchItem(episodeId, cache?.vodActionsCache, withError))
    }

    /**
     * Nothing is requested when the payload has no metadata id, but the progress bar is still
     * hidden on completion.
     */
    private fun refreshData() {
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            logger.d(TAG, "payload metadata id: ${payloadCache.metadataId}")
            payloadCache.metadataId?.also {
                checkGettingSerialCardResult(
                    getSerialContentCardData(
                        GetSerialContentCardDataUseCase.Param(it)
                    )
                )
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    private fun resetLastWatchPoints() {
        lastWatchPointsMutable.postValue(emptyList())
    }

    /**
     * The field must be assigned before updateActions, which reads this.cache. The cached stream
     * actions are passed on at the end so that actions loaded before the card are applied as well.
     */
    private fun storeCommonAndUpdateCache(cache: SerialItem, item: SerialContentDataImpl) {
        onPersons(cache.persons)
        cache.recommendations?.also {
            onRecommendations(cache.recommendationsListName, it)
        }
        this.cache = cache
        updateActions()
        onCommonDataReceived(item.showId, item.show, item, item.ratings ?: emptyList())
        cacheVodStreamObject?.actions?.also { onActionsReceived(it) }
    }

    /**
     * Lets the cached seasons or episodes take in the latest actions, then asks the episode row to
     * redraw.
     */
    private fun updateActions() {
        when (val cache = cache) {
            is SerialItem.WithSeason -> {
                cache.updateSeasonActions()
            }

            is SerialItem.WithoutSeason -> {
                cache.updateEpisodeActions()
            }

            null -> Unit
        }

        updateEpisodeRowMutable.postValue(true)
    }

    private fun updateLastWatchPoints(watchPoints: List<LastWatchPoint>) {
        lastWatchPointsMutable.postValue(watchPoints)
    }

    override fun createTrailerWatchItem() {
        createWatchItem(isTrailer = true)
    }

    /**
     * The base handling runs first, and the actions it produces are then applied to the cached
     * seasons or episodes.
     */
    override fun doOnSuccessActions(action: ActionsMapper.ActionsResult) {
        super.doOnSuccessActions(action)
        updateActions()
    }

    /**
     * Null until the content card is cached, whereas payloadMetadataId is known from the payload.
     */
    override val metadataId: String?
        get() = cache?.id

    override val payloadMetadataId: String?
        get() = if (::payloadCache.isInitialized) payloadCache.metadataId else null

    /**
     * needToFocus is true when the payload requested no season, or none matched. Clearing
     * seasonNumber makes every later call return -1. Example: payload season 2 present at index 1
     * gives no focus on buttons the first time and focus on buttons afterwards.
     */
    override fun getVodObject(action: VodActions): VodStreamObject {
        val cache = cache
        val seasonIndex = getSeasonToFocusIndex((cache as? SerialWithSeason)?.seasons)
        val needToFocus = seasonIndex < 0
        payloadCache = payloadCache.copy(seasonNumber = null)

        var melneNiaString: String? = null
        cache?.also {
            // Stores the actions on the cached item; playback, episode clicks and the buy builders
            // read them from here.
            it.vodActionsCache = action
            if (action.isViewingStarted == true) {
                if (needToFocus) {
                    // The cached serial item itself is posted as the position to continue from
                    // when viewing has started.
                    melneNiaMutable.postValue(it)
                }
                melneNiaString = getMelneNiaString(action)
            } else {
                if (needToFocus) {
                    // When viewing has not started, the first episode, index 0, is posted as the
                    // position.
                    melneNiaMutable.postValue(object : SeriesMelneNia {
                        override val episodeIndex: Int = 0
                    })
                }
            }
        }

        // startWatchSecond is passed in the melneNia slot of mapToVodObject.
        return mapToVodObject(
            action,
            action.startWatchSecond,
            action.isViewingStarted,
            melneNiaString,
            needToFocus
        )
    }

    /**
     * Watch points are requested before the card; the two run as separate coroutines.
     */
    override fun loadData() {
        refreshLastWatchPoints()
        refreshData()
    }

    /**
     * The show id is read from the current show value, so it stays empty until
     * onCommonDataReceived has posted a show; a missing price becomes 0.0 and a missing favorite
     * flag false.
     */
    override fun mapToVodObject(
        action: VodActions,
        melneNia: Int?,
        viewingStarted: Boolean?,
        melneNiaString: String?,
        shouldSetInitialFocusOnButtons: Boolean
    ): VodStreamObject {
        val cache = cache
        return VodStreamObject(
            cache?.trailerUrl,
            action.streamUrl,
            action.contentId,
            action,
            showMutable.value?.showId ?: "",
            action.text,
            action.error,
            action.minPrice ?: 0.0,
            action.isFavorite ?: false,
            melneNia,
            viewingStarted,
            melneNiaString,
            shouldSetInitialFocusOnButtons
        )
    }

    /**
     * The ad-supported watch button takes the same path as the regular watch button.
     */
    override fun onActionAdWatchClicked() {
        onActionWatchClicked()
    }

    /**
     * The buy item type follows the cached serial variant; nothing is posted when no serial or no
     * actions are cached.
     */
    override fun onActionBuyClicked() {
        val buyItem = when (val cache = cache) {
            is SerialItem.WithSeason -> {
                buildBuyItemForSeasonSerial(cache)
            }

            is SerialItem.WithoutSeason -> {
                buildBuyItemForEpisodeFilm(cache)
            }

            else -> null
        }
        buyItem?.also {
            userActionMutable.postValue(Buy(it))
        }
    }


    /**
     * Error codes are read from the error kept by onLoadContentFailed or by the base class; 1002
     * opens the player with an item carrying the action error.
     */
    override fun onActionWatchClicked() {
        val errorWithCode = error as? ErrorWithCode
        if (errorWithCode != null) {
            // Other error codes leave the click without action
            when (errorWithCode.code) {
                1001 -> openAuthPage()
                1002 -> openPlayerForPlayback(true)
            }
        } else {
            openPlayerForPlayback()
        }
    }

    /**
     * The order of the branches matters: isSeasonBuyAndWatch wins over BUY, and WATCH together
     * with any ErrorWithCode opens the auth page whatever the code is. WATCH without an error and
     * every other action fetch episode actions.
     */
    fun onEpisodeClicked(episode: Episode) {
        when {
            episode.isSeasonBuyAndWatch -> {
                loadActionForEpisode(episode)
            }

            episode.mainTvodAction == TvodAction.BUY -> {
                onActionBuyClicked()
            }

            episode.mainTvodAction == TvodAction.WATCH && error is ErrorWithCode -> {
                openAuthPage()
            }

            episode.mainTvodAction == TvodAction.NONE -> {
                logger.e(TAG, "onEpisodeClicked ${episode.mainTvodAction}")
            }

            else -> {
                loadActionForEpisode(episode)
            }
        }
    }

    /**
     * Posts null when the season has no episode list.
     */
    fun onSeasonSelected(season: Season) {
        dtoSeriesItemMutable.postValue(
            season.episodes?.let { DTOSeriesItem.EpisodeItem(it) }
        )
    }

    /**
     * The episode id is taken only from EpisodeWatchItem instances and the error only from
     * EpisodeWatchItemImpl; timestamps of other types are dropped.
     */
    fun openPlayerForEpisodeWatchItem(watchItem: FilmWatchItem) {
        createWatchItem(
            false,
            watchItem.streamUrl,
            watchItem.adUrl,
            watchItem.startWatchSecond,
            watchItem.contentId,
            (watchItem as? EpisodeWatchItem)?.episodeId,
            (watchItem as? EpisodeWatchItemImpl)?.error,
            watchItem.streamTimestamps.filterIsInstance<StreamTimestampResp>()
        )
    }

    /**
     * Also called from onSuccessLoadContent, so a call made while a refresh is running is ignored.
     */
    fun refreshActions() {
        if (isActionsRefreshing.compareAndSet(false, true)) {
            isSeasonUpdateInProgressMutable.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                // Without a payload metadata id nothing is loaded, but the flag and the progress
                // state are still reset on completion.
                payloadCache.metadataId?.also { metadataId ->
                    loadActions(metadataId)
                }
            }.invokeOnCompletion {
                isActionsRefreshing.set(false)
                isSeasonUpdateInProgressMutable.postValue(false)
            }
        }
    }

    fun refreshLastWatchPoints() {
        // The settings check is evaluated before compareAndSet. Points are fetched only when no
        // fetch is running and isProDgEnabled is true.
        if (settingsRepository.isProDgEnabled && isLastWatchPintsRefreshing.compareAndSet(false, true)) {
            viewModelScope.launch(Dispatchers.IO) {
                // With no metadata id no fetch runs, so the existing points stay as they were, and
                // the flag is still cleared.
                payloadCache.metadataId?.also { metadataId ->
                    checkLastWatchPoints(
                        getWatchHistoryPointsUseCase(
                            GetSerialWatchHistoryPointsUseCase.Param(metadataId)
                        )
                    )
                }
            }.invokeOnCompletion {
                isLastWatchPintsRefreshing.set(false)
            }
        }
    }

    fun sendScreenOpened() {
        // Reads payloadCache, so setMoreInfoPayload must have been called first.
        sendStatistic(
            MoreInfoVodStatistic.ScreenOpened(
                id = payloadCache.metadataId,
            )
        )
    }

    /**
     * Must run before loadData, refreshActions or sendScreenOpened; each later call replaces the
     * payload, including its requested season.
     */
    fun setMoreInfoPayload(moreInfoVodFragment: MoreInfoPayload.Serial) {
        payloadCache = moreInfoVodFragment
    }

    companion object {
        private const val TAG = "FragmentMoreInfoSerialsViewModel"
    }
}
