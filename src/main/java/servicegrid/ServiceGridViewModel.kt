/*
 * Loads a subscription's service package feeds and turns them into leanback rows for a grid
 * screen. Rows, the header action, error messages and navigation are each exposed as one-shot
 * SingleLiveEvent streams. setPeriodsModel must be called before loadFeeds, because the fetch,
 * header title, status code and analytics ids all come from that model. Each fetch sends the
 * current pagination and replaces it with the one returned in the RowState. Each ContentItem2 feed
 * becomes a PositionedHeaderRow whose adapter holds the mapped items followed by an arrow card
 * chosen by item type.
 */
package servicegrid

import app.analytics2.ActivateSubscriptionButtonPressedEvent
import app.analytics2.MoreContentButtonPressedEvent
import app.analytics2.SubscriptionCompositionScreenShownEvent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.GridTypedPayload.ServiceContent
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.ItemType
import app.grid.GridNavigator
import app.tv.presenter2.ActionRowPresenter.ActionItem
import items.ContentItem2
import com.zenrorio.service.model.ServicePackageItem as ServicePackageFeedItem
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import app.orientation.ArrowCardAdapter
import app.orientation.Orientation
import app.orientation.PosterAdapter
import com.zenrorio.vod.model.Pagination as Pagination2
import app.common.android.ResourceHelper
import app.result.Result
import app.rows.ArrowNext
import app.rows.ArrowNext.HorizontalArrowNext
import app.rows.ArrowNext.VerticalArrowNext
import app.rows.PositionedHeaderRow
import mapper.RowState
import statistics.StatisticSender
import app.subscriptions.GridFragment
import app.subscriptions.HorizontalGridItem
import app.service.packages.ServicePackageUseCase
import app.ui.widgets.KClassPresenterSelector as PresenterSelector

class ServiceGridViewModel(
    private val feedsUseCase: ServicePackageUseCase,
    private val mapItemToUiItem: GridNavigator,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender
) : ViewModel() {

    /**
     * Backing one-shot events; the public LiveData properties below expose them read-only.
     */
    private val itemsData = SingleLiveEvent<List<PositionedHeaderRow>>()
    private val messageData = SingleLiveEvent<String>()
    private val headerData = SingleLiveEvent<ActionItem>()
    private val navigationData = SingleLiveEvent<SubscriptionPeriodsModel>()
    private val navigationLiveData: LiveData<SubscriptionPeriodsModel> = navigationData
    private val headerLiveData: LiveData<ActionItem> = headerData
    private val messagesLiveData: LiveData<String> = messageData
    private val itemsLiveData: LiveData<List<PositionedHeaderRow>> = itemsData

    val messages: LiveData<String>
        get() = messagesLiveData

    val items: LiveData<List<PositionedHeaderRow>>
        get() = itemsLiveData

    val navigation: LiveData<SubscriptionPeriodsModel>
        get() = navigationLiveData

    val header: LiveData<ActionItem>
        get() = headerLiveData

    /**
     * Replaced after every successful fetch. hasMorePages reads its isLastPage flag, and a null
     * pagination in the result resets it to a fresh PaginationImpl.
     */
    private var pagination: Pagination2 = PaginationImpl()

    /**
     * Picks a presenter by the class of each row item: horizontal grid items get
     * PosterAdapter(false), grid fragments get PosterAdapter(true), and the two arrow kinds get
     * ArrowCardAdapter in the matching orientation.
     */
    private val adapterRegistry = PresenterSelector().apply {
        register(HorizontalGridItem::class, PosterAdapter(false))
        register(GridFragment::class, PosterAdapter(true))
        register(VerticalArrowNext::class, ArrowCardAdapter(Orientation.VERTICAL))
        register(HorizontalArrowNext::class, ArrowCardAdapter(Orientation.HORIZONTAL))
    }

    fun hasMorePages(): Boolean = !pagination.isLastPage

    private fun createMetadataItem(content: ServiceContent) = VerticalArrowNext(content)

    private fun createChannelItem(content: ServiceContent) = HorizontalArrowNext(content)

    /**
     * The payload gets a fresh PaginationImpl, the feed name (or an empty string when null), the
     * current periods model and the feed id. It is shared by the row's mapped items and its
     * trailing arrow card.
     */
    private fun createImageTextHorizontal(item: ContentItem2): GridTypedPayload.ServiceContent.ImageTextHorizontal = GridTypedPayload.ServiceContent.ImageTextHorizontal(
        PaginationImpl(),
        item.name ?: "",
        periodsModel,
        item.id
    )

    private fun createImageTextVertical(item: ContentItem2): GridTypedPayload.ServiceContent.ImageTextVertical = GridTypedPayload.ServiceContent.ImageTextVertical(
        PaginationImpl(),
        item.name ?: "",
        periodsModel,
        item.id
    )

    /**
     * CHANNEL feeds yield horizontal payloads and METADATA feeds vertical ones. Because the when
     * is an expression, it must cover every ItemType.
     */
    private fun createContent(contentItem: ContentItem2): ServiceContent {
        return when (contentItem.itemType) {
            ItemType.CHANNEL -> createImageTextHorizontal(contentItem)
            ItemType.METADATA -> createImageTextVertical(contentItem)
        }
    }

    private fun createItem(type: ItemType, content: ServiceContent): ArrowNext = when (type) {
        ItemType.CHANNEL -> createChannelItem(content)
        ItemType.METADATA -> createMetadataItem(content)
    }

    /**
     * Copies the list so the arrow item is appended without changing the input; for example, three
     * mapped items become four entries, the last one being the arrow.
     */
    private fun appendContent(
        list: List<Any>,
        type: ItemType,
        content: ServiceContent
    ): List<Any> {
        val result = list.toMutableList()
        result.add(createItem(type, content))
        return result
    }

    private fun createRowAdapter(): ArrayObjectAdapter {
        return ArrayObjectAdapter(adapterRegistry)
    }

    /**
     * Drops items that are not ServicePackageFeedItem and items the navigator maps to null. The
     * row keeps the feed's position so it can be placed in order.
     */
    private fun mapFeed(feed: ContentItem2): PositionedHeaderRow {
        val content = createContent(feed)
        val header = HeaderItem(feed.name)
        val adapter = createRowAdapter()
        val list = feed.items
            ?.filterIsInstance<ServicePackageFeedItem>()
            ?.mapNotNull { mapItemToUiItem.mapItem(content, it) }
        adapter.addAll(0, list?.let { appendContent(it, feed.itemType, content) })
        return PositionedHeaderRow(
            header = header,
            arrayObjectAdapter = adapter,
            position = feed.position
        )
    }

    private fun setPagination(pagination: Pagination2?) {
        this.pagination = pagination ?: PaginationImpl()
    }

    /**
     * Pagination is updated before branching, so an empty result also moves or resets it.
     */
    private fun processResult(states: RowState) {
        setPagination(states.pagination)
        when (states) {
            is RowState.Empty -> {
                showErrorMessage()
            }
            is RowState.NotEmpty -> {
                showFeeds(states.rows)
            }
        }
    }

    private fun showFeeds(feeds: List<Any?>) {
        // The header is built only on the first non-empty load; later loads keep it unchanged.
        if (headerData.value == null) {
            headerData.value = ActionItem(
                title = periodsModel?.details?.title ?: "",
                // The button is offered only when the status is unknown or inactive.
                actionText = statusCode.let { code ->
                    if (code != null && code != StatusCode.INACTIVE) null
                    else resourcesProvider.getStringValue(2131951777)
                }
            )
        }
        // Entries that are not ContentItem2 are skipped. The emitted list replaces the previous
        // rows rather than adding to them.
        itemsData.value = feeds.filterIsInstance<ContentItem2>().map { mapFeed(it) }
    }

    /**
     * Any failure shows the same message as an empty result.
     */
    private fun processError(error: Throwable) {
        showErrorMessage()
    }

    private fun showErrorMessage() {
        messageData.value = resourcesProvider.getStringValue(2131952575)
    }

    private fun getSubscriptionId(): String? {
        return periodsModel?.getDetailsName()
    }

    private var periodsModel: SubscriptionPeriodsModel? = null

    fun setPeriodsModel(periodsModel: SubscriptionPeriodsModel) {
        this.periodsModel = periodsModel
    }

    val statusCode: StatusCode?
        get() = periodsModel?.statusCode

    /**
     * Does nothing until setPeriodsModel has run. The fetch runs in viewModelScope, so it is
     * cancelled when the view model is cleared.
     */
    fun loadFeeds() {
        periodsModel?.let { model ->
            viewModelScope.launch {
                when (
                    val result = feedsUseCase.fetch(
                        ServicePackageUseCase.Param(
                            serviceId = model.serviceId,
                            pagination = pagination
                        )
                    )
                ) {
                    is Result.Failure -> processError(result.exception)
                    is Result.Success<*> -> processResult(result.value as RowState)
                }
            }
        }
    }

    /**
     * Analytics are sent only when the model yields a details name. A short copy of the model is
     * then emitted for navigation.
     */
    fun onInfoClick() {
        getSubscriptionId()?.let {
            statisticSender.send(ActivateSubscriptionButtonPressedEvent(it))
        }
        periodsModel?.toShortCopy()?.let {
            navigationData.value = it
        }
    }

    /**
     * Only records analytics; no navigation happens here.
     */
    fun onFeedClick(feedName: String) {
        getSubscriptionId()?.let {
            statisticSender.send(
                MoreContentButtonPressedEvent(it, feedName)
            )
        }
    }

    fun onShowAllClick() {
        getSubscriptionId()?.let {
            statisticSender.send(SubscriptionCompositionScreenShownEvent(it))
        }
    }
}
