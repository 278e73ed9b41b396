/*
 * Carries the grid screen's button and back events to the screen through one-shot LiveData, and
 * sends statistics for them. A click on the filter or sort button posts to its event and then, for
 * some payload types only, sends a filtration statistic. onSortBtnClicked also stores the payload
 * so that getGridTypedPayload can return it later. sendStatistic sends each GridVodStatisticType
 * case through one private method. Filtration events go through disablabeStatisticSender and all
 * other events go through statisticSender.
 */
package com.zenrorio.feature.grid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace
import com.zenrorio.feature.statistic.pages.filters.StatisticGroupFiltration
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.VodType

/**
 * ottSignalStatusHelper is passed straight to AbstractSignalCheckViewModel and is not kept here.
 */
class GridActivityViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender,
    private val disablabeStatisticSender: StatisticSender
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Holds the last payload passed to onSortBtnClicked, including null. Only that method sets it,
     * and only getGridTypedPayload reads it.
     */
    private var payload: GridTypedPayload? = null

    /**
     * The mutable events are private SingleLiveEvent instances, and each one is exposed read-only
     * below as LiveData. postValue lets callers emit them from any thread.
     */
    private val rcuBackClicked: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    private val filtersClicked: MutableLiveData<GridTypedPayload> = SingleLiveEvent<GridTypedPayload>()
    private val sortClicked: MutableLiveData<String> = SingleLiveEvent<String>()
    private val sortOrderResult: MutableLiveData<OrderResult> = SingleLiveEvent<OrderResult>()

    val rcuBackClickedObserver: LiveData<Boolean> = rcuBackClicked

    val filtersClickedObserver: LiveData<GridTypedPayload> = filtersClicked

    val sortClickedObserver: LiveData<String> = sortClicked

    val sortOrderResultObserver: LiveData<OrderResult> = sortOrderResult

    /**
     * The payload is posted before the statistic is sent. The statistic is sent only for genre and
     * collection-content payloads.
     */
    fun onFiltersBtnClicked(gridTypedPayload: GridTypedPayload) {
        filtersClicked.postValue(gridTypedPayload)
        sendFilterBtnClickedStatistic(gridTypedPayload)
    }

    /**
     * The payload is stored first, so getGridTypedPayload returns this click's payload.
     * initSortOrder is then posted as it is, even when it is null.
     */
    fun onSortBtnClicked(initSortOrder: String?, gridTypedPayload: GridTypedPayload?) {
        payload = gridTypedPayload
        sortClicked.postValue(initSortOrder)
        sendSortingBtnClickedStatistic(gridTypedPayload)
    }

    /**
     * This only reposts the chosen order. It sends no statistic and leaves the stored payload as
     * it is.
     */
    fun onSortOrderResult(order: OrderResult) {
        sortOrderResult.postValue(order)
    }

    /**
     * The posted value is always true.
     */
    fun rcuBackClicked() {
        rcuBackClicked.postValue(true)
    }

    /**
     * Returns null until onSortBtnClicked runs, and also after it runs with a null payload.
     */
    fun getGridTypedPayload(): GridTypedPayload? = payload

    /**
     * Each case leads to exactly one private sender call. RcuBackFilterResults and
     * FilterResultShown use disablabeStatisticSender, and every other case uses statisticSender.
     */
    fun sendStatistic(statistic: GridVodStatisticType) {
        when (statistic) {
            is GridVodStatisticType.VodItemClicked -> sendVodItemClickedStatistic(
                id = statistic.id,
                buttonPlace = statistic.buttonPlace
            )
            is GridVodStatisticType.VodContentGridScreenShown -> sendVodContentGridScreenShownStatistic()
            is GridVodStatisticType.RcuBack -> sendRcuBackStatEvent()
            is GridVodStatisticType.Back -> sendBackStatEvent()
            is GridVodStatisticType.RcuBackFilterResults -> sendRcuBackFilterResultsStatEvent()
            is GridVodStatisticType.VodCollectionShown -> sendUiCollectionShownStatistic(
                statistic.position,
                statistic.name
            )
            is GridVodStatisticType.VodCollectionGridShown -> sendUiCollectionGridShownStatistic()
            is GridVodStatisticType.FilterResultShown -> sendFilterResultShownStatistic()
            // This case is matched by equality rather than by an is type check.
            GridVodStatisticType.SearchGridScreenShown -> sendSearchUiContentGridShownStatistic()
        }
    }

    private fun sendVodContentGridScreenShownStatistic() {
        statisticSender.sendStatistic(StatisticGroupVod.ContentGridScreenShown)
    }

    private fun sendVodItemClickedStatistic(id: String, buttonPlace: ButtonPlace) {
        // The item id is sent as titleId, with the click place as source.
        statisticSender.sendStatistic(StatisticGroupVod.UiBannerVod(source = buttonPlace, titleId = id))
    }

    private fun sendRcuBackStatEvent() {
        statisticSender.sendStatistic(StatisticGroupVod.RcuBack())
    }

    private fun sendBackStatEvent() {
        statisticSender.sendStatistic(StatisticGroupVod.VodGroupWithAttributes.Back())
    }

    private fun sendRcuBackFilterResultsStatEvent() {
        disablabeStatisticSender.sendStatistic(StatisticGroupFiltration.RcuExitBackButtonPressed)
    }

    /**
     * A null name is sent as an empty string. position is passed through unchanged and may be
     * null.
     */
    private fun sendUiCollectionShownStatistic(position: Int?, name: String?) {
        statisticSender.sendStatistic(StatisticGroupCollections.CollectionsGroupWithAttributes.UiCollectionShown(position = position, name = name.orEmpty()))
    }

    private fun sendUiCollectionGridShownStatistic() {
        statisticSender.sendStatistic(StatisticGroupCollections.UiCollectionsGridScreenShown)
    }

    private fun sendSearchUiContentGridShownStatistic() {
        statisticSender.sendStatistic(StatisticGroupSearch.SearchEvents.SearchUiContentGridShow)
    }

    private fun sendFilterResultShownStatistic() {
        disablabeStatisticSender.sendStatistic(StatisticGroupFiltration.ScreenShownEvents.UiResultFiltrationScreenShown)
    }

    /**
     * The when yields a filter button place or null. The let sends UiFiltersButtonPressed only for
     * a non-null place, so any other payload type sends nothing.
     */
    private fun sendFilterBtnClickedStatistic(gridTypedPayload: GridTypedPayload) {

        when (gridTypedPayload) {
            is GridTypedPayload.GenrePayload -> {
                /**
                 * кнопка фильтры из карточки с жанровым трей расширения
                 */
                FilterButtonEventsPlace.GENRES
            }
            is GridTypedPayload.CollectionContentPayload -> {
                /**
                 * кнопка фильтры, открывающая меню фильтрации из "все коллекции -> Выбрать -> СМОТРЕТЬ"
                 */
                FilterButtonEventsPlace.COLLECTION_ITEMS
            }
            else -> {
                // Any other payload type gives no place, so no filter statistic is sent.
                null
            }
        }?.let {
            disablabeStatisticSender.sendStatistic(
                StatisticGroupFiltration.UiEvents.UiFiltersButtonPressed(source = it)
            )
        }
    }

    /**
     * Follows the same place-or-null pattern as the filter button, but sends
     * UiSortingButtonPressed. A null payload falls to else and sends nothing.
     */
    private fun sendSortingBtnClickedStatistic(gridTypedPayload: GridTypedPayload?) {
        when(gridTypedPayload) {
            is GridTypedPayload.GenrePayload -> {
                /**
                 * кнопка сортировки, открывающая меню сортировки из жанрового трея
                 */
                FilterButtonEventsPlace.GENRES
            }
            is GridTypedPayload.Vod.IpVodItems -> {
                /**
                 * кнопка сортировки, открывающая меню сортировки на экране фильмов,
                 * на экране сериалов или на неизвестном экране
                 */
                gridTypedPayload.vodTypes.let { vodTypes ->
                    when {
                        // all is true on an empty list, so an empty vodTypes reports FILMS before
                        // the serial check runs. For example, [MOVIE, MOVIE] gives FILMS.
                        vodTypes.all { it == VodType.MOVIE } -> {
                            FilterButtonEventsPlace.FILMS
                        }
                        // Both serial types count here. For example, [SERIAL_WITH_SEASON,
                        // SERIAL_WITHOUT_SEASON] gives SERIALS.
                        vodTypes.all {it == VodType.SERIAL_WITHOUT_SEASON || it == VodType.SERIAL_WITH_SEASON} -> {
                            FilterButtonEventsPlace.SERIALS
                        }
                        else  ->  {
                            // Mixed lists end up here. For example, [MOVIE, SERIAL_WITH_SEASON]
                            // gives CONTENT_GRID.
                            FilterButtonEventsPlace.CONTENT_GRID
                        }
                    }
                }
            }
            is GridTypedPayload.CollectionContentPayload -> {
                // A non-null filtersConfig reports FILTER_RESULTS, and a null one reports
                // COLLECTION_ITEMS.
                if (gridTypedPayload.filtersConfig == null) {
                    /**
                     * кнопка сортировки, открывающая меню сортировки с перехода из "все коллекции -> смотреть"
                     */
                    FilterButtonEventsPlace.COLLECTION_ITEMS
                } else {
                    /**
                     * кнопка сортировки, открывающая меню сортировки с перехода из "Результаты фильтрации"
                     */
                    FilterButtonEventsPlace.FILTER_RESULTS
                }
            }

            else -> null
        }?.let {
            disablabeStatisticSender.sendStatistic(
                StatisticGroupFiltration.UiEvents.UiSortingButtonPressed(source = it)
            )
        }
    }
}
