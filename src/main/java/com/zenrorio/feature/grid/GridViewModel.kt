/*
 * Holds the grid screen's state for its view. Four event streams carry refresh requests, the
 * payload to load, the title and the chosen sort order, and each is fed by postValue, so callers
 * may submit from any thread. The view model keeps the last payload given together with a title,
 * and on submissions sends analytics through one of two senders. Filter and sorting events go
 * through disablabeStatisticSender, while screen and collection events go through statisticSender.
 */
package com.zenrorio.feature.grid

import androidx.lifecycle.LiveData
import app.analytics.collections.CollectionEvent
import app.analytics4.BaseAnalyticsEvent
import app.connectivity.OttSignalStatusHelper
import app.filtration.FilterCategory
import app.filtration.FiltrationEvent
import app.viewmodel2.SignalStatusViewModel
import common.outcome.Outcome
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.vod.model.VodType
import scroll.ScrollAnalytics
import statistics.StatisticSender
import com.zenrorio.util.architecture.SingleLiveEvent

class GridViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender,
    private val disablabeStatisticSender: StatisticSender
) : SignalStatusViewModel(ottSignalStatusHelper) {

    /**
     * Each trigger is exposed below only as read-only LiveData, so values can be posted only from
     * inside this class.
     */
    private val refreshTrigger = SingleLiveEvent<Boolean>()
    private val payloadTrigger = SingleLiveEvent<GridTypedPayload>()
    private val titleTrigger = SingleLiveEvent<String?>()
    private val orderTrigger = SingleLiveEvent<OrderResult>()

    val refreshLiveData: LiveData<Boolean> =
        @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        refreshTrigger

    val payloadLiveData: LiveData<GridTypedPayload> =
        @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        payloadTrigger

    val titleLiveData: LiveData<String?> =
        @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        titleTrigger

    val orderLiveData: LiveData<OrderResult> =
        @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        orderTrigger

    /**
     * Set only by submitTitleAndPayload. submitPayload posts its payload without storing it, so
     * payload stays null until a title call supplies one.
     */
    private var _payload: GridTypedPayload? = null
    val payload: GridTypedPayload?
        get() = _payload


    /**
     * Posts the payload for loading and, for genre and collection grids, logs a filters-button
     * event. Any other payload sends no event.
     */
    fun submitPayload(gridTypedPayload: GridTypedPayload) {
        payloadTrigger.postValue(gridTypedPayload)
        sendGenreOrCollectionStatistic(gridTypedPayload)
    }

    private fun sendGenreOrCollectionStatistic(
        payload: GridTypedPayload
    ) {
        val filtrationEvent = when (payload) {
            is GridTypedPayload.GenrePayload -> FiltrationEvent.ParameterizedFiltrationEvent.UiFiltersButtonPressed(
                source = FilterCategory.GENRES
            )
            is GridTypedPayload.CollectionContentPayload -> FiltrationEvent.ParameterizedFiltrationEvent.UiFiltersButtonPressed(
                source = FilterCategory.COLLECTION_ITEMS
            )
            else -> null
        }
        if (filtrationEvent != null) disablabeStatisticSender.send(filtrationEvent)
    }

    private fun sendScreenStatistic() {
        disablabeStatisticSender.send(FiltrationEvent.UiScreenEvent.UiResultFiltrationScreenShown)
    }

    private fun sendEventStatistic() {
        disablabeStatisticSender.send(FiltrationEvent.RcuExitBackButtonPressed)
    }

    private fun sendSelectStatistic() {
        statisticSender.send(BaseAnalyticsEvent.RcuExitBackButtonPressed())
    }

    private fun sendScrollStatistic() {
        statisticSender.send(ScrollAnalytics.Scroll.ScrollEvent)
    }

    private fun sendFilterStatistic(
        payload: GridTypedPayload?
    ) {
        val analyticsEvent = when (payload) {
            is GridTypedPayload.GenrePayload -> FiltrationEvent.ParameterizedFiltrationEvent.UiSortingButtonPressed(
                source = FilterCategory.GENRES
            )
            is GridTypedPayload.Vod.IpVodItems -> {
                // The category depends on the vod types. If every type is MOVIE, or the list is
                // empty, it is FILMS. Otherwise, any type outside the two serial kinds gives
                // CONTENT_GRID, and only serial kinds give SERIALS. For example, [MOVIE,
                // SERIAL_WITH_SEASON] gives CONTENT_GRID and [SERIAL_WITH_SEASON,
                // SERIAL_WITHOUT_SEASON] gives SERIALS.
                FiltrationEvent.ParameterizedFiltrationEvent.UiSortingButtonPressed(
                    source = if (payload.vodTypes.none { type -> type !== VodType.MOVIE }) {
                        FilterCategory.FILMS
                    } else {
                        if (payload.vodTypes.any { type -> type !== VodType.SERIAL_WITHOUT_SEASON && type !== VodType.SERIAL_WITH_SEASON })
                            FilterCategory.CONTENT_GRID else
                            FilterCategory.SERIALS
                    }
                )
            }

            is GridTypedPayload.CollectionContentPayload -> {
                // A collection with no filter config counts as plain collection items; a
                // collection with one counts as filter results.
                FiltrationEvent.ParameterizedFiltrationEvent.UiSortingButtonPressed(
                    source = if (payload.filtersConfig == null) {
                        FilterCategory.COLLECTION_ITEMS
                    } else {
                        FilterCategory.FILTER_RESULTS
                    }
                )
            }

            else -> null
        }
        if (analyticsEvent != null) disablabeStatisticSender.send(analyticsEvent)
    }

    private fun sendOpenStatistic() {
        statisticSender.send(CollectionEvent.CollectionsGridScreenShownEvent)
    }

    /**
     * A null name is sent as an empty string, while the position may stay null.
     */
    private fun sendClickStatistic(position: Int?, name: String?) {
        statisticSender.send(
            CollectionEvent.NamedCollectionEvent.CollectionShownEvent(
                position = position,
                collectionName = name.orEmpty()
            )
        )
    }

    private fun sendInitStatistic() {
        statisticSender.send(BaseAnalyticsEvent.ContentGridScreenShown)
    }

    /**
     * The payload is stored at once, before the title's delivery, which is deferred by postValue.
     * A null payload clears the stored one and sends no sorting event.
     */
    fun submitTitleAndPayload(title: String?, payload: GridTypedPayload?) {
        this._payload = payload
        titleTrigger.postValue(title)
        sendFilterStatistic(payload)
    }

    fun submitOrder(order: OrderResult) {
        orderTrigger.postValue(order)
    }

    fun refresh() {
        refreshTrigger.postValue(true)
    }

    /**
     * Each listed outcome sends exactly one event, and any outcome not listed falls to the empty
     * else and sends nothing. Unauthorized, Loading, Timeout and Unknown are matched by equality,
     * the rest by type, and ErrorWithCode forwards its code and name as the position and
     * collection name.
     */
    fun sendStatistic(statistic: Outcome) {
        when (statistic) {
            is Outcome.Offline -> sendInitStatistic()
            is Outcome.Empty -> sendSelectStatistic()
            is Outcome.Cancelled -> sendEventStatistic()
            is Outcome.ErrorWithCode -> sendClickStatistic(
                statistic.code,
                statistic.name
            )

            is Outcome.NetworkError -> sendOpenStatistic()
            is Outcome.Idle -> sendScreenStatistic()
            Outcome.Unauthorized -> sendScrollStatistic()
            Outcome.Loading -> statisticSender.send(BaseAnalyticsEvent.MyPurchasesScreenShown)
            Outcome.Timeout -> statisticSender.send(BaseAnalyticsEvent.WatchHistoryScreenShown)
            Outcome.Unknown -> statisticSender.send(BaseAnalyticsEvent.WatchLaterScreenShown)
            else -> {}
        }
    }
}
