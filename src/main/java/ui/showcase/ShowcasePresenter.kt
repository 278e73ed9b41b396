/*
 * Drives a TV showcase screen of recommendation rows. A refresh waits briefly, loads rows for the
 * stored pagination through the use case, converts each row into a banner row or a horizontal card
 * row, and publishes the list through LiveData. Each card row gets a Leanback adapter whose
 * presenter is picked by item class, plus an optional trailing card that opens a full grid
 * payload. Click handlers first send an analytics event through sendStat and then publish the
 * clicked item or grid payload. Subclasses can retarget the screen through feedType and fetchData.
 */
package ui.showcase

import com.zenrorio.tools.helpers.constant.UpdateState as UpdateEvent
import io.reactivex.disposables.Disposable
import com.zenrorio.vod.model.Pagination as Pagination2
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.collections.CollectionEvent
import app.analytics4.BaseAnalyticsEvent
import app.analytics4.ItemState
import app.common.AppUpdateManager
import app.connectivity.OttSignalStatusHelper
import app.epg.model.ScheduledItem
import app.orientation.ArrowCardAdapter
import app.orientation.Orientation
import com.zenrorio.common.pagination.PaginationItem as Paginated
import app.result.Result
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import app.rows.HorizontalCardsPositionRow
import app.rows.SingleItemToSerialContentMapper
import com.zenrorio.showcase.model.PositionRowImpl as PositionRow
import app.rows2.PositionedItem
import app.rows2.Row2
import app.screen.ScreenState
import app.showcase.ShowCaseUseCase2
import app.tv.types.ScreenSection
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import app.ui.cards.ImageCardPresenter
import app.ui.cards.PromotionBannerAdapter
import app.ui.cards.RecommendationCardPresenter
import app.ui.delegates.LabelPosterDelegate
import app.ui.delegates.SimplePosterDelegate
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import statistics.StatisticSender
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper as PositionRowToGridPayloadMapper
import mapper.RowState
import com.zenrorio.util.architecture.SingleLiveEvent

/**
 * Turns use-case row states into UI rows and handles clicks and refreshes; all LiveData writes use
 * the value setter, so they are made from coroutines launched on the main dispatcher or from UI
 * callbacks.
 */
open class ShowcasePresenter(
    ottSignalStatusHelper: OttSignalStatusHelper,
    protected val statisticSender: StatisticSender,
    private val showCaseUseCase: ShowCaseUseCase2,
    private val payloadMapper: PositionRowToGridPayloadMapper,
) : SignalStatusViewModel(ottSignalStatusHelper), VodShowcasePresenter {

    /**
     * Every FeedType constant except NONE, in declaration order.
     */
    open val feedTypes = FeedType.values().filter { it != FeedType.NONE }.toTypedArray()

    /**
     * Section reported in every analytics event built here. It also makes genre "show all"
     * payloads serial when it is SERIALS.
     */
    protected open val feedType = ScreenSection.FILMS

    /**
     * Pagination of the most recent response. It is null before the first load, is passed to the
     * next fetchData call, and hasMore reads it.
     */
    private var pagination: Pagination2? = null
    private var disposable: Disposable? = null
    /**
     * Guards refresh against starting a second delayed load while one is waiting.
     */
    private var refreshing = false
    private val rowsOttLive = MutableLiveData<List<Row2>>()
    private val itemLive = MutableLiveData<Any>()
    private val refreshLive = MutableLiveData<Boolean>()
    private val headersLive = MutableLiveData<HeaderItem>()
    private val loadingLive = MutableLiveData<Boolean>()
    private val emptyStateLive = MutableLiveData<Unit>()
    private val gridViewLive = SingleLiveEvent<Boolean>()
    private val gridLive = SingleLiveEvent<List<PositionedItem>>()
    private val genreLive = MutableLiveData<GridTypedPayload>()

    /**
     * Maps an item's class to the presenter that renders it. The three
     * SingleItemToSerialContentMapper subclasses are the trailing "show all" cards, drawn as arrow
     * cards in default, horizontal and square orientation.
     */
    private val rowConverter = PresenterSelector()
        .register(VodItem::class, LabelPosterDelegate())
        .register(RecommendationImpl.Film.Catchup::class, ImageCardPresenter())
        .register(RecommendationImpl.Banner.Promotion::class, PromotionBannerAdapter())
        .register(RecommendationImpl.Genre::class, SimplePosterDelegate())
        .register(RecommendationImpl.VodCollection::class, RecommendationCardPresenter())
        .register(SingleItemToSerialContentMapper.IpVod::class, ArrowCardAdapter())
        .register(SingleItemToSerialContentMapper.Vod::class, ArrowCardAdapter(arrowCardType = Orientation.HORIZONTAL))
        .register(SingleItemToSerialContentMapper.Genre::class, ArrowCardAdapter(arrowCardType = Orientation.SQUARE))

    override val primaryLiveData: LiveData<List<Row2>> get() = rowsOttLive
    /**
     * Emits Unit from notifyRowsUpdated when a load ends with nothing to show.
     */
    override val headerLiveData: LiveData<Unit> get() = emptyStateLive
    override val loadingLiveData: LiveData<Boolean> get() = loadingLive
    /**
     * Single-shot stream holding the whole converted row list. Each successful non-empty load
     * replaces it rather than appending.
     */
    override val rowsUpdateLiveData: LiveData<List<PositionedItem>> get() = gridLive
    /**
     * Receives grid payloads from trailing-card clicks in onRowItemClicked.
     */
    override val itemsLiveData: LiveData<GridTypedPayload> = genreLive
    override val selectionLiveData: LiveData<Any> get() = itemLive
    override val gridLiveData: LiveData<Boolean> get() = gridViewLive

    /**
     * Stores the pagination before publishing the rows, so hasMore already reflects this response
     * when observers react.
     */
    private fun applyResponse(state: RowState.NotEmpty) {
        pagination = state.pagination
        gridLive.value = mapRecommendations(state.rows)
    }

    /**
     * A banner row always gets position 0. A row with null content gives null, and
     * mapRecommendations then drops it.
     */
    private fun mapPromoItem(row: PositionRow.BannerRow): PositionedItem? {
        return row.content?.let {
            BannerCardsPositionRow(
                0,
                items = it
            )
        }
    }

    /**
     * Returns null when the row has no content list. Otherwise the adapter holds the row's items
     * plus at most one trailing card. Pagination fields are filled only when the row implements
     * the pagination interface.
     */
    private fun buildGridRow(row: PositionRow): HorizontalCardsPositionRow? {
        return createListRow(row)?.apply {
            val preset = (row as? PositionRow.HomeRow)?.let { createPresetPayload(it) }
            // A HomeRow uses the mapper's preset payload when there is one. Every other case falls
            // back to a payload built from the first item. If neither exists, no trailing card is
            // added.
            if (row !is PositionRow.HomeRow || preset == null) {
                createRowPayload(row)?.let(::add)
            } else {
                add(preset)
            }
        }?.let { listRow ->
            HorizontalCardsPositionRow(
                header = createHeader(row),
                arrayObjectAdapter = listRow,
                position = row.position,

                pagination = (row as? Paginated)?.pagination,
                paginationUrl = (row as? Paginated)?.paginationUrl,
            )
        }
    }

    /**
     * Row kinds not listed here map to null and are left out of the published list.
     */
    private fun mapRecommendation(row: PositionRow): PositionedItem? = when (row) {
        is PositionRow.BannerRow -> mapPromoItem(row)
        is PositionRow.HomeRow -> mapByRowType(row)
        is PositionRow.VodRow -> buildCarouselRow(row)
        is PositionRow.VodCollectionRow -> buildGridRow(row)
        is PositionRow.GenreRow -> buildCarouselRow(row)
        else -> null
    }

    private fun mapBannerRecommendation(row: PositionRow.HomeRow): PositionedItem? {
        // This branch requires the first content element to be a RecommendationImpl. Null content,
        // empty content or another type returns null here.
        val content = row.content?.firstOrNull() as? RecommendationImpl ?: return null

        // Banner subtypes are told apart first. A banner of any other subtype gives null, which
        // drops the row.
        return when {
            content is RecommendationImpl.Banner -> when (content) {
                is RecommendationImpl.Banner.IpVodImpl -> buildCarouselRow(row)
                is RecommendationImpl.Banner.BroadCastProgram -> buildGridRow(row)
                is RecommendationImpl.Banner.ChannelItem -> buildGridRow(row)
                is RecommendationImpl.Banner.Promotion -> buildGridRow(row)
                else -> null
            }
            content is RecommendationImpl.Film.Catchup -> buildGridRow(row)
            content is RecommendationImpl.WatchHistory -> buildCarouselRow(row)
            content is RecommendationImpl.Genre -> buildCarouselRow(row)
            content is RecommendationImpl.Film.IpVodImpl -> buildCarouselRow(row)
            else -> null
        }
    }

    /**
     * VOD_CONTINUE, MOST_POPULAR and CATCH_UP are the same three types that createPresetPayload
     * handles. Any other type is decided by the class of the row's first item.
     */
    private fun mapByRowType(row: PositionRow.HomeRow): PositionedItem? {
        return when (row.feedType) {
            RecommendationRowType.VOD_CONTINUE -> buildCarouselRow(row)
            RecommendationRowType.MOST_POPULAR -> buildGridRow(row)
            RecommendationRowType.CATCH_UP -> buildGridRow(row)
            else -> mapBannerRecommendation(row)
        }
    }

    /**
     * Builds the row the same way as buildGridRow: the row's items, one optional trailing card,
     * the header and pagination.
     */
    private fun buildCarouselRow(row: PositionRow): HorizontalCardsPositionRow? {
        return createListRow(row)?.apply {
            val preset = (row as? PositionRow.HomeRow)?.let { createPresetPayload(it) }
            if (row !is PositionRow.HomeRow || preset == null) {
                createRowPayload(row)?.let(::add)
            } else {
                add(preset)
            }
        }?.let { listRow ->
            HorizontalCardsPositionRow(
                header = createHeader(row),
                arrayObjectAdapter = listRow,
                position = row.position,
                pagination = (row as? Paginated)?.pagination,
                paginationUrl = (row as? Paginated)?.paginationUrl,
            )
        }
    }

    // Shows the empty state if nothing is displayed yet, otherwise clears the rows.
    private fun updateEmptyState() {
        // Example: a failed load while rows are shown clears them. A second failed load then finds
        // the list empty and emits the empty-state event.
        if (gridLive.value.isNullOrEmpty()) {
            notifyRowsUpdated()
        } else {
            gridLive.value = emptyList()
        }
    }

    private fun createListRow(rowType: PositionRow): ArrayObjectAdapter? {
        // The items go in at index 0 of a new adapter, in their original order. Null content gives
        // null, so callers drop the row.
        return rowType.content?.let { ArrayObjectAdapter(rowConverter).apply { addAll(0, it) } }
    }

    // Builds the trailing "show all" item from the first element of the row.
    private fun createRowPayload(rowType: PositionRow): SingleItemToSerialContentMapper? {
        // Only the first item decides the payload type. The row is assumed to hold one kind of
        // item.
        val item = rowType.content?.firstOrNull() ?: return null
        // Each payload starts at offset 0. Only catch-up sets a limit, 20 items. VOD feeds ask for
        // movies and both serial kinds, and genre payloads take isSerial from feedType.
        return when (item) {
            is VodItem -> SingleItemToSerialContentMapper.IpVod(
                GridTypedPayload.Vod.IpVodItems(
                    pagination = PaginationImpl(offset = 0),
                    className = VodItem::class.java.simpleName,
                    title = rowType.name.orEmpty(),
                    feedId = rowType.id,
                    vodTypes = listOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON)
                )
            )
            is RecommendationImpl.Film.Catchup -> SingleItemToSerialContentMapper.Vod(
                GridTypedPayload.Vod.CatchupItems(
                    pagination = PaginationImpl(limit = 20, offset = 0),
                    className = RecommendationImpl.Film.Catchup::class.java.simpleName,
                    title = rowType.name.orEmpty(),
                    feedId = rowType.id
                )
            )
            is RecommendationImpl.VodCollection -> SingleItemToSerialContentMapper.Vod(
                GridTypedPayload.Vod.VodCollections(
                    pagination = PaginationImpl(offset = 0),
                    className = RecommendationImpl.VodCollection::class.java.simpleName,
                    title = rowType.name.orEmpty(),
                    feedId = rowType.id
                )
            )
            is RecommendationImpl.Genre -> SingleItemToSerialContentMapper.Genre(
                GridTypedPayload.AllGenresPayload(
                    pagination = PaginationImpl(offset = 0),
                    title = rowType.name.orEmpty(),
                    isSerial = feedType == ScreenSection.SERIALS
                )
            )
            else -> null
        }
    }

    // Payload supplied by the mapper for the known recommendation row types.
    private fun createPresetPayload(rowType: PositionRow.HomeRow): SingleItemToSerialContentMapper? {
        // Returns null when the mapper gives nothing or the row type is none of the three handled
        // here, and the caller then uses createRowPayload. Continue-watching is wrapped as IpVod,
        // so it gets the default arrow card; the other two get the horizontal card.
        return payloadMapper(rowType)?.let {
            when (rowType.feedType) {
                RecommendationRowType.VOD_CONTINUE -> SingleItemToSerialContentMapper.IpVod(it)
                RecommendationRowType.MOST_POPULAR -> SingleItemToSerialContentMapper.Vod(it)
                RecommendationRowType.CATCH_UP -> SingleItemToSerialContentMapper.Vod(it)
                else -> null
            }
        }
    }

    private fun createHeader(rowType: PositionRow) = HeaderItem(rowType.name)

    private fun hideLoading() {
        loadingLive.value = false
    }

    private fun startLoading() {
        showLoading()

        // invokeOnCompletion hides the spinner however the job ends: success, failure or
        // cancellation.
        viewModelScope.launch(Dispatchers.Main) {
            val result = fetchData(pagination)
            // A failed result shows or advances the empty state. It leaves the stored pagination
            // and the current rows' data as they are.
            if (result.exceptionOrNull() != null) {
                updateEmptyState()
            }
            // Only a successful result reaches handleResult.
            if (result is Result.Success) {
                handleResult(result.value)
            }
        }.invokeOnCompletion {
            hideLoading()
        }
    }

    /**
     * Subclasses can override this to load a different screen state. The base version always asks
     * for the VOD screen with the given pagination.
     */
    protected open suspend fun fetchData(pagination: Pagination2?): Result<RowState> {
        return showCaseUseCase.load(ScreenState.Vod(pagination))
    }

    private fun handleResult(rowsState: RowState) {
        when (rowsState) {
            is RowState.Empty -> {
                // An empty response still moves pagination forward, so hasMore follows the server
                // even when no rows come back.
                pagination = rowsState.pagination
                updateEmptyState()
            }
            is RowState.NotEmpty -> {
                applyResponse(rowsState)
            }
        }
    }

    private fun mapRecommendations(rows: List<PositionedItem>?): List<PositionedItem> {
        // Items that are not PositionRow instances, and rows that map to null, are silently left
        // out. A null input gives an empty list.
        return rows?.filterIsInstance<PositionRow>()?.mapNotNull(::mapRecommendation) ?: emptyList()
    }

    private fun sendFeedStat(label: String?) {
        // Reports a "more" press together with the current feedType and the row title.
        statisticSender.send(BaseAnalyticsEvent.PropertiesEvent.MoreButtonClicked(feedType, sourceName = label))
    }

    private fun sendSelectionFeedStat(label: String?) {
        // Reports a "more" press on a selection feed row.
        statisticSender.send(CollectionEvent.NamedCollectionEvent.MoreButtonPressedEvent(SelectionType.SELECTION_FEED, label))
    }

    private fun sendVodCollectionStat(item: Any, label: String?) {
        // Only collection items send an event. gridPosition uses a non-null assertion, so the item
        // must carry a position.
        if(item is RecommendationImpl.VodCollection) {
            statisticSender.send(
                CollectionEvent.NamedCollectionEvent.BannerPressedEvent(
                    bannerPosition = null,
                    collectionName = item.name,
                    source = SelectionType.SELECTION_FEED,
                    feedName = label,
                    gridPosition = item.position!!
                )
            )
        }
    }

    private fun sendScreenStat() {
        // Reports the genres feed for the current feedType.
        statisticSender.send(BaseAnalyticsEvent.GenresFeed(feedType))
    }
    /**
     * A null cover URL is sent as an empty string.
     */
    private fun sendItemClickStat(item: VodItem, label: String?) {
        statisticSender.send(
            BaseAnalyticsEvent.PropertiesEvent.BannerVodPressed(
                feedType,
                item.coverUrl.orEmpty(),
                sourceName = label,
            )
        )
    }

    private fun notifyRowsUpdated() {
        // Triggers headerLiveData, which observers treat as the empty-state signal.
        emptyStateLive.value = Unit
    }

    private fun showLoading() {
        loadingLive.value = true
    }

    /**
     * True only when pagination exists and its isLastPage is false. Before the first response it
     * returns false.
     */
    override fun hasMore(): Boolean = this.pagination?.isLastPage?.not() ?: false

    override fun publishItem(item: ScheduledItem) {
        itemLive.value = item
    }

    override fun cancelRequest() {
        // Disposes the update subscription made in subscribeEvents. It does nothing if that was
        // never called.
        disposable?.dispose()
    }

    override fun onGenreClicked(item: RecommendationImpl.Genre) {
        // Idle maps to the genres-feed screen event.
        sendStat(ItemState.Idle)
        // Opens the first page of the clicked genre through selectionLiveData.
        itemLive.value = GridTypedPayload.GenrePayload(
            pagination = PaginationImpl(offset = 0),
            title = item.name,
            genreId = item.strId,
        )
    }

    override fun onRowItemClicked(item: SingleItemToSerialContentMapper) {
        val title = item.payload.title
        // Collection grids report a selection-feed press. Every other payload reports a feed
        // "more" press.
        if(item.payload is GridTypedPayload.Vod.VodCollections) {
          sendStat(ItemState.Label(title))
        } else {
            sendStat(ItemState.Message(title))
        }
        // Publishes the trailing card's payload through itemsLiveData, not selectionLiveData.
        genreLive.value = item.payload
    }

    override fun onVodCollectionClicked(item: RecommendationImpl.VodCollection, label: String?) {
        sendStat(ItemState.ObjectWithLabel(item, label))
        itemLive.value = item
    }

    override fun sendStat(statType: ItemState) {
        // Routes each ItemState to exactly one sender. Hidden goes to sendDefaultStat, which
        // subclasses can override.
        when (statType) {
            is ItemState.Idle -> sendScreenStat()
            is ItemState.Message -> sendFeedStat(statType.message)
            is ItemState.Label -> sendSelectionFeedStat(statType.text)
            is ItemState.ItemWithLabel -> sendItemClickStat(statType.item, statType.label)
            is ItemState.Hidden -> sendDefaultStat()
            is ItemState.ObjectWithLabel -> sendVodCollectionStat(statType.item, statType.label)
        }
    }

    /**
     * Base behaviour reports the main screen as shown.
     */
    protected open fun sendDefaultStat() {
        statisticSender.send(BaseAnalyticsEvent.MainScreenShown)
    }

    override fun onItemClicked(item: VodItem, label: String?) {
        // The analytics event is sent before the item is published to selectionLiveData.
        sendStat(ItemState.ItemWithLabel(item, label))
        itemLive.value = item
    }

    override fun subscribeEvents() {
        // Stores the subscription so cancelRequest can dispose it. Only ALL_UPDATE events set the
        // refresh flag.
        disposable = AppUpdateManager.subscribe { event ->
            if (event == UpdateEvent.ALL_UPDATE) {
                refreshLive.value = true
            }
        }
    }

    // Delayed reload; ignored while a previous refresh is still pending.
    override fun refresh() {
        if (refreshing.not()) {
            viewModelScope.launch {
                // The flag is set inside the job. Any later refresh call is ignored until the job
                // completes.
                refreshing = true
                // A 300 ms pause before each load. Calls that arrive during it are dropped rather
                // than queued.
                delay(300L)
                startLoading()
            }.invokeOnCompletion {
                // startLoading returns as soon as it has launched the load, so the flag clears
                // after the delay, not when the data arrives.
                refreshing = false
            }
        }
    }
}
