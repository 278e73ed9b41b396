/*
 * Drives the more-info screen for a serial or a collection of episodes: it loads the content card
 * for the payload's metadataId, wraps it in a WithSeasonItem or WithoutSeasonItem cache, and posts
 * season lists, persons, recommendations, ratings and the poster object to LiveData. It then
 * fetches actions and watch history points. Clicks on episodes, watch, trailer and buy go through
 * the actions use case or the cached actions. They end by posting a player configuration or a buy
 * item to the presenter's watchActionEvent. setSerialPayload must run before any load, because
 * payloadCache is lateinit and nearly every path reads it. serialCache stays null until the card
 * arrives, so buy, watch and episode actions see no data before then.
 */
package app.moreinfo.serial

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.R
import app.actions.GetActionsUseCase
import app.ads.AdScheduler
import ads.banner.BannerType
import com.zenrorio.settings.SettingsRepository
import app.auth.session.SessionService
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy as BuyAction
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch as FilmWatchItemHolder
import domain.parental.VodStreamObject as VodObject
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
import app.tornetro.pricing.ChannelActionMapper.ChannelAction
import com.zenrorio.vod.actions.model.VodActions as VodItem
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem as ExtraInfoHolder
import com.zenrorio.serials.contentcard.model.season.Season
import app.vod.series.Series
import java.io.Serializable
import com.zenrorio.serials.contentcard.model.Rating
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

    /**
     * Null until cache() stores the loaded card. While null, onBuyClicked posts nothing,
     * onSelectedAction returns at once and watch builds an item with no stream fields.
     */
    private var serialCache: MelneNiaItem? = null

    /**
     * Set while one episode action request runs, so repeated episode clicks are dropped until
     * invokeOnCompletion clears it.
     */
    private var actionInProgress = false
    /**
     * Returned by logTag for the presenter's logging.
     */
    private val tag: String = TAG

    /**
     * Simple class name used as the log tag.
     */
    companion object {
        private val TAG = SerialMoreInfoViewModel::class.java.simpleName
    }

    /**
     * Placeholder selection posted when no season is targeted by the payload.
     */
    class DefaultEpisodeSelection internal constructor() : SeasonAware {
        /**
         * Nothing in this class writes it, so episodeIndex is always 0.
         */
        private var selectedIndex: Int = 0

        /**
         * Lets the season UI read a selection even when no cached card applies.
         */
        override val episodeIndex: Int
            get() = selectedIndex
    }

    /** Seasons/episodes list state. */
    private val episodesLiveData = MutableLiveData<EpisodeListState?>()
    /**
     * Receives SeasonItem, HeaderEpisodeItem or EpisodeItem states, or null when a selected season
     * has no episodes.
     */
    val episodesLiveDataView: LiveData<EpisodeListState?> = episodesLiveData

    private val moreInfoObjectLiveData = SingleLiveEvent<MoreInfoObjectVodImpl>()
    /**
     * Fed by updatePublish with the poster, content id, film name and vertical poster; as a
     * SingleLiveEvent it delivers each value once.
     */
    override val playbackData: LiveData<MoreInfoObjectVodImpl> = moreInfoObjectLiveData

    /** Cache or default selection for the season UI. */
    private val cacheLiveData = MutableLiveData<SeasonAware>()
    /**
     * Receives the loaded cache when viewing has started, or DefaultEpisodeSelection, and only
     * when no payload season was matched.
     */
    val cacheLiveDataView: LiveData<SeasonAware> = cacheLiveData

    private val progressLiveData = MutableLiveData<Boolean>()
    /**
     * refreshCacheState posts true after each cache refresh; no shown code posts false.
     */
    val progressLiveDataView: LiveData<Boolean> = progressLiveData

    /** Episode watch item for a purchasable episode. */
    private val episodeItemLiveData = MutableLiveData<EpisodeWatchItemImpl>()
    /**
     * Set only for purchasable episodes whose actions loaded without error, instead of opening the
     * player.
     */
    val episodeItemLiveDataView: LiveData<EpisodeWatchItemImpl> = episodeItemLiveData

    /** Watch history points. */
    private val seasonsLiveData = SingleLiveEvent<List<WatchHistoryItem>>()
    /**
     * Holds watch history points, not seasons; it is emptied before each points result is applied.
     */
    val seasonsLiveDataView: LiveData<List<WatchHistoryItem>> = seasonsLiveData

    /**
     * Guards loadActions so only one actions request runs; the completion handler resets it even
     * on failure or cancellation.
     */
    private val actionsInFlight = AtomicBoolean(false)

    /** Error messages for the screen's error dialog. */
    val errorLiveData = SingleLiveEvent<String>()

    /**
     * With a throwable, the message comes from the connection error provider, falling back to the
     * generic undefined error if that yields null. With no argument, as when the card has an
     * unknown type, the generic string is posted.
     */
    private fun showError(error: Throwable? = null) {
        errorLiveData.postValue(
            error?.let(connectionExceptionToString::getErrorMessage)
                ?: resourcesProvider.getStringValue(R.string.error_undefined)
        )
    }

    /**
     * Must be called before any load or click handler; reading payloadCache before this throws
     * UninitializedPropertyAccessException.
     */
    fun setSerialPayload(serialPayload: MoreInfoPayload.Serial) {
        payloadCache = serialPayload
    }

    /**
     * Keeps only TvodItem entries of the season's episodes. A season with null episodes posts
     * null, which clears the episode list.
     */
    fun onSeasonSelected(season: Season) {
        Log.d(TAG, "onSeasonSelected: season: ${season.seasonNumber}")
        episodesLiveData.postValue(season.episodes?.let { EpisodeListState.EpisodeItem(it.filterIsInstance<TvodItem>()) })
    }

    /**
     * Reports the screen opening with the payload's metadataId as the content id.
     */
    fun showSerialPayload() {
        val seriesId = payloadCache.metadataId
        sendStatistic(UiAction.ScreenOpened(seriesId))
    }

    /**
     * The purchasable flag is checked first, so a purchasable episode always goes to
     * onSelectedAction whatever its action. BUY opens the buy screen for the whole card, NONE is
     * only logged, and any other action requests the episode's actions.
     */
    fun onEpisodeClicked(episode: TvodItem) {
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

    /**
     * An AVOD click follows the same path as watch.
     */
    override fun onAvodClicked() {
        onWatchClicked()
    }

    /**
     * Opens the player with needPurchase set and every other argument at its default: no stream or
     * ad URL, no start second, and the episode id taken from the cached actions.
     */
    override fun onTrailerClicked() {
        openPlayer(needPurchase = true)
    }

    /**
     * A card without seasons gets the film-style item, and a card with seasons gets per-season
     * offers. A null cache, or missing actions on currentVodObject, posts nothing.
     */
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
        buyItem?.let {
            watchActionEvent.postValue(BuyAction(it))
        }
    }

    /**
     * Builds the watch item only when requirePinIfNeeded returns false.
     */
    override fun onWatchClicked() {
        Log.d(TAG, "onActionWatchClicked: cache?.vodActionsCache?.error: ${serialCache?.vodActionsCache?.error}")
        if (!requirePinIfNeeded()) {
            createWatchActionAndCheckAge()
        }
    }

    /**
     * Null until the card is cached.
     */
    override fun getContentId(): String? = serialCache?.id

    /**
     * Checks initialization so a favorites call before setSerialPayload returns null instead of
     * throwing.
     */
    override fun resolveFavoriteId(): String? {
        return if (::payloadCache.isInitialized) payloadCache.metadataId else null
    }

    /**
     * After the presenter handles the action, the cache is refreshed so it reflects the result.
     */
    override fun onActionResult(action: ChannelAction) {
        super.onActionResult(action)
        refreshCacheState()
    }

    /** The card's load, which the screen starts when it is shown and when the connection comes back. */
    override fun onPlayClicked() {
        // Waits for the collect job, if there is one, before loading points and the card. Both
        // loaders launch their own coroutines, so this one ends soon after starting them.
        viewModelScope.launch(Dispatchers.IO) {
            getCollectJob()?.join()
            loadLastWatchPoints()
            loadEpisodeActions()
        }
    }

    /**
     * serialCache is assigned before refreshCacheState so the refresh acts on the new cache;
     * updatePublish then posts ratings, the poster object and extras.
     */
    private fun cache(cache: MelneNiaItem, metadata: VodMetadataItem) {
        postSections(cache.persons)
        cache.recommendations?.let { postActionItems(cache.serialTitle, it) }
        serialCache = cache
        refreshCacheState()
        updatePublish(metadata.showId, metadata.asset, metadata, metadata.episodeList)
    }

    /**
     * Lets the current cache type rearrange its data, then posts true to progress. This post also
     * happens when the cache is null.
     */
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
        progressLiveData.postValue(true)
    }

    /**
     * Passed as dreId in the episode actions request.
     */
    private fun getCurrentObjectTitle(): String {
        return payloadCache.name
    }

    override val logTag: String get() = tag

    /**
     * isFirst is true unless the payload's season number matches a season of the cache read as
     * Series. Clearing seasonNumber right after means every later call gets isFirst true. Example:
     * seasonNumber 3 with seasons 1, 2, 3 gives index 2, so the first call posts no selection and
     * the next call does. The given action is stored on the cache, and a continue-watching title
     * is built only when viewing has started.
     */
    override fun createVodObject(
        action: VodItem,
        warningTextToShow: String?
    ): VodObject {
        Log.d(TAG, "getVodObject() called with: action = $action, \n warningTextToShow = $warningTextToShow")
        val isFirst = (findSeasonIndex((serialCache as? Series)?.seasons) >= 0).not()
        // The targeted season is applied only once.
        payloadCache = payloadCache.copy(seasonNumber = null)
        var title: String? = null
        serialCache?.let {
            it.vodActionsCache = action
            if (action.isViewingStarted == true) {
                if (isFirst) {
                    cacheLiveData.postValue(it)
                }
                title = getMelneNiaTitle(action)
            } else if (isFirst) {
                cacheLiveData.postValue(DefaultEpisodeSelection())
            }
        }

        return mapToVodObject(action, action.startWatchSecond, action.isViewingStarted, title, isFirst, warningTextToShow)
    }

    /**
     * The description is the showId of the extras last posted to actionsResult, or empty. A
     * missing minPrice becomes 0.0 and a missing isFavorite becomes false. The purchasable
     * argument fills isViewingStarted, and isFirst decides initial button focus.
     */
    override fun mapToVodObject(
        action: VodItem,
        startSecond: Int?,
        purchasable: Boolean?,
        melneNiaTitle: String?,
        isFirst: Boolean,
        warningTextToShow: String?
    ): VodObject {
        val posterUrl = serialCache?.posterUrl
        val description = actionsResult.value?.showId ?: ""
        return VodObject(
            posterUrl,
            action.streamUrl,
            action.contentId,
            action,
            description,
            action.text,
            action.error,
            action.minPrice ?: 0.0,
            action.isFavorite ?: false,
            startSecond,
            isViewingStarted = purchasable,
            melneNiaString = melneNiaTitle,
            shouldSetInitialFocusOnButtons = isFirst,
            warningTextToShow = warningTextToShow,
            isWatchRestrictedByError = isParentalBlocked()
        )
    }

    /**
     * Requests a CINEMA_BANNER ad URL for the content id, which may be null.
     */
    private fun getBannerUrl(contentId: String?): String {
        return adsInteractorWrapper.buildAdUrl(
            BannerType.CINEMA_BANNER, contentId
        )
    }

    /**
     * Formats the continue-watching season, episode and part. If the formatter returns null it
     * falls back to the serial title, then to an empty string.
     */
    private fun getMelneNiaTitle(vodAction: VodItem): String {
        var melneNiaTitle: String? = null
        melneNiaTitle = episodeToEpisodeNameMapper(
            TitleFormatter.Param(
                position = TitleFormatter.TitlePosition.CONTINUE_WATCH,
                episodeSeason = vodAction.continueSeasonNumber,
                episodeNumber = vodAction.continueEpisodeNumber,
                episodePart = vodAction.continueEpisodePart
            )
        )
        if (melneNiaTitle == null) {
            melneNiaTitle = serialCache?.serialTitle
        }
        if (melneNiaTitle == null) {
            melneNiaTitle = ""
        }
        return melneNiaTitle
    }

    /**
     * A null id returns null without a repository lookup.
     */
    private fun findSerial(episodeId: String?): TvodItem? {
        return episodeId?.let { serialsRepository.findEpisode(it) }
    }

    /** Index of the season targeted by the payload, or -1. */
    private fun findSeasonIndex(seasons: List<Season>?): Int {
        // Returns -1 when the payload has no season number, seasons is null, or no season has that
        // number. indexOf returns the position of the first match, the same season firstOrNull
        // found; numbers 1, 2, 3 with target 2 give 1.
        val playSeasonNumber = payloadCache.seasonNumber
        var index = -1
        if (playSeasonNumber != null) {
            var selectedSeason: Season? = null
            if (seasons != null) {
                selectedSeason = seasons.firstOrNull { it.seasonNumber == playSeasonNumber }
            }
            if (selectedSeason != null) {
                index = seasons!!.indexOf(selectedSeason)
            }
        }
        return index
    }

    /**
     * Returns silently when there is no cache or its tvodAction is NONE. The completion handler
     * clears the flag and hides loading whether the request succeeded, failed or was cancelled.
     */
    private fun onSelectedAction(episode: TvodItem) {
        val selectedOption: TvodAction = serialCache?.tvodAction ?: TvodAction.NONE
        if (selectedOption == TvodAction.NONE) {
            return
        }
        if (!actionInProgress) {
            actionInProgress = true
            showLoading()
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    checkEpisodeActions(episode)
                }
            }.invokeOnCompletion {
                actionInProgress = false
                hideLoading()
            }
        }
    }

    /**
     * Asks for the episode's actions with the payload name as dreId and the enabled services from
     * AppConfig. The purchasable flag is captured here so the result can choose between showing
     * the episode item and playing.
     */
    private suspend fun checkEpisodeActions(episode: TvodItem) {
        val episodeId = episode.id
        val isPurchasable = episode.isPurchasable
        val result = getActionUseCase.request(
            SerialsUseCase.Param(
                dreId = getCurrentObjectTitle(),
                metadataId = episode.id,
                acceptableActions = AppConfig.INSTANCE.enabledServices
            )
        )
        @Suppress("UNCHECKED_CAST")
        handleEpisodeActionsResult(episodeId, isPurchasable, result as Result<VodItem?>)
    }

    /**
     * A failure shows the generic error dialog. A success with a null value does nothing.
     */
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

    /**
     * The default episodeId is read from the cached actions at call time; callers that pass null
     * explicitly override it.
     */
    private fun openPlayer(
        needPurchase: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startSecond: Int? = null,
        contentId: String? = null,
        episodeId: String? = serialCache?.vodActionsCache?.playbackEpisodeId,
        streamTimestamps: List<Any?> = emptyList()
    ) {
        // Looks the episode up in the repository; an unknown or null id gives a configuration
        // without episode data.
        val configuration = buildPlayerConfiguration(
            findSerial(episodeId),
            adUrl,
            needPurchase,
            streamUrl,
            startSecond,
            contentId,
            streamTimestamps
        )
        watchActionEvent.postValue(FilmWatchItemHolder(configuration))
    }

    /**
     * Uses the episode id when an episode was found, otherwise the serial's id.
     */
    private fun buildStatisticConfiguration(
        episode: TvodItem?,
        contentId: String,
        metadataId: String?
    ): PlayerStatisticConfiguration {
        val id = episode?.id ?: serialCache?.id
        return PlayerStatisticConfiguration(contentId, id, metadataId, payloadCache.metadataId)
    }

    /**
     * Duration is parsed from the episode's duration string and is 0 when there is no episode or
     * duration. The trailer URL of currentVodObject is passed as the title argument. Timestamps
     * that are null or not Serializable are dropped. The statistic content id falls back from the
     * argument to currentVodObject's contentId, then to an empty string.
     */
    private fun buildPlayerConfiguration(
        episode: TvodItem?,
        adUrl: String?,
        needPurchase: Boolean,
        streamUrl: String?,
        startSecond: Int?,
        contentId: String?,
        streamTimestamps: List<Any?>
    ): PlayerConfigurationImpl {
        val uiConfiguration =
            serialEpisodeToPlayerUiConfig(ConfigMapper.Param(episode, serialCache?.serialTitle))
        val title = currentVodObject?.trailerUrl
        val durationMs = episode?.duration?.let { mapperIsoDuration.parseDuration(it) } ?: 0L
        val streamConfiguration = streamingConfigBuilder.createConfiguration(
            adUrl,
            needPurchase,
            title,
            streamUrl,
            startSecond,
            streamTimestamps.filterIsInstance<Serializable>(),
            durationMs
        )
        val statisticContentId = contentId ?: currentVodObject?.contentId ?: ""

        return PlayerConfigurationImpl(
            streamConfiguration,
            uiConfiguration,
            buildStatisticConfiguration(episode, statisticContentId, payloadCache.metadataId)
        )
    }

    /**
     * Posts an empty list so stale points disappear before a new result is applied.
     */
    private fun clearSeasons() {
        seasonsLiveData.postValue(emptyList())
    }

    /**
     * Uses the actions stored by createVodObject. With no cache, the watch item has only null
     * stream fields, and the player is still opened.
     */
    private fun createWatchActionAndCheckAge() {
        Log.d(TAG, "createWatchActionAndCheckAge: cache: ${serialCache}, cache.vodActionsCache: ${serialCache?.vodActionsCache}")
        val episodeId = serialCache?.vodActionsCache?.playbackEpisodeId
        openPlayerForWatchItem(createEpisodeWatchItem(episodeId, serialCache?.vodActionsCache))
    }

    /**
     * Only an EpisodeWatchItem carries an episode id. For other items an explicit null is passed,
     * which skips openPlayer's default episode id.
     */
    fun openPlayerForWatchItem(watchItem: FilmWatchItem) {
        Log.d(TAG, "openPlayerForEpisodeWatchItem: created watchItem: $watchItem")

        val streamUrl = watchItem.streamUrl
        val adUrl = watchItem.adUrl
        val startSecond = watchItem.startWatchSecond
        val contentId = watchItem.contentId
        val episodeId = (watchItem as? EpisodeWatchItem)?.episodeId
        openPlayer(
            needPurchase = false,
            streamUrl = streamUrl,
            adUrl = adUrl,
            startSecond = startSecond,
            contentId = contentId,
            episodeId = episodeId,
            streamTimestamps = watchItem.streamTimestamps
        )
    }

    /**
     * Error code 1001 raises the pin code event instead of a dialog. Other errors show their
     * message, or the undefined pin code string when there is none. Actions containing NONE show
     * their text, if any. Otherwise a purchasable episode is posted for the screen, and any other
     * episode plays at once.
     */
    private fun onSuccessLoadEpisodeAction(
        episodeId: String,
        isPurchasable: Boolean, actions: VodItem
    ) {
        Log.d(TAG, "onSuccessLoadEpisodeAction: actions.error: ${actions.error}")
        if (actions.error != null) {
            val code = actions.error?.code
            val message = actions.error?.message
            if (code == 1001) {
                pinCodeEvent.postValue(Unit)
            } else {
                if (message != null) {
                    showDialogError(message)
                } else {
                    showDialogError(resourcesProvider.getStringValue(R.string.pincode_error_undefined))
                }
            }
            return
        }
        if (actions.actions?.contains(TvodAction.NONE) == true) {
            actions.text?.let {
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

    /**
     * An ad URL is built only when the actions include AVOD; viewing started defaults to false and
     * timestamps to an empty list.
     */
    private fun createEpisodeWatchItem(
        episodeId: String?,
        actions: VodItem?
    ): EpisodeWatchItemImpl {
        return EpisodeWatchItemImpl(
            episodeId,
            actions?.streamUrl,
            actions?.contentId,
            actions?.isViewingStarted ?: false,
            actions?.startWatchSecond,
            if (actions != null && actions.actions?.contains(TvodAction.AVOD) == true) getBannerUrl(
                actions.contentId
            ) else null,
            actions?.streamTimestamps ?: emptyList()
        )
    }

    /**
     * Loads the content card and passes it to handleActionsResult. A null metadataId skips the
     * request, but loading is still hidden on completion.
     */
    fun loadEpisodeActions() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "payload metadata id: ${payloadCache.metadataId}")
            val metadataId = payloadCache.metadataId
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

    /**
     * compareAndSet lets a single request start; calls made while it runs return without doing
     * anything.
     */
    fun loadActions() {
        if (actionsInFlight.compareAndSet(false, true)) {
            viewModelScope.launch(Dispatchers.IO) {
                payloadCache.metadataId?.let { loadActions(it) }
            }.invokeOnCompletion {
                actionsInFlight.set(false)
            }
        }
    }

    /**
     * Separate guard so points loading does not block actions loading or the reverse.
     */
    private val lastPointsInFlight = AtomicBoolean(false)
    fun loadLastWatchPoints() {
        // Points load only when the isProDgEnabled setting is on and no points request is already
        // running.
        if (settingsRepository.isProDgEnabled && lastPointsInFlight.compareAndSet(false, true)) {
            viewModelScope.launch(Dispatchers.IO) {
                payloadCache.metadataId?.let { loadWatchHistoryPoints(it) }
            }.invokeOnCompletion {
                // Allow loadLastWatchPoints to run again.
                lastPointsInFlight.set(false)
            }
        }
    }

    /**
     * The payload metadataId is sent as the series id.
     */
    private suspend fun loadWatchHistoryPoints(seriesId: String) {
        val result =
            getWatchHistoryPointsUseCase(WatchHistoryPointsUseCase.Params(seriesId = seriesId))
        onLastWatchPointsLoaded(result)
    }

    /**
     * Because the list is cleared first, a failure or null value leaves the screen with no points.
     */
    private fun onLastWatchPointsLoaded(result: Result<List<WatchHistoryItem>?>) {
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

    /**
     * Successful non-null points go straight to seasonsLiveData.
     */
    private fun onWatchPointsLoaded(points: List<WatchHistoryItem>) {
        postWatchPoints(points)
    }

    private fun postWatchPoints(points: List<WatchHistoryItem>) {
        seasonsLiveData.postValue(points)
    }

    /**
     * Only Rating entries of the items list reach actionsList. Extras are posted only when
     * non-null, so a card without them keeps the earlier showId used by mapToVodObject.
     */
    private fun updatePublish(
        contentId: String?,
        extras: ItemMetadata?,
        serie: CommonVodMetadata,
        itemsList: List<Any>?
    ) {
        actionsList.postValue(itemsList?.filterIsInstance<Rating>())
        moreInfoObjectLiveData.postValue(
            MoreInfoObjectVodImpl(
                null,
                serie.posterUrl,
                contentId.orEmpty(),
                serie.filmName,
                serie.verticalPosterUrl
            )
        )
        if (extras != null) {
            actionsResult.postValue(extras)
        }
    }

    /**
     * Returns null when currentVodObject has no actions. Only season actions with offer groups
     * count, and each is matched to a cached season by id. Example: seasons 1 and 2 with offers
     * only for season 2 give one SeasonOfferItem. An action that is not a SeasonActionImpl is
     * stored as null.
     */
    private fun createSerialBuyItemForSeasons(serialCache: MelneNiaItem.WithSeasonItem): BuyItem.VodBuy.SerialBuyItem? {
        val actions = currentVodObject?.actions ?: return null
        val seasons = serialCache.seasons
        var listOfSeasonOptions: List<BuyItem.SeasonOfferItem>? = null
        if (seasons != null) {
            // Season actions that carry at least one offer.
            val availableActions = actions.seasons?.filter {
                !it.offerGroups.isNullOrEmpty()
            } ?: emptyList()
            listOfSeasonOptions = seasons.map { season ->
                availableActions.filter { season.id == it.id }
                    .map { action ->
                        BuyItem.SeasonOfferItem(
                            season.id,
                            season.seasonNumber,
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

    /**
     * The buy item takes its name from the actions text, or empty, and its price from the balance.
     * Only OfferGroupImpl groups are kept, and needAuth follows isPinRequiredError.
     */
    private fun createSerialBuyItem(
        cache: MelneNiaItem,
        actions: VodItem,
        listOfSeasonOptions: List<BuyItem.SeasonOfferItem>?
    ): BuyItem.VodBuy.SerialBuyItem {
        val contentId = cache.id
        val name = actions.text ?: ""
        val description = actions.balanceMessage
        val offerGroups = actions.offerGroups?.filterIsInstance<OfferGroupImpl>()
        // The serial item has no vertical poster, so its poster is shown.
        val melneNiaTitle = cache.posterUrl
        val summary = cache.serialTitle
        val price = actions.balance
        val needAuth = isPinRequiredError()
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

    /**
     * Builds the buy item without season options; returns null when currentVodObject has no
     * actions.
     */
    private fun createFilmBuyItem(cache: MelneNiaItem.WithoutSeasonItem): BuyItem.VodBuy.FilmBuyItem? {
        val offerItems = currentVodObject?.actions
        var serialBuyItem: BuyItem.VodBuy.SerialBuyItem? = null
        if (offerItems != null) {
            serialBuyItem = createSerialBuyItem(cache, offerItems, null)
        }
        return serialBuyItem
    }

    /**
     * Only seasons with episodes are kept; if none remain, seasons becomes null and no season list
     * is posted. The target index from findSeasonIndex goes with the list, and the cache is stored
     * afterwards.
     */
    private fun refreshSeasonActions(metadata: VodMetadataItem.SeriesImpl) {
        val extraInfo = (metadata as? ExtraInfoHolder)?.recommendations
        // Only seasons that have episodes.
        val seasons = (metadata as? Series)?.seasons?.filter { !it.episodes.isNullOrEmpty() }?.takeIf {
            it.isNotEmpty()
        }
        val serialCache = MelneNiaItem.WithSeasonItem(
            metadata,
            extraInfo,
            seasons,
            metadata.persons
        )
        serialCache.seasons?.let { cachedSeasons ->
            val seasonIndex = findSeasonIndex(cachedSeasons)
            Log.d(TAG, "cache(): seasonIndex = $seasonIndex")
            episodesLiveData.postValue(EpisodeListState.SeasonItem(cachedSeasons, seasonIndex))
        }
        cache(serialCache, metadata)
    }

    /**
     * Starts loading actions before building the cache. A series gets seasons, a collection gets a
     * flat episode list, and any other type shows the generic error.
     */
    private fun handleCacheUpdate(serialCache: VodMetadataItem) {
        loadActions()
        when (serialCache) {
            is VodMetadataItem.SeriesImpl -> {
                refreshSeasonActions(serialCache)
            }
            is VodMetadataItem.CollectionImpl -> {
                handleEpisodeOnly(serialCache)
            }
            else -> {
                showError()
            }
        }
    }

    /**
     * Posts the episodes as a header list when the cache has them, then stores the cache.
     */
    private fun handleEpisodeOnly(metadata: VodMetadataItem.CollectionImpl) {
        val extraInfo = (metadata as? ExtraInfoHolder)?.recommendations
        val serialCache = MelneNiaItem.WithoutSeasonItem(
            metadata,
            extraInfo,
            persons = metadata.persons
        )
        serialCache.episodes?.let {
            episodesLiveData.postValue(EpisodeListState.HeaderEpisodeItem(it))
        }
        cache(serialCache, metadata)
    }

    /**
     * A success rebuilds the cache; a failure shows the mapped connection error.
     */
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
