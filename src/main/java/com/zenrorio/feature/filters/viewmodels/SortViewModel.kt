/*
 * Offers one sort-order list built from the configuration's orderings, tracks which ordering is
 * chosen, and posts it as an OrderResult. inflateFilterState adds a single SORT_MODE FilterState
 * and preselects the ordering whose value equals initOrderingValue, so setInitOrderingValue has to
 * run before it. loadData publishes that state, and selectFilter updates one value's flag.
 * showResult posts the first selected ordering and sends a statistic event. That event also
 * carries the country, genre and year filters passed in through setSelectedFilters.
 */
package com.zenrorio.feature.filters.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.config.model.filters.Ordering
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.data.FilterMode
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterState
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.filters.EventsSortingValue
import com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace
import com.zenrorio.feature.statistic.pages.filters.StatisticGroupFiltration

class SortViewModel(
    filtersConfigurationInteractor: FiltersConfigurationInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : BaseFilterViewModel(filtersConfigurationInteractor, ottSignalStatusHelper) {

    private val mutableOrderResult = MutableLiveData<OrderResult>()
    val orderResult: LiveData<OrderResult>
        get() = mutableOrderResult

    /**
     * The ordering whose value matches starts out selected. If none matches, nothing is
     * preselected, and showResult throws unless a value has been selected by then.
     */
    private var initOrderingValue = "default"
    /**
     * Null when setSelectedFilters was not called or the payload had no filtersConfig. In that
     * case the country, genre and year fields in the result event are null.
     */
    private var selectedFilters: MutableList<FilterResult>? = null

    // The first selection is the default one and is not reported to statistics
    private var isSortingSelectedByDefaultForStatistic = true

    private fun getFiltersForState(ordering: List<Ordering>) =
        ordering.map {
            Filter(
                it.label, it.value,
                isSelected = it.value == initOrderingValue
            )
        }

    /**
     * Maps a filter value onto the statistics enum. An unknown value gives null, and both sorting
     * events are then skipped.
     */
    private fun getSortingValue(filter: Filter) =
        EventsSortingValue.values().firstOrNull { it.value == filter.value }

    private fun sendSelectFilterStatisticEvent(filter: Filter) {
        getSortingValue(filter)
            ?.let { sorting ->
                val event = StatisticGroupFiltration.UiEvents.UiOptionSortingButtonPressed(
                    source = FilterButtonEventsPlace.SORTINGS,
                    sortingValue = sorting
                )
                sendStatisticEvent(event)
            }
    }

    private fun sendShowSortingResultStatisticEvent(filter: Filter) {
        val country = selectedFilters?.let { getFilterFromFilterResults(it, FilterName.COUNTRY) }
        val genre = selectedFilters?.let { getFilterFromFilterResults(it, FilterName.GENRE) }
        val year = selectedFilters?.let { getFilterFromFilterResults(it, FilterName.YEAR) }

        getSortingValue(filter)
            ?.let { sorting ->
                val event = StatisticGroupFiltration.UiEvents.UiShowResultsButtonPressed(
                    source = FilterButtonEventsPlace.SORTINGS,
                    genreFilter = genre,
                    countryFilter = country,
                    yearFilter = year,
                    sortingValue = sorting,
                )
                sendStatisticEvent(event)
            }
    }

    /**
     * The state is added even when there are no orderings, but the method then returns false.
     * loadData, selectFilter and showResult all read this state through first(), so it must exist
     * before they are called.
     */
    override fun inflateFilterState(filtersConfiguration: FiltersConfiguration): Boolean {
        loadedFilters
            .add(
                FilterState(
                    filterMode = FilterMode.SORT_MODE,
                    filters = getFiltersForState(filtersConfiguration.ordering)
                )
            )
        return filtersConfiguration.ordering.isNotEmpty()
    }

    override fun loadData() {
        mutableFiltersState.postValue(loadedFilters.first())
    }

    /**
     * Only the very first call is kept out of statistics, whatever its flag. For example,
     * select(true, 0), then select(false, 0), then select(true, 2) report only index 2.
     */
    override fun selectFilter(isSelected: Boolean, index: Int) {
        val filter = loadedFilters
            .first()
            .filters[index]
        filter.isSelected = isSelected
        if (isSelected && !isSortingSelectedByDefaultForStatistic) {
            sendSelectFilterStatisticEvent(filter)
        }
        isSortingSelectedByDefaultForStatistic = false
    }

    override fun sendStatisticEvent(event: RawStatisticEvent) {
        statisticSender.sendStatistic(event)
    }

    fun setInitOrderingValue(value: String) {
        initOrderingValue = value
    }

    /**
     * The list is copied so that a genre can be appended. For a GenrePayload with a null
     * filtersConfig, the list stays null and no genre is added.
     */
    fun setSelectedFilters(payload: GridTypedPayload) {
        selectedFilters = payload.filtersConfig?.toMutableList()
        if (payload is GridTypedPayload.GenrePayload) {
            selectedFilters?.add(
                FilterResult(
                    payload.genreId,
                    listOf(payload.title),
                    listOf(payload.genreId),
                    listOf(FilterName.GENRE)
                ))
        }
    }

    /**
     * When several values are selected, the one with the lowest index is used.
     */
    override fun showResult() {
        loadedFilters
            .first()
            .filters.first { it.isSelected }
            .apply {
                mutableOrderResult.postValue(
                    OrderResult(
                        value,
                        title
                    )
                )
                sendShowSortingResultStatisticEvent(this)
            }
    }
}
