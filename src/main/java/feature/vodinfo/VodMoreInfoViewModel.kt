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
import common.outcome.Outcome
import app.result.flatten
import app.vod.actions.ActionsInfo
import com.zenrorio.vod.actions.model.VodActions as VodItem
import app.vod2.VodData
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.tools.helpers.constant.BannerType
import uiaction.UiAction
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.pay.offer.model.OfferGroupImpl
import domain.parental.BuyAction
import domain.parental.VodStreamObject
import domain.playback.PlayerConfigFactory
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticSender
import data.storage.Storage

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

    private var vod: IMoreInfoBaseObjectVod? = null
    override val logTag: String = TAG

    private val dataObserver = Observer<VodData> { vodData ->
        runWhenOnline {
            applyVodData(vodData)
            postSections(vodData.getPersons())
        }
    }

    /**
     * Emits null while vod is unset. It is recomputed only when the action state changes, so a
     * later setVod takes effect on the next emission.
     */
    private val moreInfoLiveData: LiveData<IMoreInfoObjectVod?> = getActionState().map { vodData ->
        vod?.let { createMoreInfoObject(it, vodData) }
    }

    init {
        // observeForever is not tied to a lifecycle, so it keeps delivering until the matching
        // removeObserver in onCleared.
        getActionState().observeForever(dataObserver)
    }

    override fun onCleared() {
        // Without this removal the observer would outlive the ViewModel and keep running
        // applyVodData on later emissions.
        getActionState().removeObserver(dataObserver)
        super.onCleared()
    }

    fun getVod() = vod

    /**
     * Setting vod does not reload anything by itself. Callers use refreshVodId or onPlayClicked to
     * load data for the new id.
     */
    fun setVod(value: IMoreInfoBaseObjectVod?) {
        vod = value
    }

    override fun getContentId() = vod?.getId()

    override fun resolveFavoriteId(): String? = vod?.getId()

    override fun getPlaybackData(): LiveData<IMoreInfoObjectVod?> = moreInfoLiveData

    override fun onPlayClicked() {
        viewModelScope.launch(Dispatchers.Main) {
            // Waits for the job from getCollectJob, if there is one, before loading. With no job,
            // loading starts at once.
            getCollectJob()?.join()
            // Does nothing when vod or its id is null.
            vod?.getId()?.let { loadVodData(vodId = it) }
        }
    }

    override fun onAvodClicked() {
        // The ad URL is built and analytics are sent only when requirePinIfNeeded returns false.
        if (!requirePinIfNeeded()) {
            val bannerAd =
                adsInteractorWrapper.buildAdUrl(BannerType.CINEMA_BANNER, currentVodObject?.getContentId())

            sendVodAnalytics(
                isTrailer = false,
                streamUrl = currentVodObject?.getStreamUrl(),
                advertisingUrl = bannerAd,
                price = currentVodObject?.getPriceValue(),
                trackActions = currentVodObject?.getActions()?.getItems().orEmpty()
            )
        }
    }

    override fun onBuyClicked() {
        // Nothing is emitted when the current object or its actions are null. A null vod id
        // becomes an empty string.
        currentVodObject?.let { filmVodData ->
            filmVodData.getActions()?.let { actions ->
                val item = BuyItem.VodBuy.FilmBuyItem(
                    id = vod?.getId().orEmpty(),
                    rentId = actions.getId2().orEmpty(),
                    subtitle = actions.getSubtitle(),
                    offerGroupList = actions.items?.filterIsInstance<OfferGroupImpl>(),
                    imageLink = actionsResult.value?.posterUrl,
                    title = actionsResult.value?.name,
                    duration = actions.duration,
                    isPinError = isPinRequiredError
                )
                watchActionEvent.value = BuyAction(purchaseObject = item)
            }
        }
    }

    override fun onWatchClicked() {
        if (!requirePinIfNeeded()) {
            sendVodAnalytics(
                isTrailer = false,
                streamUrl = currentVodObject?.getStreamUrl(),
                price = currentVodObject?.getPriceValue(),
                trackActions = currentVodObject?.getActions()?.getItems().orEmpty()
            )
        }
    }

    override fun sendActionClickEvent(action: String) {
    }

    override fun createVodObject(action: VodItem, warningTextToShow: String?): VodStreamObject? {
        Log.d(TAG, "getVodObject() called with: action = $action, warningTextToShow = $warningTextToShow")
        return buildVodObject(
            action,
            action.getTitle(),
            action.getPosterUrl(),
            warningText = warningTextToShow
        )
    }

    /**
     * Trailer analytics carry no stream, ad or price, so the price is sent as 0.
     */
    override fun onTrailerClicked() {
        sendVodAnalytics(
            isTrailer = true,
            streamUrl = null,
            advertisingUrl = null,
            price = null,
            trackActions = emptyList<ActionsInfo>()
        )
    }

    fun openStream(streamUrl: String, contentId: String) {
        sendVodAnalytics(
            isTrailer = false,
            streamUrl = streamUrl,
            price = currentVodObject?.getPriceValue(),
            contentId = contentId,
            trackActions = currentVodObject?.getActions()?.getItems().orEmpty()
        )
    }

    private fun sendVodAnalytics(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        advertisingUrl: String? = null,
        price: Int? = null,
        contentId: String? = null,
        trackActions: List<ActionsInfo> = emptyList()
    ) {
        // The content id comes from currentVodObject first, then the argument, then an empty
        // string. A missing price becomes 0, and a missing or absent duration becomes 0L.
        sendAnalytics(
            PlayerConfigFactory.createPlayerConfigurationWithSelection(
                isTrailer,
                getImageUrl(isTrailer, streamUrl),
                advertisingUrl,
                price ?: 0,
                currentVodObject?.getContentId() ?: contentId ?: "",
                vod?.getId(),
                actionsResult.value,
                trackActions,
                actionsResultState.value?.duration?.let { mapperIsoDuration.parseDuration(it) } ?: 0L
            )
        )
    }

    /**
     * The three loads run as separate coroutines, and their results may arrive in any order.
     */
    private fun applyVodData(vodData: VodData) {
        loadShowDetails(vodData.getShowId())
        loadShows(vodData.getShowId())
        loadRecommendations(vodData)
    }

    private suspend fun loadVodData(vodId: String) {
        showLoading()
        // CancellationException is rethrown before the Throwable catch, so a cancelled scope stops
        // the coroutine instead of showing a metadata error. If it is rethrown, hideLoading below
        // is not reached.
        val result = try {
            Outcome.Success(vodApiInteractor.getVod(vodID = vodId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Outcome.Failure(e)
        }
        when (result) {
            is Outcome.Failure -> showMetadataError(result.error)
            is Outcome.Success -> setVodDataAndRefresh(vodData = result.data)
        }
        // Runs after either outcome, so the loading indicator is cleared on failure as well as
        // success.
        hideLoading()
    }

    private fun loadShows(showId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                Outcome.Success(showsUseCase.load(id = showId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            // flatten merges a failed load result with a thrown exception. A failure is only
            // logged, and actionsList keeps its previous value.
            when (val episodes = result.flatten()) {
                is Outcome.Failure -> Log.w(TAG, episodes.error)
                is Outcome.Success -> actionsList.value = episodes.data
            }
        }
    }

    private fun loadRecommendations(vodData: VodData) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                Outcome.Success(vodApiInteractor.getRecommendations(vodData.getId()))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            // A failed recommendations request posts nothing and is only logged.
            if (result is Outcome.Success) {
                postActionItems(vodData.getRecommendationsListName(), result.data)
            }
            result.exceptionOrNull()?.let { fail ->
                Log.d(TAG, "onRecommendationsLoadError: $fail")
            }
        }
    }

    private fun loadShowDetails(showId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                Outcome.Success(showsUseCase.save(showId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            // On failure actionsResult keeps its previous value, and later buy items and analytics
            // read that value.
            when (val item = result.flatten()) {
                is Outcome.Failure -> Log.w(TAG, item.error)
                is Outcome.Success -> actionsResult.value = item.data
            }
        }
    }

    private fun setVodDataAndRefresh(vodData: VodData) {
        // setValue calls dataObserver synchronously on the main thread, so the show, episode and
        // recommendation loads start before loadActions.
        getActionState().value = vodData
        refreshVodId()
    }

    private fun createMoreInfoObject(vod: IMoreInfoBaseObjectVod, vodData: VodData) =
        MoreInfoObjectVodImpl(
            vodId = vod.getId(),
            trailerUrl = vodData.getTrailerUrl(),
            showId = vodData.getShowId(),
            title = vod.getName(),
            posterUrl = vodData.getVerticalPosterUrl()
        )

    fun refreshVodId() {
        vod?.getId()?.let {
            loadActions(it)
        }
    }

    fun sendVodAction() {
        sendAction(UiAction.ScreenOpened(vod?.getId()))
    }

    companion object {
        private val TAG = VodMoreInfoViewModel::class.java.simpleName
    }
}
