/*
 * Loads the feed rows of one subscription service page by page and turns them into Leanback list
 * rows for the screen to observe. A caller must first hand over the subscription periods model
 * through storeSubscriptionModel, because loading, the title row, the payloads and the statistics
 * all read that cached model. loadData asks the feeds use case for the service's rows and then
 * posts one of two results: an error message, or a title row plus the mapped rows. Each response's
 * pagination is kept and sent with the next request, and isLastPage mirrors it. The button and
 * screen methods send statistics named after the subscription's details name.
 */
package com.zenrorio.feature.services

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.presenter.ServiceImageTextItemHorizontal
import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiActivateSubscriptionButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiMoreContentButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSubscriptionCompositionScreenShown
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.feeds.GetServiceFeedsUseCase
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.service.model.ServicePackageShowCaseRowImpl
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.ListRowPosition
import com.zenrorio.tools.helpers.model.ServiceContentArrowNext
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.ArrowCardPresenter
import com.zenrorio.ui.presenters.card.ArrowCardType
import com.zenrorio.ui.presenters.card.ImageTextCardPresenter
import com.zenrorio.ui.presenters.row.TitleActionButtonRowPresenter.TitleActionRow
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.Pagination
import kotlinx.coroutines.launch

/**
 * Results are posted with postValue, so observers receive them on the main thread after the
 * coroutine step finishes.
 */
class SubscriptionContentFragmentViewModel(
    private val feedsUseCase: GetServiceFeedsUseCase,
    private val mapItemToUiItem: GridItemToUiItemMapper,
    private val statisticSender: StatisticSender,
) : ViewModel() {

    /**
     * Stays null until storeSubscriptionModel runs; while it is null, loadData does nothing and
     * the statistic and open actions are skipped.
     */
    private var subscriptionPeriodCache: SubscriptionPeriodsModel? = null

    private val _rows: MutableLiveData<List<PositionRow>> = SingleLiveEvent()
    private val _emptyRowMessage: MutableLiveData<String> = SingleLiveEvent()
    private val _titleRow = SingleLiveEvent<TitleActionRow>()
    private val _subscriptionModel = SingleLiveEvent<SubscriptionPeriodsModel>()
    val subscriptionModel: LiveData<SubscriptionPeriodsModel> = _subscriptionModel
    val titleRow: LiveData<TitleActionRow> = _titleRow
    val emptyRowMessage: LiveData<String> = _emptyRowMessage
    val rows: LiveData<List<PositionRow>> = _rows
    /**
     * Starts as a default PaginationImpl and is replaced after each successful load, so the next
     * loadData request carries the previous response's pagination.
     */
    private var pagination: Pagination = PaginationImpl()

    /**
     * Taken once from the default pagination at construction; after that only storePagination
     * updates it.
     */
    var isLastPage: Boolean = pagination.isLastPage

    /**
     * Picks a card presenter by item class; every row adapter built by getArrayObjectAdapter
     * shares this selector.
     */
    private val classPresenterSelector = CustomClassPresenterSelector().apply {
        val imageTextPresenter = ImageTextCardPresenter(isVertical = false)
        addClassPresenter(ServiceImageTextItemHorizontal::class, imageTextPresenter)
        val verticalImagePresenter = ImageTextCardPresenter(isVertical = true)
        addClassPresenter(ServiceImageTextItemVertical::class, verticalImagePresenter)
        val verticalArrowPresenter = ArrowCardPresenter(ArrowCardType.VERTICAL)
        addClassPresenter(ServiceContentArrowNext.VerticalArrowNext::class, verticalArrowPresenter)
        val horizontalArrowPresenter = ArrowCardPresenter(ArrowCardType.HORIZONTAL)
        addClassPresenter(ServiceContentArrowNext.HorizontalArrowNext::class, horizontalArrowPresenter)
    }

    /**
     * Returns a copy of the list with the "next" arrow card appended, leaving the input list
     * unchanged.
     */
    private fun addArrowNext(
        list: List<Any>,
        itemType: ItemType,
        payload: GridTypedPayload.ServiceContent,
    ): List<Any> {
        val result = list.toMutableList()
        result.add(getArrowNext(itemType, payload))
        return result
    }

    private fun createHorizontalArrowNext(payload: GridTypedPayload.ServiceContent) =
        ServiceContentArrowNext.HorizontalArrowNext(payload)

    private fun createVerticalArrowNext(payload: GridTypedPayload.ServiceContent) =
        ServiceContentArrowNext.VerticalArrowNext(payload)

    private fun getArrayObjectAdapter(): ArrayObjectAdapter = ArrayObjectAdapter(classPresenterSelector)

    /**
     * Channel rows get a horizontal arrow and metadata rows a vertical one, matching the card
     * orientation chosen in getGridPayload.
     */
    private fun getArrowNext(itemType: ItemType, payload: GridTypedPayload.ServiceContent): ServiceContentArrowNext = when (itemType) {
        ItemType.CHANNEL -> createHorizontalArrowNext(payload)
        ItemType.METADATA -> createVerticalArrowNext(payload)
    }

    /**
     * Each payload gets a fresh PaginationImpl rather than this view model's pagination, along
     * with the row name, the cached periods model and the row id.
     */
    private fun getGridPayload(positionRow: ServicePackageShowCaseRowImpl): GridTypedPayload.ServiceContent {
        return when (positionRow.itemType) {
            ItemType.CHANNEL -> getImageTextHorizontalPayload(positionRow)
            ItemType.METADATA -> getImageTextVerticalPayload(positionRow)
        }
    }

    private fun getImageTextHorizontalPayload(
        positionRow: ServicePackageShowCaseRowImpl,
    ): GridTypedPayload.ServiceContent.ImageTextHorizontal =
        GridTypedPayload.ServiceContent.ImageTextHorizontal(
            PaginationImpl(),
            positionRow.name.orEmpty(),
            subscriptionPeriodCache,
            positionRow.id,
        )

    private fun getImageTextVerticalPayload(
        positionRow: ServicePackageShowCaseRowImpl,
    ): GridTypedPayload.ServiceContent.ImageTextVertical =
        GridTypedPayload.ServiceContent.ImageTextVertical(
            PaginationImpl(),
            positionRow.name.orEmpty(),
            subscriptionPeriodCache,
            positionRow.id,
        )

    private fun getSubscriptionTitle() = subscriptionPeriodCache?.getDetailsName()

    /**
     * A failed load is shown the same way as an empty result, and the throwable is not used.
     */
    private fun onFailedServiceRowsLoad(throwable: Throwable) = onRowsEmpty()

    private fun onRowsEmpty() {
        _emptyRowMessage.postValue(ResourceHelper.getString(R.string.unexpected_error))
    }

    private fun onRowsNotEmpty(rows: List<ShowCasePositionRow>) {

        // Builds the title row only if none has been set yet. The buy button appears when the
        // status code is null or INACTIVE; any other status leaves actionButtonName null.
        if (_titleRow.value == null) {
            val buyButton = when (getStatusCode()) {
                null, StatusCode.INACTIVE -> ResourceHelper.getString(R.string.buy_button)
                else -> null
            }

            _titleRow.postValue(TitleActionRow(subscriptionPeriodCache?.details?.title.orEmpty(), actionButtonName = buyButton))
        }

        // Rows that are not ServicePackageShowCaseRowImpl are dropped, and each remaining row
        // becomes one ListRowPosition.
        _rows.postValue(
            rows
                .filterIsInstance<ServicePackageShowCaseRowImpl>()
                .map {
                    toListRows(it)
                },
        )
    }

    private fun onSuccessServiceRowsLoaded(showCaseResult: ShowCaseResult) {
        // Pagination is stored before the result type is checked, so an Empty result still updates
        // isLastPage.
        storePagination(showCaseResult.pagination)
        if (showCaseResult is ShowCaseResult.Empty) {
            onRowsEmpty()
        } else if (showCaseResult is ShowCaseResult.NotEmpty) {
            onRowsNotEmpty(showCaseResult.rows)
        }
    }

    private fun storePagination(pagination: Pagination?) {
        // A null pagination falls back to a default PaginationImpl.
        this.pagination = pagination ?: PaginationImpl()
        isLastPage = this.pagination.isLastPage
    }

    private fun toListRows(positionRow: ServicePackageShowCaseRowImpl): ListRowPosition {
        val payload = getGridPayload(positionRow)

        return ListRowPosition(
            HeaderItem(positionRow.name),
            getArrayObjectAdapter()
                .apply {
                    // Null content gives an empty row with no arrow. Non-null content always gets
                    // an arrow after its mapped cards, so a row with 3 items, one of which the
                    // mapper returns null for, holds 2 cards plus the arrow.
                    addAll(
                        0,
                        positionRow.content?.filterIsInstance<ServicePackageItem>()
                            ?.mapNotNull { mapItemToUiItem.invoke(payload, it) }
                            ?.let { addArrowNext(it, positionRow.itemType, payload) }
                            ?: emptyList<Any>(),
                    )
                },
            positionRow.position,
        )
    }

    /**
     * Null when no subscription model has been stored.
     */
    fun getStatusCode() = subscriptionPeriodCache?.statusCode

    fun loadData() {

        // Each call starts its own coroutine, and nothing here stops two loads from running at
        // once.
        subscriptionPeriodCache?.let { periods ->
            viewModelScope.launch {
                // The request uses the stored model's serviceId and whatever pagination the last
                // successful load left.
                when (val result = feedsUseCase(GetServiceFeedsUseCase.Param(periods.serviceId, pagination))) {
                    is CoroutineResult.Failure -> onFailedServiceRowsLoad(result.value)
                    is CoroutineResult.Success -> onSuccessServiceRowsLoaded(result.value)
                }
            }
        }
    }

    /**
     * The statistic needs a details name, but posting the short copy needs only the cached model;
     * with no model, the return in the elvis skips the post.
     */
    fun openShortPeriodsFragment() {
        getSubscriptionTitle()?.let { title ->
            statisticSender.sendStatistic(UiActivateSubscriptionButtonPressed(title))
        }
        _subscriptionModel.postValue(subscriptionPeriodCache?.toShortCopy() ?: return)
    }

    /**
     * feedName is passed to the statistic unchanged, and nothing is sent without a subscription
     * title.
     */
    fun sendMoreContentButtonPressed(feedName: String) {
        getSubscriptionTitle()?.let { title ->
            statisticSender.sendStatistic(UiMoreContentButtonPressed(title, feedName))
        }
    }

    fun sendScreenOpened() {
        getSubscriptionTitle()?.let { title ->
            statisticSender.sendStatistic(UiSubscriptionCompositionScreenShown(title))
        }
    }

    /**
     * Replaces the cache but leaves pagination and any posted title row as they are.
     */
    fun storeSubscriptionModel(periodsModel: SubscriptionPeriodsModel) {
        subscriptionPeriodCache = periodsModel
    }
}
