/*
 * Backs the VOD showcase screen: it loads showcase feeds page by page through the use case and
 * turns each feed row into a Leanback row, a banner row or a card row that ends with a "more"
 * arrow card. Results, clicks and errors reach the view only through LiveData, posted with
 * postValue because loading runs on the IO dispatcher. The `pagination` field is shared state:
 * each load reads it and each result replaces it, so successive `loadAll` calls walk through the
 * pages in order. Progress visibility doubles as the loading flag, and every user action is routed
 * through `sendStatistic` before or alongside its LiveData post.
 */
package com.zenrorio.feature.vod

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.showcase.model.BannerPositionRow
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.UpdateState
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.model.VodArrowNextTyped
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.ArrowCardPresenter
import com.zenrorio.ui.presenters.card.ArrowCardType
import com.zenrorio.ui.presenters.card.horizontal.CatchupCardPresenterImpl
import com.zenrorio.ui.presenters.card.horizontal.CollectionCardPresenter
import com.zenrorio.ui.presenters.card.horizontal.PromotionCardPresenter
import com.zenrorio.ui.presenters.card.vertical.GenreVodCardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodType
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no view references; the fragment observes the exposed LiveData and calls the click and
 * load methods, and subclasses can change the feed request, the button place and the screen
 * statistic.
 */
open class VodFragmentViewModelImpl(
    ottSignalStatusHelper: OttSignalStatusHelper,
    protected val statisticSender: StatisticSender,
    protected val showCaseUseCase: GetShowCaseUseCase,
    protected val mapPositionRowToGridTypedPayload: PositionRowToGridTypedPayloadMapper,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper), VodFragmentViewModel {

    /**
     * Guards `loadAll` against starting a second load while one is queued; it is cleared in
     * `invokeOnCompletion`, so it also resets after cancellation.
     */
    private var allIsLoading: Boolean = false
    /**
     * Null before the first load, so the first request has no paging state and `isLastPage`
     * reports false; replaced by the result's pagination on both empty and non-empty results.
     */
    private var pagination: Pagination? = null
    /**
     * Subscription to the interval ticker, created by `enableTimeUpdate` and disposed by
     * `disableTimeUpdate`.
     */
    private var updateDisposable: Disposable? = null

    private val _gridPayload: MutableLiveData<GridTypedPayload> = MutableLiveData()
    override val gridPayload: LiveData<GridTypedPayload> = _gridPayload

    /**
     * Carries only the rows of the most recent page; `emptyRowOrError` reads its current value to
     * tell whether anything has been shown yet.
     */
    private val _showCaseRows: MutableLiveData<List<PositionRow>> = SingleLiveEvent()
    override val showCaseRows: LiveData<List<PositionRow>> = _showCaseRows
    private val _blockGridFocus: MutableLiveData<Boolean> = SingleLiveEvent()
    override val blockGridFocus: LiveData<Boolean> = _blockGridFocus

    /**
     * Raised when a load fails or comes back empty while no rows have been posted so far.
     */
    private val _allEmptyError = MutableLiveData<Unit>()
    override val allEmptyError: LiveData<Unit> = _allEmptyError

    private val _notifyConnectionLost = MutableLiveData<MdsConnectionState>()
    override val notifyConnectionLost: LiveData<MdsConnectionState> = _notifyConnectionLost
    private val _programData = MutableLiveData<Any>()
    override val programData: LiveData<Any> = _programData

    private val _dataVodAdapter = MutableLiveData<Any>()
    override val dataVodAdapter: LiveData<Any> = _dataVodAdapter

    private val _bannerRow = MutableLiveData<BannerPositionRow>()
    override val bannerRow: LiveData<BannerPositionRow> = _bannerRow

    private val _progressBarVisibility = MutableLiveData<Boolean>()
    override val progressBarVisibility: LiveData<Boolean> = _progressBarVisibility
    /**
     * Picks a card presenter by the runtime class of each item and is shared by every adapter
     * built in `getArrayObjectAdapter`; the three arrow classes share `ArrowCardPresenter` but
     * differ in `ArrowCardType`, so an arrow matches the card shape of its row.
     */
    private val classPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(IpVod::class, VodFilmCardPresenter())
        .addClassPresenter(
            RecommendationImpl.Film.Catchup::class,
            CatchupCardPresenterImpl()
        )
        .addClassPresenter(
            RecommendationImpl.Banner.Promotion::class,
            PromotionCardPresenter()
        )
        .addClassPresenter(RecommendationImpl.Genre::class, GenreVodCardPresenter())
        .addClassPresenter(RecommendationImpl.VodCollection::class, CollectionCardPresenter())
        .addClassPresenter(
            VodArrowNextTyped.VodVerticalArrow::class,
            ArrowCardPresenter()
        )
        .addClassPresenter(
            VodArrowNextTyped.VodHorizontalArrow::class,
            ArrowCardPresenter(ArrowCardType.HORIZONTAL)
        )
        .addClassPresenter(
            VodArrowNextTyped.VodSquareArrow::class,
            ArrowCardPresenter(ArrowCardType.SQUARE)
        )

    /**
     * Every `FeedType` except `NONE`; open so a subclass can narrow the set.
     */
    open val allowedFeedTypes: Array<FeedType> =
        FeedType.values().filter { it != FeedType.NONE }.toTypedArray()

    override val isSerials: Boolean = false

    /**
     * Safe to call before `enableTimeUpdate`, since a null disposable is skipped.
     */
    override fun disableTimeUpdate() {
        updateDisposable?.dispose()
    }

    /**
     * Only `ALL_UPDATE` ticks cause a refresh signal; other update states are ignored.
     */
    override fun enableTimeUpdate() {
        updateDisposable = IntervalUpdateUtils.addUpdateListener {
            if (it == UpdateState.ALL_UPDATE) {
                _dataVodAdapter.postValue(true)
            }
        }
    }

    override fun epgItemClicked(item: EpgEvent) {
        _programData.postValue(item)
    }

    /**
     * Sends the click statistic before handing the item to the view for opening.
     */
    override fun vodItemClicked(item: IpVod) {
        sendStatistic(VodFragmentStatisticType.VodClicked(item))
        _programData.postValue(item)
    }

    /**
     * Opens a genre grid from its first page (offset 0), keyed by the genre's string id and titled
     * with its name.
     */
    override fun genreClicked(item: RecommendationImpl.Genre) {
        sendStatistic(VodFragmentStatisticType.GENRES)
        _programData.postValue(
            GridTypedPayload.GenrePayload(
                pagination = PaginationImpl(offset = 0),
                genreId = item.strId,
                title = item.name
            )
        )
    }

    /**
     * Reports false until a page has been loaded, so paging is allowed to start.
     */
    override fun isLastPage(): Boolean {
        return pagination?.isLastPage ?: false
    }

    /**
     * True only between `showLoading` and `hideLoading`, i.e. while a feed request is in flight.
     */
    override fun isLoading(): Boolean {
        return progressBarVisibility.value == true
    }

    /**
     * Ignores calls while a queued load exists, waits 300 ms, then starts the request.
     * `loadVodRecommendations` launches its own coroutine and returns at once, so this job and the
     * flag end right after the request starts; `isLoading` covers the request itself.
     */
    override fun loadAll() {
        if (allIsLoading) return
        viewModelScope.launch {
            allIsLoading = true
            delay(300L)
            loadVodRecommendations()
        }.invokeOnCompletion {
            allIsLoading = false
        }
    }

    /**
     * Defaults to FILMS; used as the source in VOD statistics and to mark the genre arrow as
     * serial when it equals SERIALS.
     */
    protected open var buttonPlace: ButtonPlace = ButtonPlace.FILMS

    /**
     * A collections payload sends the collections "more" statistic with its title and any other
     * payload sends the plain one; either way the payload is posted so the view opens the grid.
     */
    override fun onArrowNextTypedClicked(item: VodArrowNextTyped) {
        item.payload.also {
            if (it is GridTypedPayload.Vod.VodCollections) {
                sendStatistic(VodFragmentStatisticType.BtnMoreCollections(it.title))
            } else {
                sendStatistic(VodFragmentStatisticType.BtnMore)
            }
            _gridPayload.postValue(it)
        }
    }

    /**
     * The row name is passed on only for the statistic; the view receives just the collection.
     */
    override fun onVodCollectionClicked(item: RecommendationImpl.VodCollection, rowName: String?) {
        sendStatistic(VodFragmentStatisticType.VodCollectionBannerClicked(item, rowName))
        _programData.postValue(item)
    }

    /**
     * Stores the new pagination before posting, so a `loadAll` triggered by the posted rows
     * already requests the following page.
     */
    private fun addNotEmptyRows(result: ShowCaseResult.NotEmpty) {
        pagination = result.pagination
        _showCaseRows.postValue(onRowsReceived(result.rows))
    }

    /**
     * A banner row without content yields null and is dropped by `onRowsReceived`; otherwise its
     * content is wrapped at index 0.
     */
    private fun createBannerRow(positionRowImpl: PositionRowImpl.BannerRow): PositionRow? =
        positionRowImpl.content?.let {
            BannerCardsPositionRow(0, it)
        }

    /**
     * Returns null when the row has no content. For a HomeRow the feed-type arrow is tried first,
     * and the first-item arrow is used if that gives none; the arrow is added after all content
     * cards. Pagination and its URL are copied only when the row implements `PaginationItem`, else
     * they are null.
     */
    private fun createHorizontalRow(positionRowImpl: PositionRowImpl): HorizontalCardsPositionRow? =
        getArrayObjectAdapter(positionRowImpl)?.let {
            ((positionRowImpl as? PositionRowImpl.HomeRow)?.let { getArrowNextByType(it) }
                ?: getArrowNextByFirstItemType(positionRowImpl))?.let { arrowNext ->
                it.add(arrowNext)
            }
            HorizontalCardsPositionRow(
                getHeaderItem(positionRowImpl),
                it,
                position = positionRowImpl.position,
                pagination = (positionRowImpl as? PaginationItem)?.pagination,
                paginationUrl = (positionRowImpl as? PaginationItem)?.paginationUrl,
            )
        }

    /**
     * Chooses the row builder by the row's subclass; HomeRow goes through feed-type dispatch, and
     * any unlisted subclass gives null so the row is skipped.
     */
    private fun createPositionAdapterRow(positionRowImpl: PositionRowImpl): PositionRow? =
        when (positionRowImpl) {
            is PositionRowImpl.BannerRow -> createBannerRow(positionRowImpl)
            is PositionRowImpl.HomeRow -> createRowByType(positionRowImpl)
            is PositionRowImpl.VodRow -> createVerticalRow(positionRowImpl)
            is PositionRowImpl.VodCollectionRow -> createHorizontalRow(positionRowImpl)
            is PositionRowImpl.GenreRow -> createVerticalRow(positionRowImpl)
            else -> null
        }

    /**
     * Used when the feed type says nothing: the first item's class decides, e.g. a Catchup first
     * item gives a horizontal row and a Genre gives a vertical one. Null or empty content and
     * unlisted banner subtypes give null.
     */
    private fun createRowByFirstItemType(positionRowImpl: PositionRowImpl.HomeRow): PositionRow? =
        when (val firstItem = positionRowImpl.content?.firstOrNull()) {
            is RecommendationImpl.Banner -> when (firstItem) {
                is RecommendationImpl.Banner.IpVodImpl -> createVerticalRow(positionRowImpl)
                is RecommendationImpl.Banner.BroadCastProgram,
                is RecommendationImpl.Banner.Channel,
                is RecommendationImpl.Banner.Promotion -> createHorizontalRow(positionRowImpl)
                else -> null
            }
            is RecommendationImpl.Film.Catchup -> createHorizontalRow(positionRowImpl)
            is RecommendationImpl.WatchHistory -> createVerticalRow(positionRowImpl)
            is RecommendationImpl.Genre -> createVerticalRow(positionRowImpl)
            is RecommendationImpl.Film.IpVodImpl -> createVerticalRow(positionRowImpl)
            else -> null
        }

    /**
     * VOD_CONTINUE gives a vertical row and MOST_POPULAR or CATCH_UP a horizontal one; any other
     * feed type is decided by the first item.
     */
    private fun createRowByType(positionRowImpl: PositionRowImpl.HomeRow): PositionRow? =
        when (positionRowImpl.feedType) {
            RecommendationRowType.VOD_CONTINUE -> createVerticalRow(positionRowImpl)
            RecommendationRowType.MOST_POPULAR -> createHorizontalRow(positionRowImpl)
            RecommendationRowType.CATCH_UP -> createHorizontalRow(positionRowImpl)
            else -> createRowByFirstItemType(positionRowImpl)
        }

    /**
     * Builds the same `HorizontalCardsPositionRow`, with the same arrow lookup, as
     * `createHorizontalRow`; the card shape shown comes from the presenters chosen per item class.
     */
    private fun createVerticalRow(positionRowImpl: PositionRowImpl): HorizontalCardsPositionRow? {
        return getArrayObjectAdapter(positionRowImpl)?.let {
            ((positionRowImpl as? PositionRowImpl.HomeRow)?.let { getArrowNextByType(it) }
                ?: getArrowNextByFirstItemType(positionRowImpl))?.let { arrowNext ->
                it.add(arrowNext)
            }
            return HorizontalCardsPositionRow(
                getHeaderItem(positionRowImpl),
                it,
                position = positionRowImpl.position,
                pagination = (positionRowImpl as? PaginationItem)?.pagination,
                paginationUrl = (positionRowImpl as? PaginationItem)?.paginationUrl,
            )
        }
    }

    /**
     * With no rows shown yet (null or empty), the whole-screen empty error is raised; otherwise an
     * empty list is posted, so the view receives a page without rows instead of an error.
     */
    private fun emptyRowOrError() {
        if (_showCaseRows.value.isNullOrEmpty()) {
            showEmptyRow()
        } else {
            _showCaseRows.postValue(emptyList())
        }
    }

    /**
     * Content is inserted at index 0 of a new adapter, so cards keep feed order and the arrow
     * added later lands last.
     */
    private fun getArrayObjectAdapter(positionRowImpl: PositionRowImpl): ArrayObjectAdapter? =
        positionRowImpl.content?.let {
            ArrayObjectAdapter(classPresenterSelector).apply { addAll(0, it) }
        }

    /**
     * Every arrow opens its grid at offset 0. IpVod gives a vertical arrow covering movies and
     * both serial types; Catchup gives a horizontal arrow with a page limit of 20; a collection
     * gives a horizontal arrow; Genre gives a square arrow for all genres. Any other first item or
     * empty content gives no arrow, and a null row name becomes an empty title.
     */
    private fun getArrowNextByFirstItemType(positionRowImpl: PositionRowImpl): VodArrowNextTyped? {
        val arrowPosition = 0
        return positionRowImpl.content?.let { list ->
            list.firstOrNull()?.let { item ->
                when (item) {
                    is IpVod ->
                        VodArrowNextTyped.VodVerticalArrow(
                            GridTypedPayload.Vod.IpVodItems(
                                pagination = PaginationImpl(offset = arrowPosition),
                                title = positionRowImpl.name ?: "",
                                feedId = positionRowImpl.id,
                                vodTypes = listOf(
                                    VodType.MOVIE,
                                    VodType.SERIAL_WITHOUT_SEASON,
                                    VodType.SERIAL_WITH_SEASON,
                                ),
                                className = IpVod::class.java.simpleName
                            )
                        )

                    is RecommendationImpl.Film.Catchup ->
                        VodArrowNextTyped.VodHorizontalArrow(
                            GridTypedPayload.Vod.CatchupItems(
                                pagination = PaginationImpl(
                                    offset = arrowPosition,
                                    limit = 20,
                                ),
                                title = positionRowImpl.name ?: "",
                                className = RecommendationImpl.Film.Catchup::class.java.simpleName,
                                feedId = positionRowImpl.id,
                            )
                        )

                    is RecommendationImpl.VodCollection ->
                        VodArrowNextTyped.VodHorizontalArrow(
                            GridTypedPayload.Vod.VodCollections(
                                pagination = PaginationImpl(offset = arrowPosition),
                                title = positionRowImpl.name ?: "",
                                className = RecommendationImpl.VodCollection::class.java.simpleName,
                                feedId = positionRowImpl.id,
                            )
                        )

                    is RecommendationImpl.Genre ->
                        VodArrowNextTyped.VodSquareArrow(
                            GridTypedPayload.AllGenresPayload(
                                pagination = PaginationImpl(offset = arrowPosition),
                                title = positionRowImpl.name ?: "",
                                isSerial = buttonPlace == ButtonPlace.SERIALS,
                            )
                        )

                    else -> null
                }
            }
        }
    }

    /**
     * Null from the mapper, or a feed type other than the three listed, gives null, so the caller
     * falls back to the first-item arrow.
     */
    private fun getArrowNextByType(positionRowImpl: PositionRowImpl.HomeRow): VodArrowNextTyped? =
        mapPositionRowToGridTypedPayload(positionRowImpl)?.let {
            when (positionRowImpl.feedType) {
                RecommendationRowType.VOD_CONTINUE ->
                    VodArrowNextTyped.VodVerticalArrow(it)

                RecommendationRowType.MOST_POPULAR,
                RecommendationRowType.CATCH_UP,
                -> VodArrowNextTyped.VodHorizontalArrow(it)
                else -> null
            }
        }

    /**
     * The header label is the row name and may be null.
     */
    private fun getHeaderItem(positionRowImpl: PositionRowImpl) = HeaderItem(positionRowImpl.name)

    private fun hideLoading() {
        _progressBarVisibility.postValue(false)
    }
    /**
     * Shows progress, then requests the page for the current pagination on the IO dispatcher. A
     * failure goes to `emptyRowOrError` and a success goes to `onRowsLoaded`; progress is hidden
     * on completion, which also covers failure and cancellation.
     */
    private fun loadVodRecommendations() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val data = loadfeeds(pagination)
            if (data.exceptionOrNull() != null) {
                emptyRowOrError()
            }
            if (data is CoroutineResult.Success) {
                onRowsLoaded(data.value)
            }
        }.invokeOnCompletion {
            hideLoading()
        }
    }

    /**
     * Default request is the VOD feed; open so a subclass can request a different feed with the
     * same pagination.
     */
    protected open suspend fun loadfeeds(pagination: Pagination?): CoroutineResult<ShowCaseResult> =
        showCaseUseCase(Param.Vod(pagination))

    /**
     * An empty result still advances pagination, so the next call moves past the empty page.
     */
    private fun onRowsLoaded(showCaseResult: ShowCaseResult) {
        when (showCaseResult) {
            is ShowCaseResult.Empty -> {
                pagination = showCaseResult.pagination
                emptyRowOrError()
            }

            is ShowCaseResult.NotEmpty -> {
                addNotEmptyRows(showCaseResult)
            }
        }
    }

    /**
     * Only `PositionRowImpl` rows are converted, and rows whose builder returns null are dropped;
     * a null list gives an empty one.
     */
    private fun onRowsReceived(rows: List<ShowCasePositionRow>?): List<PositionRow> =
        rows?.filterIsInstance<PositionRowImpl>()?.mapNotNull { createPositionAdapterRow(it) }
            ?: emptyList()

    /**
     * Collection "more" presses are always reported with the selection-feed place and the grid
     * name, which may be null.
     */
    private fun sendBtnMoreCollectionsStat(gridName: String?) {
        statisticSender.sendStatistic(
            StatisticGroupCollections.CollectionsGroupWithAttributes.UiMoreCollectionButtonPressed(
                CollectionButtonPlace.SELECTION_FEED,
                gridName
            )
        )
    }

    /**
     * Reports the "more" press with the current `buttonPlace`.
     */
    private fun sendBtnMoreStat() {
        statisticSender.sendStatistic(StatisticGroupVod.BtnMoreClicked(buttonPlace))
    }

    /**
     * Items that are not collections are ignored without sending anything; the first attribute is
     * sent as null, and the collection's own position is reported.
     */
    private fun sendCollectionClickedStatistic(item: Any?, rowName: String?) {
        if (item is RecommendationImpl.VodCollection) {
            statisticSender.sendStatistic(
                StatisticGroupCollections.CollectionsGroupWithAttributes.UiBannerCollectionPressed(
                    null,
                    item.name,
                    CollectionButtonPlace.SELECTION_FEED,
                    rowName,
                    item.position,
                ),
            )
        }
    }

    /**
     * Genre opens are reported with the current `buttonPlace`.
     */
    private fun sendGenreStat() {
        statisticSender.sendStatistic(StatisticGroupVod.UiGenresFeed(buttonPlace))
    }

    /**
     * Non-IpVod items send nothing; a null metadata id is sent as an empty title id.
     */
    private fun sendVodClickedStatistic(item: Any?) {
        if (item is IpVod) {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.UiBannerVod(
                    source = buttonPlace,
                    titleId = item.metadataId ?: ""
                ),
            )
        }
    }

    /**
     * Carries no data; the view only reacts to the event.
     */
    private fun showEmptyRow() {
        _allEmptyError.postValue(Unit)
    }

    private fun showLoading() {
        _progressBarVisibility.postValue(true)
    }
    /**
     * Open so a subclass can report a different screen event.
     */
    protected open fun sendScreenShowStat() {
        statisticSender.sendStatistic(StatisticGroupVod.MainScreenShown)
    }

    /**
     * Single entry point for screen statistics: each statistic type maps to one sender helper, and
     * the item or row name it carries is passed on as is.
     */
    override fun sendStatistic(statType: VodFragmentStatisticType) {
        when (statType) {
            is VodFragmentStatisticType.BtnMore -> sendBtnMoreStat()
            is VodFragmentStatisticType.BtnMoreCollections -> sendBtnMoreCollectionsStat(
                statType.gridName,
            )

            is VodFragmentStatisticType.GENRES -> sendGenreStat()
            is VodFragmentStatisticType.VodClicked -> sendVodClickedStatistic(statType.item)
            is VodFragmentStatisticType.ScreenOpened -> sendScreenShowStat()
            is VodFragmentStatisticType.VodCollectionBannerClicked -> sendCollectionClickedStatistic(
                statType.item,
                statType.rowName
            )
        }
    }
}
