/*
 * Backs a video-on-demand details screen: a play click loads item metadata for the current vod id,
 * turns it into VodData and stores it in the inherited actionState, which drives the rest of the
 * screen. An observer on actionState fans each new value out into show details, ratings,
 * recommendations and the persons section. A mapped LiveData joins the same value with the object
 * given to setVod to produce the playback object. Watch, ad, stream and trailer clicks all funnel
 * through sendVodAnalytics, which builds a player configuration and hands it to
 * checkAgeRatingAndWatch. setVod must run before these clicks, because a null vod id skips
 * loading, actions and the playback object.
 */
package feature.vodinfo

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.actions.GetActionsUseCase
import app.auth.session.SessionService
import app.ads.AdScheduler
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import app.connectivity.OttSignalStatusHelper
import app.error.DurationCodec
import com.zenrorio.kotlinutil.CoroutineResult as Outcome
import com.zenrorio.vod.actions.model.StreamTimestampResp as ActionsInfo
import com.zenrorio.vod.actions.model.VodActions as VodItem
import app.vod2.VodData
import com.zenrorio.feature.vod.api.VodApiInteractor
import ads.banner.BannerType
import uiaction.UiAction
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy as BuyAction
import domain.parental.VodStreamObject
import domain.playback.PlayerConfigFactory
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticSender
import com.zenrorio.shows.ShowUseCase as Storage

class VodMoreInfoViewModel(
    private val vodApiInteractor: VodApiInteractor,
    private val showsUseCase: Storage,
    private val adsInteractorWrapper: AdScheduler,
    private val resourcesProvider: ResourceHelper,
    private val mapperIsoDuration: DurationCodec,
    addFavoritesUseCase: AddFavoritesUseCase,
    removeFavoritesUseCase: RemoveFavoritesUseCase,
    connectionExceptionToString: ConnectionErrorMessageProvider,
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    drmInteractor: SessionService,
    getActionsUseCase: GetActionsUseCase,
) : MoreInfoPresenter(
    addFavoritesUseCase,
    removeFavoritesUseCase,
    resourcesProvider,
    ottSignalStatusHelper,
    statisticSender,
    drmInteractor,
    getActionsUseCase,
    connectionExceptionToString
) {

    /**
     * Set from outside through setVod and read at call time by every id-dependent step, so
     * replacing it mid-flow changes which id later loads and actions use.
     */
    private var vod: IMoreInfoBaseObjectVod? = null
    override val logTag: String = TAG

    /**
     * Each VodData that reaches actionState is passed through runWhenOnline before the related
     * loads start and the persons list is posted.
     */
    private val dataObserver = Observer<VodData> { vodData ->
        runWhenOnline {
            applyVodData(vodData)
            postSections(vodData.persons)
        }
    }

    /**
     * Emits null while vod is unset, even when data is present; it is recomputed only when
     * actionState emits, so calling setVod alone does not refresh it.
     */
    private val moreInfoLiveData: LiveData<IMoreInfoObjectVod?> = actionState.map { vodData ->
        vod?.let { createMoreInfoObject(it, vodData) }
    }

    init {
        // observeForever has no lifecycle owner, so the removal in onCleared is the only thing
        // that detaches this observer.
        actionState.observeForever(dataObserver)
    }

    override fun onCleared() {
        actionState.removeObserver(dataObserver)
        super.onCleared()
    }

    fun getVod() = vod

    fun setVod(value: IMoreInfoBaseObjectVod?) {
        vod = value
    }

    override fun getContentId() = vod?.id

    override fun resolveFavoriteId(): String? = vod?.id

    override val playbackData: LiveData<IMoreInfoObjectVod?> = moreInfoLiveData

    override fun onPlayClicked() {
        // Waits for the job returned by getCollectJob, if any, before loading metadata, so the two
        // do not overlap; with a null job or a null vod id the wait or the load is skipped.
        viewModelScope.launch(Dispatchers.Main) {
            getCollectJob()?.join()
            vod?.id?.let { loadVodData(vodId = it) }
        }
    }

    override fun onAvodClicked() {
        // The ad URL and analytics are built only when requirePinIfNeeded returns false; null
        // stream timestamps are dropped, and a missing list becomes empty.
        if (!requirePinIfNeeded()) {
            val bannerAd =
                adsInteractorWrapper.buildAdUrl(BannerType.CINEMA_BANNER, currentVodObject?.contentId)

            sendVodAnalytics(
                isTrailer = false,
                streamUrl = currentVodObject?.streamUrl,
                advertisingUrl = bannerAd,
                price = currentVodObject?.startWatchSecond,
                trackActions = currentVodObject?.actions?.streamTimestamps?.filterNotNull().orEmpty()
            )
        }
    }

    override fun onBuyClicked() {
        // Nothing happens when currentVodObject is null; a null vod id becomes an empty reload id,
        // and poster and title come from actionsResult, which loadShowDetails fills.
        currentVodObject?.let { filmVodData ->
            filmVodData.actions.let { actions ->
                val item = BuyItem.VodBuy.FilmBuyItem(
                    reloadActionsId = vod?.id.orEmpty(),
                    description = actions.text.orEmpty(),
                    balanceMessage = actions.balanceMessage,
                    offerGroups = actions.offerGroups?.filterIsInstance<OfferGroupImpl>(),
                    poster = actionsResult.value?.posterUrl,
                    title = actionsResult.value?.name,
                    balance = actions.balance,
                    isNeedAuth = isPinRequiredError()
                )
                watchActionEvent.value = BuyAction(buyItem = item)
            }
        }
    }

    override fun onWatchClicked() {
        if (!requirePinIfNeeded()) {
            sendVodAnalytics(
                isTrailer = false,
                streamUrl = currentVodObject?.streamUrl,
                price = currentVodObject?.startWatchSecond,
                trackActions = currentVodObject?.actions?.streamTimestamps?.filterNotNull().orEmpty()
            )
        }
    }

    override fun sendActionClickEvent(action: String) {
    }

    override fun createVodObject(action: VodItem, warningTextToShow: String?): VodStreamObject {
        Log.d(TAG, "getVodObject() called with: action = $action, warningTextToShow = $warningTextToShow")
        // Passes the action's own startWatchSecond and isViewingStarted, so resume position
        // follows the server response rather than local state.
        return mapToVodObject(
            action,
            action.startWatchSecond,
            action.isViewingStarted,
            warningTextToShow = warningTextToShow
        )
    }

    override fun onTrailerClicked() {
        // The trailer path sends no stream, ad or price, so sendVodAnalytics falls back to price 0
        // and the content id of currentVodObject or an empty string.
        sendVodAnalytics(
            isTrailer = true,
            streamUrl = null,
            advertisingUrl = null,
            price = null,
            trackActions = emptyList()
        )
    }

    /**
     * The contentId argument is used only when currentVodObject has no contentId of its own.
     */
    fun openStream(streamUrl: String, contentId: String) {
        sendVodAnalytics(
            isTrailer = false,
            streamUrl = streamUrl,
            price = currentVodObject?.startWatchSecond,
            contentId = contentId,
            trackActions = currentVodObject?.actions?.streamTimestamps?.filterNotNull().orEmpty()
        )
    }

    /**
     * Content id is chosen in order: currentVodObject's contentId, then the argument, then an
     * empty string. For example, with price null, no current object and contentId "42", the
     * configuration gets price 0 and content id "42".
     */
    private fun sendVodAnalytics(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        advertisingUrl: String? = null,
        price: Int? = null,
        contentId: String? = null,
        trackActions: List<ActionsInfo> = emptyList()
    ) {
        checkAgeRatingAndWatch(
            PlayerConfigFactory.createPlayerConfiguration(
                isTrailer,
                getImageUrl(isTrailer, streamUrl).orEmpty(),
                advertisingUrl,
                price ?: 0,
                currentVodObject?.contentId ?: contentId ?: "",
                vod?.id,
                actionsResult.value,
                trackActions,
                actionsResultState.value?.duration?.let { mapperIsoDuration.parseDuration(it) } ?: 0L
            )
        )
    }

    /**
     * The three loads launch as independent coroutines with no order among them, each writing its
     * own LiveData.
     */
    private fun applyVodData(vodData: VodData) {
        loadShowDetails(vodData.showId)
        loadShows(vodData.showId)
        loadRecommendations(vodData)
    }

    private suspend fun loadVodData(vodId: String) {
        showLoading()
        // CancellationException is rethrown so that coroutine cancellation propagates instead of
        // being turned into a Failure.
        val result = try {
            Outcome.Success(vodApiInteractor.getItemMetadata(vodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Outcome.Failure(e)
        }
        when (result) {
            is Outcome.Failure -> onMetadataLoadFailed(result.value)
            is Outcome.Success -> setVodDataAndRefresh(vodData = result.value.run {
                // VodData is built positionally from the response fields, so this order must match
                // VodData's constructor.
                VodData(id, name, trailerUrl, year, recommCount, recommendationsListName, ageRating, verticalPosterUrl, monetizationLabel, showId, persons, vodType)
            })
        }
        hideLoading()
    }

    /**
     * getAllRatings already returns an Outcome, and flatten merges a thrown error and a failed
     * result into one Failure; on failure it only logs, and actionsList keeps its previous value.
     */
    private fun loadShows(showId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                Outcome.Success(showsUseCase.getAllRatings(showId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            when (val episodes = result.flatten()) {
                is Outcome.Failure -> Log.w(TAG, episodes.value)
                is Outcome.Success -> actionsList.value = episodes.value
            }
        }
    }

    /**
     * Success posts the items under the list name carried in vodData; a failure is only logged,
     * and nothing is posted.
     */
    private fun loadRecommendations(vodData: VodData) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                Outcome.Success(vodApiInteractor.loadVodFilmsRecommendations(vodData.id))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            if (result is Outcome.Success) {
                postActionItems(vodData.recommendationsListName, result.value)
            }
            result.exceptionOrNull()?.let { fail ->
                Log.d(TAG, "onRecommendationsLoadError: $fail")
            }
        }
    }

    /**
     * Same pattern as loadShows: a failed or thrown lookup is logged, and actionsResult keeps its
     * old value.
     */
    private fun loadShowDetails(showId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                Outcome.Success(showsUseCase.getShow(showId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            when (val item = result.flatten()) {
                is Outcome.Failure -> Log.w(TAG, item.value)
                is Outcome.Success -> actionsResult.value = item.value
            }
        }
    }

    /**
     * Setting actionState triggers both dataObserver and the playback mapping before the actions
     * for the current vod id are reloaded.
     */
    private fun setVodDataAndRefresh(vodData: VodData) {
        actionState.value = vodData
        refreshVodId()
    }

    private fun createMoreInfoObject(vod: IMoreInfoBaseObjectVod, vodData: VodData) =
        MoreInfoObjectVodImpl(
            id = vod.id,
            trailerUrl = vodData.trailerUrl,
            showId = vodData.showId,
            name = vod.name,
            verticalPosterUrl = vodData.verticalPosterUrl
        )

    /**
     * Does nothing while vod or its id is null.
     */
    fun refreshVodId() {
        vod?.id?.let {
            loadActions(it)
        }
    }

    /**
     * Sends a screen-opened statistic; a null vod id is passed through as null.
     */
    fun sendVodAction() {
        sendStatistic(UiAction.ScreenOpened(vod?.id))
    }

    companion object {
        private val TAG = VodMoreInfoViewModel::class.java.simpleName
    }
}

/** A load whose own result failed, or that threw, both end as one Failure. */
private fun <T> Outcome<Outcome<T>>.flatten(): Outcome<T> = when (this) {
    is Outcome.Success -> value
    is Outcome.Failure -> Outcome.Failure(value)
}
