/*
 * Loads and holds the data for the film more-info screen and turns user actions into watch or buy
 * events. Once the fragment sets the base object, loadData fetches item metadata and actions. The
 * metadata is posted to vodDataMutable, whose permanent observer then starts the show, rating and
 * recommendation loads and fills the persons row. vodDataObserver merges the base object with the
 * metadata for the UI. Watch, trailer, ad and error handlers all go through createWatchItem, which
 * posts a film watch item to userActionMutable built from the cached stream object.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.vod.WatchItemCreater
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.model.StreamTimestampResp
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val adsUrlVmap =
    "https://web.adriver.ru/banners/0006772/0006772635/0/gootboll.mp4?1799773433"

class FragmentMoreInfoFilmViewModel(
    private val vodApiInteractor: VodApiInteractor,
    private val showsUseCase: ShowUseCase,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val logger: Logger,
    addFavoritesUseCase: AddFavoritesUseCase,
    removeFavoritesUseCase: RemoveFavoritesUseCase,
    connectionExceptionToString: ConnectionExceptionToString,
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    drmInteractor: DrmInteractor,
    getActionsUseCase: GetActionsUseCase,
    resourcesProvider: ResourcesProvider
) : BaseFragmentMoreInfoVodViewModel(
    addFavoritesUseCase,
    removeFavoritesUseCase,
    resourcesProvider,
    logger,
    ottSignalStatusHelper,
    statisticSender,
    drmInteractor,
    getActionsUseCase,
    connectionExceptionToString
) {

    /**
     * Set by the fragment in onCreate. While it is null, loading does nothing, the id-based
     * properties return null, and vodDataObserver emits null.
     */
    var moreInfoVodBaseData: IMoreInfoBaseObjectVod? = null

    override val payloadMetadataId: String? get() = moreInfoVodBaseData?.id
    override val logTag: String = TAG


    /**
     * Emits a MoreInfoObjectVodImpl for each metadata value posted to vodDataMutable.
     */
    override val vodDataObserver: LiveData<IMoreInfoObjectVod?> =
        vodDataMutable.map { vodData ->
            moreInfoVodBaseData?.toMoreInfoObject(vodData)
        }

    /**
     * Each posted VodData fans out into three parallel loads plus the persons update, all run
     * through checkConnection.
     */
    private val vodDataObjectObserver = Observer<VodData> { vodData ->
        checkConnection {
            vodData.loadAll()
            onPersons(vodData.persons)
        }
    }

    init {
        // observeForever has no lifecycle owner, so onCleared removes this observer explicitly.
        vodDataMutable.observeForever(vodDataObjectObserver)
    }

    override fun sendMelneNia(action: String) {
    }

    override fun getVodObject(action: VodActions): VodStreamObject {
        return mapToVodObject(action, action.startWatchSecond, action.isViewingStarted)
    }

    override fun onActionWatchClicked() {
        logger.d(TAG, "CONTINUE_WATCH: onActionWatchClicked: ")
        // Proceeds only when checkIfErrorReceived returns null. Null timestamp entries are
        // dropped, and a missing list becomes an empty one.
        if (checkIfErrorReceived() == null) {
            createWatchItem(
                streamUrl = cacheVodStreamObject?.streamUrl,
                startWatchSecond = cacheVodStreamObject?.startWatchSecond,
                streamTimestamps = cacheVodStreamObject?.actions?.streamTimestamps?.filterNotNull() ?: emptyList()
            )
        }
    }

    override fun onActionAdWatchClicked() {
        checkIfErrorReceived() ?: run {
            // The ad URL is built for the CINEMA_BANNER place from the cached content id; apart
            // from that, the item matches a plain watch.
            val adsUrl = adsInteractorWrapper
                .buildAdsUrl(AdsPlace.CINEMA_BANNER, cacheVodStreamObject?.contentId)
            createWatchItem(
                streamUrl = cacheVodStreamObject?.streamUrl,
                adUrl = adsUrl,
                startWatchSecond = cacheVodStreamObject?.startWatchSecond,
                streamTimestamps = cacheVodStreamObject?.actions?.streamTimestamps?.filterNotNull() ?: emptyList()
            )
        }
    }

    override fun onActionBuyClicked() {
        // Posts nothing while no actions are cached. The poster and title stay null until
        // showMutable holds a Show, and reloadActionsId is empty when there is no id.
        cacheVodStreamObject?.actions?.let { actionData ->
            userActionMutable.postValue(
                Buy(
                    BuyItem.VodBuy.FilmBuyItem(
                        reloadActionsId = moreInfoVodBaseData?.id.orEmpty(),
                        description = actionData.text.orEmpty(),
                        balance = actionData.balance,
                        balanceMessage = actionData.balanceMessage,
                        offerGroups = actionData.offerGroups?.filterIsInstance<OfferGroupImpl>(),
                        poster = (showMutable.value as? Show)?.verticalPosterUrl,
                        title = (showMutable.value as? Show)?.name,
                        isNeedAuth = isNeedAuthOnBuy
                    )
                )
            )
        }
    }

    override val metadataId: String?
        get() = moreInfoVodBaseData?.id

    /**
     * Returns null only when error is not an ErrorWithCode; for any coded error the result is
     * non-null, so the watch handlers stop there. Code 1001 opens the auth page, 1002 posts a
     * watch item flagged with the error, and other codes do nothing more.
     */
    private fun checkIfErrorReceived() = (error as? ErrorWithCode)?.let {
        logger.d(TAG, "checkIfErrorReceived: $error")
        when ((it).code) {
            1001 -> openAuthPage()
            1002 -> createWatchItem(
                streamUrl = cacheVodStreamObject?.streamUrl,
                startWatchSecond = cacheVodStreamObject?.startWatchSecond,
                withError = true,
                streamTimestamps = cacheVodStreamObject?.actions?.streamTimestamps?.filterNotNull() ?: emptyList()
            )
        }

    }

    override fun createTrailerWatchItem() {
        createWatchItem(isTrailer = true)
    }

    fun sendScreenOpened() {
        sendStatistic(MoreInfoVodStatistic.ScreenOpened(moreInfoVodBaseData?.id))
    }


    private fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        withError: Boolean = false,
        streamTimestamps: List<StreamTimestampResp> = emptyList()
    ) {
        // The stream URL is resolved by getStreamUrlFromStreamObject using the trailer flag. A
        // missing start second becomes 0, and contentId comes from the cache first, then the
        // parameter, then an empty string.
        val fixedStreamUrl = getStreamUrlFromStreamObject(isTrailer, streamUrl)
        userActionMutable.postValue(
            WatchItemCreater.createFilmWatchItem(
                isTrailer = isTrailer,
                streamUrl = fixedStreamUrl,
                adUrl = adUrl,
                startWatchSecond = startWatchSecond ?: 0,
                contentId = cacheVodStreamObject?.contentId ?: contentId ?: "",
                mdsId = moreInfoVodBaseData?.id,
                show = showMutable.value as? Show,
                error = withError.then(error),
                streamTimestamps = streamTimestamps
            )
        )
    }

    override fun loadData() {
        // Metadata and actions are both started for the same id; neither waits for the other.
        moreInfoVodBaseData?.id?.let {
            loadMetaData(it)
            refreshActions()
        }
    }

    private fun loadMetaData(id: String) {
        // The progress bar is shown before the launch and hidden in invokeOnCompletion, which runs
        // on success, failure and cancellation alike.
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatchingResult { internalLoadMetadata(id) }
            vodDataMutable.run {
                // A failure goes to onConnectionException instead of vodDataMutable, so the
                // observer and the dependent loads never start.
                when (result) {
                    is CoroutineResult.Success -> postValue(result.value)
                    is CoroutineResult.Failure -> onConnectionException(result.value)
                }
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    private suspend fun internalLoadMetadata(id: String): VodData {
        return vodApiInteractor.getItemMetadata(id)
    }

    fun openPlayerForStreamUrl(streamUrl: String, contentId: String) {
        createWatchItem(
            streamUrl = streamUrl,
            startWatchSecond = cacheVodStreamObject?.startWatchSecond,
            contentId = contentId,
            streamTimestamps = cacheVodStreamObject?.actions?.streamTimestamps?.filterNotNull() ?: emptyList()
        )
    }

    /**
     * The show and rating loads use showId, while recommendations use the VodData's own id.
     */
    private fun VodData.loadAll() {
        loadShowForId(showId)
        loadRatingForShowId(showId)
        loadRecommendations(this)
    }

    private fun loadRatingForShowId(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingResult { showsUseCase.getAllRatings(id) }.getOrThrow()
                .also { result ->
                    when (result) {
                        is CoroutineResult.Success -> ratingsMutable.postValue(result.value)
                        is CoroutineResult.Failure -> setError(result.value)
                    }
                }
        }
    }

    private fun loadShowForId(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatchingResult { showsUseCase.getShow(id) }.getOrThrow()
                .also { result ->
                    when (result) {
                        is CoroutineResult.Success -> showMutable.postValue(result.value)
                        is CoroutineResult.Failure -> setError(result.value)
                    }
                }
        }
    }

    private fun loadRecommendations(vodData: VodData) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = runCatchingResult {
                vodApiInteractor.loadVodFilmsRecommendations(vodData.id)
            }
            // A failure here is only logged and never reaches setError, unlike the show and rating
            // loads.
            if (res is CoroutineResult.Success) {
                onRecommendations(vodData.recommendationsListName, res.value)
            }
            res.exceptionOrNull()?.let(this@FragmentMoreInfoFilmViewModel::onRecommendationsLoadError)
        }
    }

    private fun onRecommendationsLoadError(throwable: Throwable) {
        logger.e(TAG, "onRecommendationsLoadError: $throwable")
    }

    override fun onCleared() {
        // The observer is removed before super.onCleared, so it cannot fire for a cleared model.
        vodDataMutable.removeObserver(vodDataObjectObserver)
        super.onCleared()
    }

    fun refreshActions() {
        // Does nothing while no id is set; the fragment also calls this on resume to reload the
        // actions.
        moreInfoVodBaseData?.id?.let { loadActions(it) }
    }

    companion object {
        private const val TAG = "FragmentMoreInfoFilmViewModel"
    }

    fun showError(error: AppException?) {
        error?.let { setError(it) }
    }


    /**
     * An InAppError is kept as it is. Any other throwable is wrapped in NotMappedException, using
     * its message or, when that is null, the general error string.
     */
    private fun setError(it: Throwable) {
        logger.d(TAG, "setError: $it")
        (it as? AppException.InAppError ?: AppException.NotMappedException(
            reason = it.message ?: ResourceHelper.getString(R.string.msg_general_error)
        )).let { error = it }
    }

    /**
     * Name and id come from the base object, while the poster, trailer and showId come from the
     * metadata, so the payload's own poster is not used here.
     */
    private fun IMoreInfoBaseObjectVod.toMoreInfoObject(it: VodData): MoreInfoObjectVodImpl {
        return MoreInfoObjectVodImpl(
            name = this.name,
            id = this.id,
            verticalPosterUrl = it.verticalPosterUrl,
            trailerUrl = it.trailerUrl,
            showId = it.showId
        )
    }
}

/**
 * Wraps the result of [block] into a [CoroutineResult], rethrowing coroutine cancellation.
 */
private inline fun <T> runCatchingResult(block: () -> T): CoroutineResult<T> =
    try {
        // CancellationException is rethrown so a cancelled scope stops instead of reporting a
        // failure. Every other Throwable, including Errors, becomes a Failure.
        CoroutineResult.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        CoroutineResult.Failure(e)
    }
