package app.moreinfo.serial

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.R
import app.actions.GetActionsUseCase
import app.ads.AdScheduler
import com.zenrorio.tools.helpers.constant.BannerType
import app.ads.SettingsRepository
import app.auth.session.SessionService
import domain.parental.BuyAction
import app.buy.FilmWatchItemHolder
import app.buy.VodObject
import app.common.android.ResourceHelper
import app.config2.AppConfig
import errors.ConnectionErrorMessageProvider
import app.connectivity.OttSignalStatusHelper
import app.history2.WatchHistoryItem
import app.melnenia.MelneNiaItem
import app.melnenia.ContentItem2 as EpisodeListState
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia as SeasonAware
import app.error.DurationCodec
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.contentcard.model.Show as ItemMetadata
import app.player.launch.PlaybackTimeTracker
import player.config.ConfigMapper
import app.result.Result
import app.serials.EpisodesRepository
import app.serials.SerialContentCardUseCase
import app.serials.SerialsUseCase
import app.serials.WatchHistoryPointsUseCase
import app.title.TitleFormatter
import uiaction.UiAction
import app.util2.ifTrue
import app.vod.actions.ActionEvent
import com.zenrorio.vod.actions.model.VodActions as VodItem
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem as ExtraInfoHolder
import com.zenrorio.serials.contentcard.model.season.Season
import app.vod.metadata.Series
import tvod.TvodItem
import app.vod.metadata.VodItem as VodMetadataItem
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.watch.history.model.EpisodeWatchItem
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.attributes.SeasonActionImpl
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import feature.vodinfo.MoreInfoPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import statistics.StatisticSender
import java.util.concurrent.atomic.AtomicBoolean

/**
 * More Info view model for serials.
 *
 * Loads the serial card, its seasons/episodes, watch history points and episode actions,
 * and opens the player or the buy screen.
 */
class SerialMoreInfoViewModel(
    getSerialActionUseCase: GetActionsUseCase,
    val getActionUseCase: SerialsUseCase,
    val getWatchHistoryPointsUseCase: WatchHistoryPointsUseCase,
    val getSerialContentCardData: SerialContentCardUseCase,
    private val episodeToEpisodeNameMapper: TitleFormatter,
    private val serialEpisodeToPlayerUiConfig: ConfigMapper,
    private val adsInteractorWrapper: AdScheduler,
    private val serialsRepository: EpisodesRepository,
    private val connectionExceptionToString: ConnectionErrorMessageProvider,
    private val settingsRepository: SettingsRepository,
    private val streamingConfigBuilder: PlaybackTimeTracker,
    addFavoritesUseCase: AddFavoritesUseCase,
    removeFavoritesUseCase: RemoveFavoritesUseCase,
    drmInteractor: SessionService,
    statisticSender: StatisticSender,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val resourcesProvider: ResourceHelper,
    private val mapperIsoDuration: DurationCodec
) : MoreInfoPresenter(
    addFavoritesUseCase = addFavoritesUseCase,
    removeFavoritesUseCase = removeFavoritesUseCase,
    resourcesProvider = resourcesProvider,
    ottSignalStatusHelper = ottSignalStatusHelper,
    statisticSender = statisticSender,
    drmInteractor = drmInteractor,
    getActionsUseCase = getSerialActionUseCase,
    connectionExceptionToString = connectionExceptionToString
) {

    /** Payload the screen was opened with; must be set before loading. */
    private lateinit var payloadCache: MoreInfoPayload.Serial

    private var serialCache: MelneNiaItem? = null

    private var actionInProgress = false
    private val tag8: String = TAG

    companion object {
        private val TAG = SerialMoreInfoViewModel::class.java.simpleName
    }

    /**
     * Placeholder selection posted when no season is targeted by the payload.
     */
    class DefaultEpisodeSelection internal constructor() : SeasonAware {
        /**
         * Nothing in this class changes the index, so it is always 0.
         */
        private var selectedIndex: Int = 0

        override fun getSelectedIndex(): Int {
            return selectedIndex
        }
    }

    /** Seasons/episodes list state. */
    private val episodesLiveData = MutableLiveData<EpisodeListState?>()
    val episodesLiveDataView: LiveData<EpisodeListState?> = episodesLiveData

    private val moreInfoObjectLiveData = SingleLiveEvent<MoreInfoObjectVodImpl>()
    override val moreInfoObjectLiveDataView: LiveData<MoreInfoObjectVodImpl> = moreInfoObjectLiveData

    /** Cache or default selection for the season UI. */
    private val cacheLiveData = MutableLiveData<SeasonAware>()
    val cacheLiveDataView: LiveData<SeasonAware> = cacheLiveData

    private val progressLiveData = MutableLiveData<Boolean>()
    val progressLiveDataView: LiveData<Boolean> = progressLiveData

    /** Episode watch item for a purchasable episode. */
    private val episodeItemLiveData = MutableLiveData<EpisodeWatchItemImpl>()
    val episodeItemLiveDataView: LiveData<EpisodeWatchItemImpl> = episodeItemLiveData

    /** Watch history points. */
    private val seasonsLiveData = SingleLiveEvent<List<WatchHistoryItem>>()
    val seasonsLiveDataView: LiveData<List<WatchHistoryItem>> = seasonsLiveData

    private val actionsInFlight = AtomicBoolean(false)

    /** Error messages for the screen's error dialog. */
    val errorLiveData = SingleLiveEvent<String>()

    private fun showError(error: Throwable? = null) {
        errorLiveData.postValue(
            error?.let(connectionExceptionToString::getErrorMessage)
                ?: resourcesProvider.getStringValue(R.string.error_undefined)
        )
    }

    fun setSerialPayload(serialPayload: MoreInfoPayload.Serial) {
        // Must be called before any load, click or showSerialPayload, because they read the
        // lateinit payload.
        payloadCache = serialPayload
    }

    fun onSeasonSelected(season: Season) {
        Log.d(TAG, "onSeasonSelected: season: ${season.getSeasonNumber()}")
        // A season with no episodes posts null, which clears the episode list.
        episodesLiveData.postValue(season.getEpisodes()?.let { EpisodeListState.EpisodeItem(it) })
    }

    fun showSerialPayload() {
        val seriesId = payloadCache.metadataId
        sendUiAction(UiAction.HeaderBinding(seriesId))
    }

    fun onEpisodeClicked(episode: TvodItem) {
        // Purchasable episodes always go through the action check, whatever their action is. BUY
        // opens the buy screen, and NONE does nothing beyond logging.
        if (episode.isPurchasable) {
            onSelectedAction(episode)
        } else if (episode.action == TvodAction.BUY) {
            onBuyClicked()
        } else if (episode.action == TvodAction.NONE) {
            Log.d(TAG, "onEpisodeClicked ${episode.action}")
        } else {
            onSelectedAction(episode)
        }
    }

    override fun onAvodClicked() {
        onWatchClicked()
    }

    override fun onBuyClicked() {
        val buyItem = when (val cache = serialCache) {
            is MelneNiaItem.WithoutSeasonItem -> {
                createFilmBuyItem(cache)
            }

            is MelneNiaItem.WithSeasonItem -> {
                createSerialBuyItemForSeasons(cache)
            }

            else -> {
                null
            }
        }
        // Nothing is posted when the cache is not loaded or no buy item could be built.
        buyItem?.let {
            getBuyActionLiveData().postValue(BuyAction(it))
        }
    }

    override fun onPlayClicked() {
        // Opens the purchase path with no stream, ad or start position.
        openPlayer(needPurchase = true)
    }

    override fun onWatchClicked() {
        Log.d(TAG, "onActionWatchClicked: cache?.vodActionsCache?.error: ${serialCache?.getVodActionsCache()?.error}")
        // The watch action is only created when requirePinIfNeeded returns false.
        if (!requirePinIfNeeded()) {
            createWatchActionAndCheckAge()
        }
    }

    override fun getContentId(): String? = serialCache?.getId()

    override fun resolveFavoriteId(): String? {
        return ifTrue(::payloadCache.isInitialized, payloadCache.metadataId)
    }

    override fun onActionLoaded(action: ActionEvent.Loaded) {
        super.onActionLoaded(action)
        refreshCacheState()
    }

    override fun loadContent() {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits for the base actions job, if one exists, so watch points and episode actions
            // load after it. The two loads below each launch their own coroutine and then run side
            // by side.
            getActionsJob()?.join()
            loadLastWatchPoints()
            loadEpisodeActions()
        }
    }

    private fun cache(cache: MelneNiaItem, metadata: VodMetadataItem) {
        // Persons and extra info are set before the cache is replaced. refreshCacheState then runs
        // against the new cache, and updatePublish comes last.
        setPersons(cache.getPersons())
        cache.getExtraInfo()?.let { setExtraInfo(cache.getExtraInfoKey(), it) }
        serialCache = cache
        refreshCacheState()
        updatePublish(metadata.getContentId(), metadata.getExtras(), metadata, metadata.getEpisodes())
    }

    fun refreshCacheState() {
        when (val cache = serialCache) {
            is MelneNiaItem.WithoutSeasonItem -> {
                cache.assignVodActions()
            }

            is MelneNiaItem.WithSeasonItem -> {
                cache.assignPersonsToSeasons()
            }

            else -> {}
        }
        // Posted after every refresh, even when no cache is loaded yet.
        progressLiveData.postValue(true)
    }

    private fun getCurrentObjectTitle(): String {
        return getPayload().title
    }

    override fun getLogTag(): String = tag8

    override fun getVodObject(
        action: VodItem,
        warningTextToShow: String?
    ): VodObject {
        Log.d(TAG, "getVodObject() called with: action = $action, \n warningTextToShow = $warningTextToShow")
        // Computed before the payload's season target is cleared on the next line, because after
        // that findSeasonIndex always returns -1. True when no target season was given, none
        // matched, or the cache is not a Series.
        val isFirst = (findSeasonIndex((serialCache as? Series)?.getSeasons()) >= 0).not()
        // The targeted season is applied only once.
        payloadCache = payloadCache.copy(playSeasonNumber = null)
        var title: String? = null
        serialCache?.let {
            it.setVodActionsCache(action)
            if (action.isPurchasable == true) {
                if (isFirst) {
                    // A purchasable action with no targeted season selects the cache itself. With
                    // a targeted season, nothing is posted here, so the season index sent with the
                    // list stays in effect.
                    cacheLiveData.postValue(it)
                }
                title = getMelneNiaTitle(action)
            } else if (isFirst) {
                // Not purchasable and no targeted season: fall back to a selection at index 0.
                cacheLiveData.postValue(DefaultEpisodeSelection())
            }
        }

        return getVodObject2(action, action.startWatchSecond, action.isPurchasable, title, isFirst, warningTextToShow)
    }

    override fun getVodObject2(
        action: VodItem,
        startSecond: Int?,
        purchasable: Boolean?,
        melneNiaTitle: String?,
        isFirst: Boolean,
        warningTextToShow: String?
    ): VodObject {
        val posterUrl = serialCache?.getPosterUrl()
        val description = getCacheLiveData().value?.getTitle() ?: ""
        return VodObject(
            posterUrl,
            action.streamUrl,
            action.contentId,
            action,
            description,
            action.message,
            action.error,
            action.progress ?: 0.0,
            action.isAvailable ?: false,
            startSecond,
            isPurchasable = purchasable,
            melneNiaTitle = melneNiaTitle,
            isFirst = isFirst,
            warningTextToShow = warningTextToShow,
            isAuthorized = isAuthorized()
        )
    }

    private fun getBannerUrl(contentId: String?): String {
        return adsInteractorWrapper.buildAdUrl(
            BannerType.CINEMA_BANNER, contentId
        )
    }

    private fun getMelneNiaTitle(vodAction: VodItem): String {
        var melneNiaTitle: String? = null
        melneNiaTitle = episodeToEpisodeNameMapper(
            TitleFormatter.TitleParam(
                position = TitleFormatter.TitlePosition.CONTINUE_WATCH,
                season = vodAction.episodeSeason,
                episode = vodAction.episodeNumber,
                part = vodAction.episodePart
            )
        )
        // Fallback order: formatted episode title, then the serial title, then an empty string, so
        // the result is never null.
        if (melneNiaTitle == null) {
            melneNiaTitle = serialCache?.getTitle()
        }
        if (melneNiaTitle == null) {
            melneNiaTitle = ""
        }
        return melneNiaTitle
    }

    private fun findSerial(episodeId: String?): TvodItem? {
        return episodeId?.let { serialsRepository.findEpisode(it) }
    }

    /** Index of the season targeted by the payload, or -1. */
    private fun findSeasonIndex(seasons: List<Season>?): Int {
        val playSeasonNumber = payloadCache.playSeasonNumber
        var index = -1
        if (playSeasonNumber != null) {
            var selectedSeason: Season? = null
            if (seasons != null) {
                selectedSeason = seasons.firstOrNull { it.getSeasonNumber() == playSeasonNumber }
            }
            if (selectedSeason != null) {
                index = seasons!!.indexOf(selectedSeason)
            }
        }
        return index
    }

    private fun onSelectedAction(episode: TvodItem) {
        val selectedOption: TvodAction = serialCache?.getTvodAction() ?: TvodAction.NONE
        // Nothing happens until the cache is loaded, or while its TVOD action is NONE.
        if (selectedOption == TvodAction.NONE) {
            return
        }
        // A second tap while an episode check is still running is ignored. The flag is cleared in
        // invokeOnCompletion, so it also resets after a failure or cancellation.
        if (!actionInProgress) {
            actionInProgress = true
            showLoading()
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    checkEpisodeActions(episode)
                }
            }.invokeOnCompletion {
                actionInProgress = false
            }
        }
    }

    private suspend fun checkEpisodeActions(episode: TvodItem) {
        val episodeId = episode.id
        val isPurchasable = episode.isPurchasable
        val result = getActionUseCase(
            SerialsUseCase.SerialParam(
                seriesId = getCurrentObjectTitle(),
                videoId = episode.id,
                flagValue = AppConfig.instance.flagY
            )
        )
        handleEpisodeActionsResult(episodeId, isPurchasable, result)
    }

    private fun handleEpisodeActionsResult(
        episodeId: String,
        isPurchasable: Boolean,
        result: Result<VodItem?>
    ) {
        when (result) {
            is Result.Failure -> {
                Log.d(TAG, "FAILURE checkEpisodeActions: ${result.exception}")
                showDialogError(resourcesProvider.getStringValue(R.string.error_undefined))
            }

            is Result.Success -> {
                Log.d(TAG, "SUCCESS checkEpisodeActions: ${result.value}")
                result.value?.let { onSuccessLoadEpisodeAction(episodeId, isPurchasable, it) }
            }
        }
    }

    private fun openPlayer(
        needPurchase: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startSecond: Int? = null,
        contentId: String? = null,
        episodeId: String? = serialCache?.getVodActionsCache()?.episodeId,
        streamTimestamps: List<Any> = emptyList()
    ) {
        val configuration = buildPlayerConfiguration(
            findSerial(episodeId),
            adUrl,
            needPurchase,
            streamUrl,
            startSecond,
            contentId,
            streamTimestamps
        )
        postPlayerEvent(FilmWatchItemHolder(configuration))
    }

    private fun buildStatisticConfiguration(
        episode: TvodItem?,
        contentId: String,
        metadataId: String?
    ): PlayerStatisticConfiguration {
        // Falls back to the serial id when the episode is not in the repository.
        val id = episode?.id ?: serialCache?.getId()
        return PlayerStatisticConfiguration(contentId, id, metadataId, payloadCache.metadataId)
    }

    private fun buildPlayerConfiguration(
        episode: TvodItem?,
        adUrl: String?,
        needPurchase: Boolean,
        streamUrl: String?,
        startSecond: Int?,
        contentId: String?,
        streamTimestamps: List<Any>
    ): PlayerConfigurationImpl {
        val uiConfiguration =
            serialEpisodeToPlayerUiConfig(ConfigMapper.ConfigParams(episode, serialCache?.getTitle()))
        val title = getCurrentVodObject()?.title
        // 0 when the episode was not found or has no duration.
        val durationMs = episode?.duration?.let { mapperIsoDuration.parseDuration(it) } ?: 0L
        val streamConfiguration = streamingConfigBuilder.build(
            adUrl,
            needPurchase,
            title,
            streamUrl,
            startSecond,
            streamTimestamps,
            durationMs
        )
        // Falls back to the current object's content id, then to an empty string.
        val statisticContentId = contentId ?: getCurrentVodObject()?.contentId ?: ""

        return PlayerConfigurationImpl(
            streamConfiguration,
            uiConfiguration,
            buildStatisticConfiguration(episode, statisticContentId, payloadCache.metadataId)
        )
    }

    private fun clearSeasons() {
        seasonsLiveData.postValue(emptyList())
    }

    private fun createWatchActionAndCheckAge() {
        Log.d(TAG, "createWatchActionAndCheckAge: cache: ${serialCache}, cache.vodActionsCache: ${serialCache?.getVodActionsCache()}")
        val episodeId = serialCache?.getVodActionsCache()?.episodeId
        openPlayerForWatchItem(createEpisodeWatchItem(episodeId, serialCache?.getVodActionsCache()))
    }

    fun openPlayerForWatchItem(watchItem: FilmWatchItem) {
        Log.d(TAG, "openPlayerForEpisodeWatchItem: created watchItem: $watchItem")

        val streamUrl = watchItem.getStreamUrl()
        val adUrl = watchItem.getAdUrl()
        val startSecond = watchItem.getStartWatchSecond()
        val contentId = watchItem.getContentId()
        val episodeId = (watchItem as? EpisodeWatchItem)?.getEpisodeId()
        openPlayer(
            needPurchase = false,
            streamUrl = streamUrl,
            adUrl = adUrl,
            startSecond = startSecond,
            contentId = contentId,
            episodeId = episodeId,
            streamTimestamps = watchItem.getStreamTimestamps()
        )
    }

    private fun onSuccessLoadEpisodeAction(
        episodeId: String,
        isPurchasable: Boolean, actions: VodItem
    ) {
        Log.d(TAG, "onSuccessLoadEpisodeAction: actions.error: ${actions.error}")
        if (actions.error != null) {
            val code = actions.error?.code
            val message = actions.error?.message
            // Code 1001 asks for the PIN code instead of showing a dialog. Any error stops here,
            // so nothing is played or offered for purchase.
            if (code == 1001) {
                getPinCodeEvent().postValue(Unit)
            } else {
                if (message != null) {
                    showDialogError(message)
                } else {
                    showDialogError(resourcesProvider.getStringValue(R.string.pincode_error_undefined))
                }
            }
            return
        }
        // An action list containing NONE only shows the server message, if there is one. Otherwise
        // a purchasable episode is posted for the purchase flow, and any other episode starts
        // playing at once.
        if (actions.actions?.contains(TvodAction.NONE) == true) {
            actions.message?.let {
                showDialogError(it)
            }
        } else {
            val episodeWatchItem = createEpisodeWatchItem(episodeId, actions)
            if (isPurchasable) {
                episodeItemLiveData.postValue(episodeWatchItem)
            } else {
                openPlayerForWatchItem(episodeWatchItem)
            }
        }
    }

    private fun createEpisodeWatchItem(
        episodeId: String?,
        actions: VodItem?
    ): EpisodeWatchItemImpl {
        return EpisodeWatchItemImpl(
            episodeId,
            actions?.streamUrl,
            actions?.contentId,
            actions?.isPurchasable ?: false,
            actions?.startWatchSecond,
            if (actions != null && actions.actions?.contains(TvodAction.AVOD) == true) getBannerUrl(
                actions.contentId
            ) else null,
            actions?.items ?: emptyList()
        )
    }

    fun loadEpisodeActions() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "payload metadata id: ${payloadCache.metadataId}")
            val metadataId = payloadCache.metadataId
            // Without a metadata id nothing is requested, but the loader is still hidden on
            // completion.
            if (metadataId != null) {
                val result = getSerialContentCardData(
                    SerialContentCardUseCase.Params(metadataId)
                )
                handleActionsResult(result)
            }
        }.invokeOnCompletion {
            hideLoading()
        }
    }

    fun loadActions() {
        // Only one actions load runs at a time. The flag is cleared on completion, whether the
        // load succeeds, fails or is cancelled.
        if (actionsInFlight.compareAndSet(false, true)) {
            viewModelScope.launch(Dispatchers.IO) {
                payloadCache.metadataId?.let { loadVodActions(it) }
            }.invokeOnCompletion {
                actionsInFlight.set(false)
            }
        }
    }

    private val lastPointsInFlight = AtomicBoolean(false)
    fun loadLastWatchPoints() {
        // The flag makes calls that arrive while a load is running do nothing. When watch history
        // is turned off in settings, nothing is loaded.
        if (lastPointsInFlight.compareAndSet(false, true) && settingsRepository.isWatchHistoryEnabled()) {
            viewModelScope.launch(Dispatchers.IO) {
                payloadCache.metadataId?.let { loadWatchHistoryPoints(it) }
            }.invokeOnCompletion {
                // Allow loadLastWatchPoints to run again.
                lastPointsInFlight.set(false)
            }
        }
    }

    private suspend fun loadWatchHistoryPoints(seriesId: String) {
        val result =
            getWatchHistoryPointsUseCase(WatchHistoryPointsUseCase.Params(seriesId = seriesId))
        onLastWatchPointsLoaded(result)
    }

    private fun onLastWatchPointsLoaded(result: Result<List<WatchHistoryItem>?>) {
        // The empty list is posted before the result is handled, so after a failure observers are
        // left with no seasons rather than stale points.
        clearSeasons()
        when (result) {
            is Result.Failure -> {
                Log.d(TAG, "FAILURE checkLastWatchPoints: ${result.exception}")
            }

            is Result.Success -> {
                result.value?.let { onWatchPointsLoaded(it) }
            }
        }
    }

    private fun onWatchPointsLoaded(points: List<WatchHistoryItem>) {
        postWatchPoints(points)
    }

    private fun postWatchPoints(points: List<WatchHistoryItem>) {
        seasonsLiveData.postValue(points)
    }

    private fun updatePublish(
        contentId: String?,
        extras: ItemMetadata?,
        serie: CommonVodMetadata,
        itemsList: List<Any>?
    ) {
        getEpisodesLiveData().postValue(itemsList)
        moreInfoObjectLiveData.postValue(
            MoreInfoObjectVodImpl(
                null,
                serie.getPosterUrl(),
                contentId,
                serie.getTitle(),
                serie.getTitle2()
            )
        )
        if (extras != null) {
            getCacheLiveData().postValue(extras)
        }
    }

    private fun createSerialBuyItemForSeasons(serialCache: MelneNiaItem.WithSeasonItem): BuyItem.VodBuy.SerialBuyItem? {
        // Without a loaded action there is nothing to buy, and the buy screen is not opened.
        val actions = getCurrentVodObject()?.vodAction ?: return null
        val seasons = serialCache.getSeasons()
        var listOfSeasonOptions: List<BuyItem.SeasonOfferItem>? = null
        if (seasons != null) {
            // Season actions that carry at least one offer.
            val availableActions = actions.seasonActions?.filter {
                !it.getOffers().isNullOrEmpty()
            } ?: emptyList()
            listOfSeasonOptions = seasons.map { season ->
                availableActions.filter { season.getId() == it.getId() }
                    .map { action ->
                        BuyItem.SeasonOfferItem(
                            season.getId(),
                            season.getSeasonNumber(),
                            action as? SeasonActionImpl
                        )
                    }
            }.flatten()
        }
        return createSerialBuyItem(
            cache = serialCache,
            actions = actions,
            listOfSeasonOptions = listOfSeasonOptions
        )
    }

    private fun createSerialBuyItem(
        cache: MelneNiaItem,
        actions: VodItem,
        listOfSeasonOptions: List<BuyItem.SeasonOfferItem>?
    ): BuyItem.VodBuy.SerialBuyItem {
        val contentId = cache.getId()
        val name = actions.message ?: ""
        val description = actions.subtitle
        val offerGroups = actions.options?.filterIsInstance<OfferGroupImpl>()
        // Falls back to the slug when there is no second title.
        val melneNiaTitle = cache.getTitle2() ?: cache.getSlug()
        val summary = cache.getTitle()
        val price = actions.price
        val needAuth = isAuthRequired()
        return BuyItem.VodBuy.SerialBuyItem(
            contentId,
            name,
            price,
            description,
            offerGroups,
            melneNiaTitle,
            summary,
            listOfSeasonOptions,
            needAuth
        )
    }

    private fun createFilmBuyItem(cache: MelneNiaItem.WithoutSeasonItem): BuyItem.VodBuy.FilmBuyItem? {
        val offerItems = getCurrentVodObject()?.vodAction
        var serialBuyItem: BuyItem.VodBuy.SerialBuyItem? = null
        if (offerItems != null) {
            // Built without season options. The result is null when no current action is loaded.
            serialBuyItem = createSerialBuyItem(cache, offerItems, null)
        }
        return serialBuyItem
    }

    private fun refreshSeasonActions(metadata: VodMetadataItem.Seasons) {
        val extraInfo = (metadata as? ExtraInfoHolder)?.recommendations
        // Only seasons that have episodes.
        val seasons = (metadata as? Series)?.getSeasons()?.filter { !it.getEpisodes().isNullOrEmpty() }?.takeIf {
            it.isNotEmpty()
        }
        val serialCache = MelneNiaItem.WithSeasonItem(
            metadata,
            extraInfo,
            seasons,
            metadata.getPersons()
        )
        serialCache.getSeasons()?.let { cachedSeasons ->
            val seasonIndex = findSeasonIndex(cachedSeasons)
            Log.d(TAG, "cache(): seasonIndex = $seasonIndex")
            // Posted together with the targeted season index, which is -1 when there is no target.
            episodesLiveData.postValue(EpisodeListState.SeasonItem(cachedSeasons, seasonIndex))
        }
        cache(serialCache, metadata)
    }

    private fun handleCacheUpdate(serialCache: VodMetadataItem) {
        // Starts the actions load before the metadata branch. Metadata of any other kind shows an
        // error.
        loadActions()
        when (serialCache) {
            is VodMetadataItem.Seasons -> {
                refreshSeasonActions(serialCache)
            }
            is VodMetadataItem.Episodes -> {
                handleEpisodeOnly(serialCache)
            }
            else -> {
                showError()
            }
        }
    }

    private fun handleEpisodeOnly(metadata: VodMetadataItem.Episodes) {
        val extraInfo = (metadata as? ExtraInfoHolder)?.recommendations
        val serialCache = MelneNiaItem.WithoutSeasonItem(
            metadata,
            extraInfo,
            persons = metadata.getPersons()
        )
        serialCache.getEpisodes()?.let {
            episodesLiveData.postValue(EpisodeListState.HeaderEpisodeItem(it))
        }
        cache(serialCache, metadata)
    }

    private fun handleActionsResult(result: Result<VodMetadataItem>) {
        when (result) {
            is Result.Success -> {
                handleCacheUpdate(result.value)
            }
            is Result.Failure -> {
                showError(result.exception)
            }
        }
    }
}
