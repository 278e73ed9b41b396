/*
 * Turns the show-case use case's rows into Leanback list rows for a home screen. It exposes them
 * as LiveData, together with loading, empty, paging, dialog and navigation signals. loadRows is
 * the entry point: it waits once for the channel list, hands any earlier load job to cancelSafely,
 * and starts a new request on the IO dispatcher whose result goes to onRowsLoaded,
 * onEmptyRowsState or onRowsError. Mapping runs from PositionRow through mapRow and
 * createRecommendationRow to a row builder, which fills an ArrayObjectAdapter drawn by the shared
 * presenterSelector and may append an ArrowNext card. Subclasses supply the request and a log tag,
 * while pagination, the current job and the channel flag carry over between loads.
 */
package app.home

import analytics.SelectionSource
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrowcards.ArrowNextPresenter
import app.orientation.Orientation
import app.showcase.grid.ArrowNextMapper
import banners.BroadcastProgramPresenter
import banners.CatchupPresenter
import banners.ChannelPresenter
import banners.CollectionPresenter
import banners.PromotionPresenter
import banners.ServicePackagePresenter
import cards.EpisodePresenter
import cards.PosterPresenter
import app.categories.ChannelsProvider
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.feature.grid.GridFeed
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.walle.ContentStatus
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import dialogs.DialogEvent
import drm.DrmInteractor
import episodes.EpisodeNameMapper
import java.util.concurrent.CancellationException
import jobs.cancelSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import app.rows2.HomeRow
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.vod.model.Pagination
import paging.PagedRow
import presenters.TypePresenterSelector
import requests.RowsRequest
import com.zenrorio.tools.helpers.ResourcesProvider
import results.LoadResult
import results.valueOrNull
import app.rows.ArrowNext
import rows.CardsListRow
import rows.CollectionListRow
import rows.ItemsListRow
import mapper.RowState
import schedulers.UiScheduler
import showcase.ShowCaseUseCase
import statistics.HomeStatisticsController
import subscriptions.StreamSubscription
import vod.VodCard

/**
 * Subclasses decide what to request through rowsRequest and share everything else, including the
 * presenter set. The constructor values that are not stored as properties are used only while
 * building presenterSelector.
 */
abstract class RecommendationsViewModel(
    private val channelsProvider: ChannelsProvider,
    private val showCaseUseCase: ShowCaseUseCase,
    episodeToEpisodeNameMapper: EpisodeNameMapper,
    private val updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    private val mapPositionRowFirstItemToArrowNext: ArrowNextMapper,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val homeStatisticsController: HomeStatisticsController,
    colorStateHelperUtil: ColorStateHelperUtil,
) : ViewModel() {

    /**
     * Starts as ONLINE, and only updateConnectionState changes it. isOffline treats every other
     * state as offline.
     */
    private var connectionState = ConnectionState.ONLINE

    private val _emptyRowsEvent = SingleLiveEvent<Unit>()
    private val _dialogEvent = SingleLiveEvent<DialogEvent>()
    private val _contentEvent = SingleLiveEvent<Any>()
    private val _rows = SingleLiveEvent<List<HomeRow>>()
    private val _removedRowType = SingleLiveEvent<RecommendationRowType>()
    private val _loading = MutableLiveData<Boolean>()
    /**
     * Posted when an empty result arrives while rows already hold data, and only if pagination is
     * null or not at its last page.
     */
    private val _nextPageEvent = SingleLiveEvent<Unit>()
    /**
     * Unlike the SingleLiveEvent fields, this is a plain MutableLiveData, so a new observer
     * receives the last value again.
     */
    private val _rowsResetEvent = MutableLiveData<Unit>()
    private val _openCollectionEvent = SingleLiveEvent<RecommendationImpl.Banner.CollectionItem>()
    private val _openServicePackageEvent = SingleLiveEvent<ServicePackagePayload>()

    val openServicePackageEvent: LiveData<ServicePackagePayload> = _openServicePackageEvent
    val loading: LiveData<Boolean> = _loading
    val removedRowType: LiveData<RecommendationRowType> = _removedRowType
    val rows: LiveData<List<HomeRow>> = _rows
    val contentEvent: LiveData<Any> = _contentEvent
    val dialogEvent: LiveData<DialogEvent> = _dialogEvent
    val emptyRowsEvent: LiveData<Unit> = _emptyRowsEvent
    val nextPageEvent: LiveData<Unit> = _nextPageEvent
    val rowsResetEvent: LiveData<Unit> = _rowsResetEvent
    val openCollectionEvent: LiveData<RecommendationImpl.Banner.CollectionItem> = _openCollectionEvent

    /**
     * Replaced on every successful load, including an empty one, and cleared by resetPagination. A
     * null value counts as the last page in isLastPage but as "more pages may exist" in
     * requestNextPage.
     */
    protected var pagination: Pagination? = null
        private set

    private var channelsSubscription: StreamSubscription? = null
    private var rowsJob: Job? = null
    /**
     * Set when the first channel list update arrives and never reset, so later loadRows calls skip
     * subscribing.
     */
    private var channelListReceived = false

    /**
     * Maps each item class to the presenter that draws it, and several classes share one presenter
     * type: VodCard and PersonalRecommendations both use PosterPresenter, and ChannelItem and
     * FavoriteChannel both use ChannelPresenter. The two ArrowNext entries let the trailing arrow
     * card added by the row builders render in the matching orientation.
     */
    private val presenterSelector = TypePresenterSelector()
        .register(VodCard::class, PosterPresenter())
        .register(RecommendationImpl.Film.Catchup::class, CatchupPresenter())
        .register(RecommendationImpl.Banner.BroadCastProgram::class, BroadcastProgramPresenter())
        .register(RecommendationImpl.Banner.Promotion::class, PromotionPresenter())
        .register(RecommendationImpl.Banner.ChannelItem::class, ChannelPresenter())
        .register(RecommendationImpl.Banner.CollectionItem::class, CollectionPresenter())
        .register(RecommendationImpl.Banner.ServicePackageItem::class, ServicePackagePresenter())
        .register(
            RecommendationImpl.WatchHistory::class,
            EpisodePresenter(episodeToEpisodeNameMapper, colorStateHelperUtil)
        )
        .register(RecommendationImpl.FavoriteChannel::class, ChannelPresenter())
        .register(RecommendationImpl.PersonalRecommendations::class, PosterPresenter())
        .register(ArrowNext.Vertical::class, ArrowNextPresenter(Orientation.VERTICAL))
        .register(ArrowNext.Horizontal::class, ArrowNextPresenter(Orientation.HORIZONTAL))

    /**
     * Invoked on the IO dispatcher for every load and for the MelneNia refresh, so it runs off the
     * main thread.
     */
    abstract fun rowsRequest(): RowsRequest

    abstract fun logTag(): String

    /**
     * Cancels the pending load job and any channel subscription that has not fired yet.
     */
    override fun onCleared() {
        super.onCleared()
        cancelSafely(rowsJob)
        channelsSubscription?.cancel()
    }

    /**
     * Posts loading = true, optionally resets paging, then starts a new request. clearPagination
     * drops pagination and signals rowsResetEvent, and isUpdateRowsIncluded adds a MelneNia
     * refresh after a load that was not cancelled. The reset uses setValue rather than postValue,
     * so a call with clearPagination = true has to come from the main thread.
     */
    fun loadRows(isUpdateRowsIncluded: Boolean = false, clearPagination: Boolean = false) {
        logTag()
        _loading.postValue(true)
        if (clearPagination) {
            resetPagination()
            _rowsResetEvent.value = Unit
        }
        if (!channelListReceived) {
            // Reloads the rows once, as soon as the channel list has arrived
            channelsSubscription?.cancel()
            channelsSubscription = channelsProvider.channelListUpdates()
                .deliverOn(UiScheduler.get())
                .listen {
                    // The flag is set before the recursive call so that call does not cancel and
                    // replace this subscription. The nested call then reloads with cleared
                    // pagination and a MelneNia refresh.
                    channelListReceived = true
                    loadRows(isUpdateRowsIncluded = true, clearPagination = true)
                    // Cancelled after the first delivery, so later channel list updates do not
                    // trigger reloads.
                    channelsSubscription?.cancel()
                }
        }
        // The previous job goes to cancelSafely before rowsJob is overwritten, so its reference is
        // not dropped while it may still be running.
        cancelSafely(rowsJob)
        rowsJob = viewModelScope.launch(Dispatchers.IO) {
            // The 300 ms wait comes before the request, so if a quick follow-up call cancels this
            // job during the wait, showCaseUseCase is never invoked.
            delay(300L)
            when (val result = showCaseUseCase.execute(rowsRequest())) {
                is LoadResult.Failure -> {
                    // A cancellation reported as a Failure is ignored, so a superseded load never
                    // shows the empty or error state.
                    if (result.error !is CancellationException) {
                        onRowsError()
                    }
                }
                is LoadResult.Success -> {
                    val state = result.data
                    // Pagination is stored before branching, so an Empty result also updates it,
                    // and requestNextPage then reads this value.
                    pagination = state.pagination
                    // Any RowState other than NotEmpty and Empty changes nothing beyond
                    // pagination.
                    if (state is RowState.NotEmpty) {
                        onRowsLoaded(state)
                    } else if (state is RowState.Empty) {
                        onEmptyRowsState()
                    }
                }
            }
        }
        // Runs after the job ends in any way except cancellation. A cancelled job leaves loading
        // at true and skips the MelneNia refresh, leaving both to the job that replaced it. On the
        // JVM, coroutine cancellation uses this same CancellationException type.
        rowsJob?.invokeOnCompletion { error ->
            if (error !is CancellationException) {
                if (isUpdateRowsIncluded) {
                    updateMelneNiaRow()
                }
                _loading.postValue(false)
            }
        }
    }

    /**
     * Null pagination counts as the last page, for example before the first successful load or
     * right after clearPagination.
     */
    fun isLastPage(): Boolean = pagination?.isLastPage() ?: true

    fun isOffline(): Boolean = connectionState != ConnectionState.ONLINE

    fun updateConnectionState(connectionState: ConnectionState) {
        this.connectionState = connectionState
    }

    /**
     * Runs action at once when the channel's status is CS_ALLOWED or DRM is activated. Otherwise
     * it posts a message dialog that carries the same action instead of running it.
     */
    fun checkChannelAccess(channel: RecommendationImpl.Banner.ChannelItem, action: () -> Unit) {
        if (channelsProvider.getChannel(channel.channelId).contentStatus != ContentStatus.CS_ALLOWED &&
            !drmInteractor.isDrmActivated()
        ) {
            _dialogEvent.postValue(DialogEvent.Message(resourcesProvider.getString(2131952381), action))
        } else {
            action.invoke()
        }
    }

    /**
     * Only forwards the item's serviceId and name, and leaves navigation to whoever observes
     * openServicePackageEvent.
     */
    fun openServicePackage(item: RecommendationImpl.Banner.ServicePackageItem) {
        _openServicePackageEvent.postValue(ServicePackagePayload(item.serviceId, item.name))
    }

    /**
     * Records the click in statistics with SELECTION_FEED as the source. It opens nothing;
     * openCollection does that separately.
     */
    fun onCollectionClick(item: RecommendationImpl.Banner.CollectionItem, rowName: String?, position: Int) {
        logTag()
        homeStatisticsController.onCollectionClick(item, SelectionSource.SELECTION_FEED, rowName, position)
    }

    fun openCollection(item: RecommendationImpl.Banner.CollectionItem) {
        _openCollectionEvent.postValue(item)
    }

    private fun resetPagination() {
        pagination = null
    }

    private fun showEmptyRows() {
        _emptyRowsEvent.postValue(Unit)
    }

    /**
     * Asks for another page when pagination is null or not at its last page. A null value
     * therefore requests a page here, even though isLastPage returns true for it.
     */
    private fun requestNextPage() {
        val current = pagination
        if (current == null || !current.isLastPage()) {
            _nextPageEvent.postValue(Unit)
        }
    }

    /**
     * True only once rows have been posted and the latest value is empty. Before any post,
     * rows.value is null and this returns false.
     */
    private fun hasNoRows(): Boolean {
        val list = rows.value
        return list != null && list.isEmpty()
    }

    /**
     * Example: if the first response is empty, no rows have been posted yet, so hasNoRows is
     * false. A next page is then requested instead of showing the empty screen.
     */
    private fun onEmptyRowsState() {
        if (hasNoRows()) {
            showEmptyRows()
        } else {
            requestNextPage()
        }
    }

    private fun onRowsLoaded(state: RowState.NotEmpty) {
        _rows.postValue(mapRows(state.rows))
    }

    /**
     * With no rows shown yet, the empty screen is posted. With rows present, an empty list is
     * posted instead, so once that post is applied, the next error finds an empty list and shows
     * the empty screen.
     */
    private fun onRowsError() {
        if (_rows.value.isNullOrEmpty()) {
            showEmptyRows()
        } else {
            _rows.postValue(emptyList())
        }
    }

    /** Refreshes the "continue watching" row, or asks to remove it when there is nothing to show. */
    private fun updateMelneNiaRow() {
        // Reads the current value, so it does nothing until a non-empty list has been posted.
        if (!_rows.value.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                // If the use case fails or its row maps to null, VOD_CONTINUE is posted for
                // removal. Otherwise rows receives a list holding only the mapped row, not the
                // full set.
                updateMelneNiaUseCase.execute(rowsRequest()).valueOrNull()
                    ?.let { mapRow(it) }
                    ?.let { _rows.postValue(listOf(it)) }
                    ?: _removedRowType.postValue(RecommendationRowType.VOD_CONTINUE)
            }
        }
    }

    /**
     * Drops items that are not PositionRow and rows that mapRow rejects, and turns a null list
     * into an empty one.
     */
    private fun mapRows(items: List<*>?): List<HomeRow> =
        items?.filterIsInstance(PositionRow::class.java)?.mapNotNull { mapRow(it) } ?: emptyList()

    /**
     * Catalog and Feed rows become vertical rows without an arrow card. Any other PositionRow kind
     * maps to null, and mapRows drops it.
     */
    private fun mapRow(row: PositionRow): HomeRow? = when (row) {
        is PositionRow.Items -> createItemsRow(row)
        is PositionRow.Recommendations -> createRecommendationRow(row)
        is PositionRow.Catalog, is PositionRow.Feed -> createVerticalRow(row)
        else -> null
    }

    /**
     * Null items make the whole row null.
     */
    private fun createItemsRow(row: PositionRow.Items): HomeRow? =
        row.items?.let { ItemsListRow(0, it) }

    /**
     * Known row types get a fixed layout and an arrow from createArrowNext. For example, CATCH_UP
     * becomes a CardsListRow whose last card is an ArrowNext.Horizontal with a GridCatchup
     * payload. Other types fall back to the class of the first item.
     */
    private fun createRecommendationRow(row: PositionRow.Recommendations): HomeRow? =
        when (row.rowType) {
            RecommendationRowType.VOD_CONTINUE,
            RecommendationRowType.VOD_RECOMMEND -> createVerticalRow(row, createArrowNext(row))
            RecommendationRowType.CATCH_UP,
            RecommendationRowType.CHANNELS_FAVORITE,
            RecommendationRowType.MOST_POPULAR -> createHorizontalRow(row, createArrowNext(row))
            RecommendationRowType.COLLECTION -> createCollectionRow(row, createArrowNext(row))
            RecommendationRowType.SERVICES -> createHorizontalRow(row, createArrowNext(row))
            else -> createRowByFirstItem(row)
        }

    /** Picks the row layout from the type of the row's first item. */
    private fun createRowByFirstItem(row: PositionRow.Recommendations): HomeRow? =
        when (val first = row.items.firstOrNull()) {
            is RecommendationImpl.Banner -> when (first) {
                is RecommendationImpl.Banner.IpVodImpl ->
                    createVerticalRow(row, mapPositionRowFirstItemToArrowNext.map(row))
                is RecommendationImpl.Banner.BroadCastProgram,
                is RecommendationImpl.Banner.ChannelItem,
                is RecommendationImpl.Banner.Promotion ->
                    createHorizontalRow(row, mapPositionRowFirstItemToArrowNext.map(row))
                is RecommendationImpl.Banner.CollectionItem ->
                    createCollectionRow(row, mapPositionRowFirstItemToArrowNext.map(row))
                is RecommendationImpl.Banner.ServicePackageItem ->
                    createHorizontalRow(row, mapPositionRowFirstItemToArrowNext.map(row))
                else -> null
            }
            is RecommendationImpl.FavoriteChannel,
            is RecommendationImpl.Film.Catchup ->
                createHorizontalRow(row, mapPositionRowFirstItemToArrowNext.map(row))
            is RecommendationImpl.WatchHistory,
            is RecommendationImpl.Genre,
            is RecommendationImpl.Film.IpVodImpl ->
                createVerticalRow(row, mapPositionRowFirstItemToArrowNext.map(row))
            else -> null
        }

    /**
     * Each arrow records the item class the row holds and a GridPayload built from the row's name
     * and, where used, its url. COLLECTION and SERVICES also pass a GridFeed with the row's
     * position and type. VOD types get vertical arrows and the rest get horizontal ones.
     */
    private fun createArrowNext(row: PositionRow.Recommendations): ArrowNext? =
        when (row.rowType) {
            RecommendationRowType.VOD_CONTINUE -> ArrowNext.Vertical(
                RecommendationImpl.WatchHistory::class.java,
                GridPayload.GridWatchHistory(row.name, true, row.url)
            )
            RecommendationRowType.VOD_RECOMMEND -> ArrowNext.Vertical(
                RecommendationImpl.PersonalRecommendations::class.java,
                GridPayload.PersonalRecommendations(row.name)
            )
            RecommendationRowType.CATCH_UP -> ArrowNext.Horizontal(
                RecommendationImpl.Film.Catchup::class.java,
                GridPayload.GridCatchup(row.name, row.url)
            )
            RecommendationRowType.CHANNELS_FAVORITE -> ArrowNext.Horizontal(
                RecommendationImpl.FavoriteChannel::class.java,
                GridPayload.GridFavorite(row.name)
            )
            RecommendationRowType.COLLECTION -> ArrowNext.Horizontal(
                RecommendationImpl.Banner.CollectionItem::class.java,
                GridPayload.BannerCollectionItems(
                    row.name,
                    GridFeed(row.url, row.name, row.position, RecommendationRowType.COLLECTION)
                )
            )
            RecommendationRowType.SERVICES -> ArrowNext.Horizontal(
                RecommendationImpl.Banner.ServicePackageItem::class.java,
                GridPayload.BannerServiceItems(
                    row.name,
                    GridFeed(row.url, row.name, row.position, RecommendationRowType.SERVICES)
                )
            )
            else -> null
        }

    /**
     * Returns null when the row has no items. Any arrow is added after all items, so it is the
     * last card. Pagination and nextPageUrl are passed only when the row implements PagedRow, and
     * rowType only for Recommendations rows.
     */
    private fun createCollectionRow(row: PositionRow, arrowNext: ArrowNext?): CollectionListRow? {
        val adapter = createAdapter(row) ?: return null
        if (arrowNext != null) {
            adapter.add(arrowNext)
        }
        val paged = row as? PagedRow
        return CollectionListRow(
            createHeader(row),
            adapter,
            row.position,
            paged?.pagination,
            paged?.nextPageUrl,
            rowType = (row as? PositionRow.Recommendations)?.rowType
        )
    }

    /**
     * Built the same way as createCollectionRow, but wrapped in a CardsListRow.
     */
    private fun createHorizontalRow(row: PositionRow, arrowNext: ArrowNext?): CardsListRow? {
        val adapter = createAdapter(row) ?: return null
        if (arrowNext != null) {
            adapter.add(arrowNext)
        }
        val paged = row as? PagedRow
        return CardsListRow(
            createHeader(row),
            adapter,
            row.position,
            paged?.pagination,
            paged?.nextPageUrl,
            rowType = (row as? PositionRow.Recommendations)?.rowType
        )
    }

    /**
     * Same steps as createHorizontalRow. arrowNext defaults to null, which is how mapRow builds
     * Catalog and Feed rows.
     */
    private fun createVerticalRow(row: PositionRow, arrowNext: ArrowNext? = null): CardsListRow? {
        val adapter = createAdapter(row) ?: return null
        if (arrowNext != null) {
            adapter.add(arrowNext)
        }
        val paged = row as? PagedRow
        return CardsListRow(
            createHeader(row),
            adapter,
            row.position,
            paged?.pagination,
            paged?.nextPageUrl,
            rowType = (row as? PositionRow.Recommendations)?.rowType
        )
    }

    /**
     * Null items give a null adapter, which makes each row builder return null. Otherwise the
     * items are inserted at index 0 of a new, empty adapter that uses presenterSelector.
     */
    private fun createAdapter(row: PositionRow): ArrayObjectAdapter? =
        row.items?.let { items ->
            ArrayObjectAdapter(presenterSelector).apply { addAll(0, items) }
        }

    /**
     * The header shows only the row's name.
     */
    private fun createHeader(row: PositionRow): HeaderItem = HeaderItem(row.name)
}
