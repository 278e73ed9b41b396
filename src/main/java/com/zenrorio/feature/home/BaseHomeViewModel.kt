/*
 * Loads the home screen's showcase rows for a Leanback TV UI and publishes them to observers
 * through LiveData. loadRows asks the use case for rows with the subclass's showCaseParam on the
 * IO dispatcher and stores the returned pagination. It then either turns the rows into Leanback
 * adapter rows, or chooses between an empty row and a next-page request, with the progress flag
 * raised for the whole call. Each row is converted by row kind, then by feed type, then by the
 * class of its first item. Each result gets an ArrayObjectAdapter that shares one presenter
 * selector and may end with an arrow card. The pagination field and the last posted rows value are
 * shared between loading, paging and the optional updateRows refresh that runs after a load.
 */
package com.zenrorio.feature.home

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridFeed
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.feature.home.model.HomeErrorItem
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.model.VodCollectionPositionRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.ArrowCardPresenter
import com.zenrorio.ui.presenters.card.ArrowCardType
import com.zenrorio.ui.presenters.card.horizontal.CatchupCardPresenterImpl
import com.zenrorio.ui.presenters.card.horizontal.ChannelCardPresenter
import com.zenrorio.ui.presenters.card.horizontal.CollectionCardPresenter
import com.zenrorio.ui.presenters.card.horizontal.ProgramCardPresenterImpl
import com.zenrorio.ui.presenters.card.horizontal.PromotionCardPresenter
import com.zenrorio.ui.presenters.card.vertical.PersonalRecommendationsCardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.ui.presenters.card.vertical.WatchHistoryCardPresenter
import com.zenrorio.util.Logger
import com.zenrorio.vod.model.Pagination
import com.zenrorio.walle.ContentStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseHomeViewModel(
    private val channelsProvider: ChannelsProvider,
    private val showCaseUseCase: GetShowCaseUseCase,
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper,
    private val updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    private val statisticSender: StatisticSender,
    private val mapPositionRowFirstItemToArrowNext: PositionRowFirstItemToArrowNextMapper,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger,
) : ViewModel() {

    /**
     * Starts as ONLINE, so needToUpdateOnMDSOnline returns false until onMDSConnectionState
     * reports some other state.
     */
    private var lastConnectionState: MdsConnectionState = MdsConnectionState.ONLINE

    // variable with pagination data uses to load next page
    protected var pagination: Pagination? = null

    /**
     * This property is declared above its backing field. A plain initializer would read that field
     * before it is set during construction and capture null. The lazy read happens on first
     * access, after every field is initialized. The same holds for the other exposed LiveData
     * properties below.
     */
    val progressBarVisibility: LiveData<Boolean> by lazy {
        progressBarVisibilityMutable
    }
    /*** mutable data ***/
    private val progressBarVisibilityMutable: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()

    /**
     * Carries the feed type of a row the observer should drop. updateRows posts VOD_CONTINUE here
     * when its refresh yields no row.
     */
    val removeRowByRecomendationType: LiveData<RecommendationRowType> by lazy {
        removeRowByRecomendationTypeMutable
    }
    private val removeRowByRecomendationTypeMutable: MutableLiveData<RecommendationRowType> =
        com.zenrorio.util.architecture.SingleLiveEvent()

    /**
     * Receives either the full converted list from a page load, an empty list to reset the rows,
     * or a single refreshed row from updateRows.
     */
    val showCaseRows: LiveData<List<PositionRow>> by lazy {
        showCaseRowsMutable
    }
    private val showCaseRowsMutable: MutableLiveData<List<PositionRow>> =
        com.zenrorio.util.architecture.SingleLiveEvent()

    val contentCardPayload: LiveData<MoreInfoPayload> by lazy {
        contentCardPayloadMutable
    }
    private val contentCardPayloadMutable: MutableLiveData<MoreInfoPayload> =
        com.zenrorio.util.architecture.SingleLiveEvent()

    /**
     * Posted by checkAuthOrInvoke with the blocked action attached, so the observer can run it
     * later.
     */
    val error: LiveData<HomeErrorItem> by lazy {
        errorMutable
    }
    private val errorMutable: MutableLiveData<HomeErrorItem> =
        com.zenrorio.util.architecture.SingleLiveEvent()

    /**
     * Signals that a load ended with nothing to show and no earlier rows held.
     */
    val emptyRow: LiveData<Unit> by lazy {
        emptyRowMutable
    }
    private val emptyRowMutable: MutableLiveData<Unit> = com.zenrorio.util.architecture.SingleLiveEvent<Unit>()

    /**
     * Asks the observer to request another page. It is posted only by tryLoadNextPage, under its
     * pagination rule.
     */
    val tryLoadNextPage: LiveData<Unit> by lazy {
        tryLoadNextPageMutable
    }
    private val tryLoadNextPageMutable: MutableLiveData<Unit> = com.zenrorio.util.architecture.SingleLiveEvent<Unit>()
    /*** mutable data ***/

    abstract val TAG: String

    /**
     * Chooses a card presenter by the runtime class of each adapter item. Banner.Channel and
     * FavoriteChannel both get a ChannelCardPresenter, each its own instance. The two arrow
     * classes map to arrow presenters of the matching orientation, which lets an arrow card sit in
     * the same adapter as content items.
     */
    private val classPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(IpVod::class, VodFilmCardPresenter())
        .addClassPresenter(RecommendationImpl.Film.Catchup::class, CatchupCardPresenterImpl())
        .addClassPresenter(
            RecommendationImpl.Banner.BroadCastProgram::class,
            ProgramCardPresenterImpl(channelsProvider)
        )
        .addClassPresenter(RecommendationImpl.Banner.Promotion::class, PromotionCardPresenter())
        .addClassPresenter(
            RecommendationImpl.Banner.Channel::class,
            ChannelCardPresenter(channelsProvider)
        )
        .addClassPresenter(
            RecommendationImpl.Banner.CollectionItem::class,
            CollectionCardPresenter()
        )
        .addClassPresenter(
            RecommendationImpl.WatchHistory::class,
            WatchHistoryCardPresenter(episodeToEpisodeNameMapper)
        )
        .addClassPresenter(
            RecommendationImpl.FavoriteChannel::class,
            ChannelCardPresenter(channelsProvider)
        )
        .addClassPresenter(
            RecommendationImpl.PersonalRecommendations::class,
            PersonalRecommendationsCardPresenter()
        )
        .addClassPresenter(
            ArrowNextTyped.VerticalArrowNext::class,
            ArrowCardPresenter(ArrowCardType.VERTICAL)
        )
        .addClassPresenter(
            ArrowNextTyped.HorizontalArrowNext::class,
            ArrowCardPresenter(ArrowCardType.HORIZONTAL)
        )

    /**
     * Supplied by each subclass. The same value is sent for the page load in loadRows and the row
     * refresh in updateRows.
     */
    abstract val showCaseParam: Param
    fun loadRows(isUpdateRowsIncluded: Boolean = false) {
        // TAG is abstract and read here at call time, so a subclass's value is in place by then.
        logger.d(TAG, "loadRows")
        // The progress flag is raised before the coroutine starts and lowered only in
        // invokeOnCompletion. That way it is cleared on success, failure and cancellation alike.
        progressBarVisibilityMutable.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 300 ms before the request on every call.
            delay(300)

            val result = showCaseUseCase(showCaseParam)
            when (result) {
                is CoroutineResult.Success -> {
                    val showCaseResult = result.value
                    // Pagination is stored before branching, so tryLoadNextPage, reached through
                    // the Empty case, sees the page just received.
                    storePagination(showCaseResult.pagination)
                    when (showCaseResult) {
                        is ShowCaseResult.Empty -> loadNextPageOrAddEmptyRow()
                        is ShowCaseResult.NotEmpty -> addNotEmptyRows(showCaseResult)
                    }
                }

                is CoroutineResult.Failure -> {
                    // A failed request is never surfaced as an error item. It only leads to the
                    // empty row or a reset list.
                    emptyRowOrError()
                }
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after the launched job finishes, even when it was cancelled.
            // So the refresh runs only after the page result has been handled.
            if (isUpdateRowsIncluded) updateRows()
            progressBarVisibilityMutable.postValue(false)
        }
    }

    /**
     * Overwrites even with null. A page that comes back without pagination therefore resets the
     * state: isLastPage then returns true, while tryLoadNextPage still posts, because pagination
     * is null.
     */
    private fun storePagination(pagination: Pagination?) {
        this.pagination = pagination
    }

    /**
     * Key of the recommendations channel category
     */
    fun getRecommendCategoryKey(): String? {
        // Goes through the application-wide App.instance provider rather than the injected one. It
        // yields null when the provider finds no key.
        return App.instance.channelsProvider.getCategoryKey("Рекомен")
    }

    private fun tryLoadNextPage() {
        // Posts when nothing is stored yet or when the stored page says it is not the last. If
        // isLastPage is null, `?.not() == true` is false and nothing is posted. For example, with
        // isLastPage false it posts; with true or null it does not.
        if (pagination == null || pagination?.isLastPage?.not() == true) tryLoadNextPageMutable.postValue(
            Unit
        )
    }

    fun isLastPage(): Boolean {
        // A missing pagination or a null flag both count as the last page. This is stricter than
        // tryLoadNextPage, which treats a missing pagination as permission to load.
        return pagination?.isLastPage ?: true
    }

    /**
     * Resetting to null lets the next tryLoadNextPage post again and makes isLastPage report true
     * until a new page is stored.
     */
    fun clearPagination() {
        pagination = null
    }

    private fun addEmptyRow() {
        emptyRowMutable.postValue(Unit)
    }

    private fun addErrorRow(throwable: Throwable) {
    }

    // no rows yet: show the empty row, otherwise reset the rows
    private fun emptyRowOrError() {
        // The check reads value, which reflects only posts already delivered to the main thread.
        if (showCaseRowsMutable.value.isNullOrEmpty()) addEmptyRow()
        else showCaseRowsMutable.postValue(emptyList())
    }

    private fun loadNextPageOrAddEmptyRow() {
        // Reports the empty row when no rows, or an empty list, are held. Otherwise the observer is
        // asked to try the next page.
        if (isRowsWasNotEverLoaded()) addEmptyRow()
        else tryLoadNextPage()
    }

    /**
     * Returns true when an empty list was posted, or when the value is null, meaning nothing
     * posted yet.
     */
    private fun isRowsWasNotEverLoaded() = showCaseRows.value.isNullOrEmpty()

    /**
     * Entries that are not PositionRowImpl are dropped, as are rows for which no adapter row can
     * be built. A null list yields an empty list, so the observer still gets a value.
     */
    private fun onRowsReceived(rows: List<ShowCasePositionRow>?): List<PositionRow> {
        return rows?.asSequence()
            ?.filterIsInstance<PositionRowImpl>()
            ?.map { createPositionAdapterRow(it) }
            ?.mapNotNull { row -> row }
            ?.toList()
            ?: emptyList()
    }

    /**
     * Posts the converted list in one value, replacing whatever the observer held for this page.
     */
    private fun addNotEmptyRows(showCaseResult: ShowCaseResult.NotEmpty) {
        val newRows = showCaseResult.rows
        this.showCaseRowsMutable.postValue(onRowsReceived(newRows))
    }

    /**
     * Does nothing unless a non-empty rows list is already held. getOrNull turns a failed update
     * into null, so a failure and an unbuildable row both lead to the VOD_CONTINUE removal rather
     * than an error.
     */
    internal fun updateRows() {
        showCaseRows.value?.takeIf { it.isNotEmpty() }?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val updateRowRequest = showCaseParam
                val newPositionRow = updateMelneNiaUseCase(updateRowRequest).getOrNull()
                val newRow = newPositionRow?.let(::createPositionAdapterRow)

                if (newRow != null) {
                    // Only the refreshed row is posted, as a one-element list.
                    showCaseRowsMutable.postValue(listOf(newRow))
                } else removeRowByRecomendationTypeMutable.postValue(RecommendationRowType.VOD_CONTINUE)
            }
        }
    }

    /**
     * BannerRow, HomeRow, and VodRow or GenreRow are each handled. VodRow and GenreRow get a row
     * with no arrow card, and any other kind yields null, which onRowsReceived then drops.
     */
    private fun createPositionAdapterRow(positionRowImpl: PositionRowImpl): PositionRow? {
        var adapterRow: PositionRow? = null
        if (positionRowImpl is PositionRowImpl.BannerRow) {
            adapterRow = createBannerRow(positionRowImpl)
        } else if (positionRowImpl is PositionRowImpl.HomeRow) {
            adapterRow = createRowByType(positionRowImpl)
        } else if (positionRowImpl is PositionRowImpl.VodRow || positionRowImpl is PositionRowImpl.GenreRow) {
            adapterRow = createVerticalRow(positionRowImpl)
        }
        return adapterRow
    }

    /**
     * Feed types listed here get their arrow from getArrowNextByRowType. Any other feed type falls
     * back to inspecting the first item. For example, MOST_POPULAR builds a horizontal row, but
     * the arrow lookup returns null for it, so no arrow card is appended.
     */
    private fun createRowByType(positionRowImpl: PositionRowImpl.HomeRow): PositionRow? {
        var adapterRow: PositionRow? = null

        val rowFeedType = positionRowImpl.feedType
        adapterRow = when (rowFeedType) {
            RecommendationRowType.CHANNELS_FAVORITE,
            RecommendationRowType.MOST_POPULAR,
            RecommendationRowType.CATCH_UP,
            ->
                createHorizontalRow(
                    positionRowImpl,
                    getArrowNextByRowType(positionRowImpl)
                )

            RecommendationRowType.VOD_RECOMMEND,
            RecommendationRowType.VOD_CONTINUE,
            ->
                createVerticalRow(
                    positionRowImpl,
                    getArrowNextByRowType(positionRowImpl)
                )

            RecommendationRowType.COLLECTION ->
                createCollectionsRow(
                    positionRowImpl,
                    getArrowNextByRowType(positionRowImpl)
                )

            else -> createRowByFirstItemType(positionRowImpl)
        }
        return adapterRow
    }

    /**
     * method used then we dont have rowType parameter but filter row content by first Item type
     */
    private fun createRowByFirstItemType(rowImpl: PositionRowImpl.HomeRow): PositionRow? {
        var adapterRow: PositionRow?
        when (rowImpl.content.firstOrNull()) {
            is RecommendationImpl.Banner -> when (rowImpl.content.firstOrNull()) {
                is RecommendationImpl.Banner.IpVodImpl ->
                    adapterRow =
                        createVerticalRow(
                            rowImpl,
                            mapPositionRowFirstItemToArrowNext(rowImpl)
                        )

                is RecommendationImpl.Banner.Channel,
                is RecommendationImpl.Banner.BroadCastProgram,
                is RecommendationImpl.Banner.Promotion,
                ->
                    adapterRow =
                        createHorizontalRow(
                            rowImpl,
                            mapPositionRowFirstItemToArrowNext(rowImpl)
                        )

                is RecommendationImpl.Banner.CollectionItem -> adapterRow =
                    createCollectionsRow(
                        rowImpl,
                        mapPositionRowFirstItemToArrowNext(rowImpl)
                    )

                else -> adapterRow = null
            }

            is RecommendationImpl.FavoriteChannel,
            is RecommendationImpl.Film.Catchup,
            ->
                adapterRow =
                    createHorizontalRow(
                        rowImpl,
                        mapPositionRowFirstItemToArrowNext(rowImpl)
                    )

            is RecommendationImpl.WatchHistory,
            is RecommendationImpl.Film.IpVodImpl,
            is RecommendationImpl.Genre,
            ->
                adapterRow =
                    createVerticalRow(
                        rowImpl,
                        mapPositionRowFirstItemToArrowNext(rowImpl)
                    )

            else -> adapterRow = null
        }
        return adapterRow
    }

    private fun createBannerRow(positionRowImpl: PositionRowImpl.BannerRow): PositionRow? {
        val content = positionRowImpl.content
        // Always uses position 0 rather than the row's own position. A null content list gives a
        // null row.
        return content?.let { BannerCardsPositionRow(0, it) }
    }

    private fun createCollectionsRow(
        positionRowImpl: PositionRowImpl,
        arrowNext: ArrowNextTyped<*>? = null,
    ): VodCollectionPositionRow? {
        val row: VodCollectionPositionRow?
        val arrayObjectAdapter = getArrayObjectAdapter(positionRowImpl)
        // A null adapter means the row had null content; no row is built and the caller drops it.
        if (arrayObjectAdapter != null) {
            // The arrow is appended after all content, so it is always the last card of the row.
            arrowNext?.let {
                arrayObjectAdapter.add(it)
            }
            row = VodCollectionPositionRow(
                getHeaderItem(positionRowImpl),
                arrayObjectAdapter,
                positionRowImpl.position,
                (positionRowImpl as? PaginationItem)?.pagination,
                (positionRowImpl as? PaginationItem)?.paginationUrl,
                recommendationRowType = (positionRowImpl as? PositionRowImpl.HomeRow)?.feedType,
            )
        } else row = null

        return row
    }

    /**
     * Builds the row the same way as createCollectionsRow, as a HorizontalCardsPositionRow instead
     * of a collection row.
     */
    private fun createHorizontalRow(rowImpl: PositionRowImpl, arrowNext: ArrowNextTyped<*>? = null): HorizontalCardsPositionRow? {
        val row: HorizontalCardsPositionRow?
        val arrayObjectAdapter = getArrayObjectAdapter(rowImpl)
        if (arrayObjectAdapter != null) {
            arrowNext?.let {
                arrayObjectAdapter.add(it)
            }
            row = HorizontalCardsPositionRow(
                getHeaderItem(rowImpl),
                arrayObjectAdapter,
                rowImpl.position,
                (rowImpl as? PaginationItem)?.pagination,
                (rowImpl as? PaginationItem)?.paginationUrl,
                recommendationRowType = (rowImpl as? PositionRowImpl.HomeRow)?.feedType,
            )
        } else row = null

        return row
    }

    /**
     * Produces the same HorizontalCardsPositionRow type as createHorizontalRow, with identical
     * steps. The card look differs only through the presenters that classPresenterSelector picks
     * by item class.
     */
    private fun createVerticalRow(rowImpl: PositionRowImpl, arrowNext: ArrowNextTyped<*>? = null): HorizontalCardsPositionRow? {
        val row: HorizontalCardsPositionRow?
        val arrayObjectAdapter = getArrayObjectAdapter(rowImpl)
        if (arrayObjectAdapter != null) {
            arrowNext?.let {
                arrayObjectAdapter.add(it)
            }
            row = HorizontalCardsPositionRow(
                getHeaderItem(rowImpl),
                arrayObjectAdapter,
                rowImpl.position,
                (rowImpl as? PaginationItem)?.pagination,
                (rowImpl as? PaginationItem)?.paginationUrl,
                recommendationRowType = (rowImpl as? PositionRowImpl.HomeRow)?.feedType,
            )
        } else row = null
        return row
    }

    /**
     * Null content yields a null adapter, and every row builder treats that as "no row". Each call
     * creates a new adapter over the shared selector, so rows never share item lists.
     */
    private fun getArrayObjectAdapter(positionRowImpl: PositionRowImpl): ArrayObjectAdapter? =
        positionRowImpl.content?.let { content ->
            ArrayObjectAdapter(classPresenterSelector)
                .also {
                    // Inserting at index 0 into a new adapter keeps the content order. The arrow
                    // card added later lands at the end.
                    it.addAll(0, content)
                }
        }

    /**
     * The row name becomes the Leanback header text.
     */
    private fun getHeaderItem(positionRowImpl: PositionRowImpl) = HeaderItem(positionRowImpl.name)

    /**
     * Each arrow pairs the item class its grid lists with a grid payload built from the row's name
     * and, for some types, its id. VOD_CONTINUE and VOD_RECOMMEND get vertical arrows; CATCH_UP,
     * CHANNELS_FAVORITE and COLLECTION get horizontal ones. Every other type gets no arrow.
     */
    private fun getArrowNextByRowType(positionRowImpl: PositionRowImpl.HomeRow): ArrowNextTyped<*>? {
        val rowType = positionRowImpl.feedType
        return when (rowType) {
            RecommendationRowType.VOD_CONTINUE ->
                ArrowNextTyped.VerticalArrowNext(
                    RecommendationImpl.WatchHistory::class.java,
                    GridPayload.GridWatchHistory(positionRowImpl.name, true, positionRowImpl.id)
                )

            RecommendationRowType.VOD_RECOMMEND ->
                ArrowNextTyped.VerticalArrowNext(
                    RecommendationImpl.PersonalRecommendations::class.java,
                    GridPayload.PersonalRecommendations(positionRowImpl.name)
                )

            RecommendationRowType.CATCH_UP ->
                ArrowNextTyped.HorizontalArrowNext(
                    RecommendationImpl.Film.Catchup::class.java,
                    GridPayload.GridCatchup(
                        positionRowImpl.name,
                        positionRowImpl.id
                    )
                )

            RecommendationRowType.CHANNELS_FAVORITE ->
                ArrowNextTyped.HorizontalArrowNext(
                    RecommendationImpl.FavoriteChannel::class.java,
                    GridPayload.GridFavorite(positionRowImpl.name)
                )

            // The collection payload copies the row's id, name and position into a GridFeed with
            // COLLECTION as its feed type.
            RecommendationRowType.COLLECTION ->
                ArrowNextTyped.HorizontalArrowNext(
                    RecommendationImpl.Banner.CollectionItem::class.java,
                    GridPayload.BannerCollectionItems(
                        positionRowImpl.name,
                        GridFeed(
                            id = positionRowImpl.id,
                            name = positionRowImpl.name,
                            position = positionRowImpl.position,
                            feedType = RecommendationRowType.COLLECTION
                        )
                    )
                )

            else -> null
        }
    }

    /**
     * Only stores the state; no reload is started here.
     */
    fun onMDSConnectionState(connectionState: MdsConnectionState) {
        this.lastConnectionState = connectionState
    }

    /**
     * True after any non-ONLINE state has been reported and until ONLINE is reported again.
     */
    fun needToUpdateOnMDSOnline(): Boolean {
        return lastConnectionState != MdsConnectionState.ONLINE
    }

    fun checkAuthOrInvoke(channel: RecommendationImpl.Banner.Channel, action: () -> Unit) {
        // The action is blocked only when the channel's live status is not CS_ALLOWED and DRM is
        // also unauthorized. Either condition alone lets it run at once on the caller's thread.
        if (channelsProvider.getContentStatusForChannel(channel.contentId).live != ContentStatus.CS_ALLOWED && !drmInteractor.isAuthorized()) {
            // The blocked action travels inside the error item instead of being dropped, so the
            // observer decides whether to run it.
            errorMutable.postValue(
                HomeErrorItem.AuthOrContinueWithActionError(
                    resourcesProvider.getString(R.string.recomm_err_unauthorized),
                    action
                )
            )
        } else action()
    }

}
