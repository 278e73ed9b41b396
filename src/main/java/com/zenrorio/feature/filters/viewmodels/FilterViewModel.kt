/*
 * Builds country, genre and year filter categories from a filters configuration and tracks which
 * values the user selects in each of them. inflateFilterState fills two parallel lists,
 * loadedCategories here and loadedFilters from the base class. loadData publishes the categories,
 * selectCategory publishes one category's FilterState through mutableFiltersState, and
 * selectFilter toggles a value in that category and republishes its filled flags. showResult
 * gathers the selected values per category into FilterResult objects, adds the preset genre if one
 * was set, and reports them to statistics. dropAllFilter clears every selection in place.
 */
package com.zenrorio.feature.filters.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.filters.data.CategoryFilter
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.data.FilterMode
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterState
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace
import com.zenrorio.feature.statistic.pages.filters.StatisticGroupFiltration

class FilterViewModel(
    filtersConfigurationInteractor: FiltersConfigurationInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : BaseFilterViewModel(filtersConfigurationInteractor, ottSignalStatusHelper) {

    private val mutableCategoriesState = MutableLiveData<List<CategoryFilter>>()
    val categoriesState: LiveData<List<CategoryFilter>>
        get() = mutableCategoriesState

    private val mutableFillCategoryState = MutableLiveData<List<CategoryFilter>>()
    val fillCategoryState: LiveData<List<CategoryFilter>>
        get() = mutableFillCategoryState

    private val mutableFiltersResult = MutableLiveData<List<FilterResult>>()
    val filtersResult: LiveData<List<FilterResult>>
        get() = mutableFiltersResult

    /**
     * Only configuration filters whose name is in this list become categories. The list is read
     * only while inflateFilterState runs, so changing it later does not alter categories already
     * built.
     */
    private var availableFilterCategoryName: List<FilterName> = listOf(
        FilterName.COUNTRY, FilterName.GENRE,
        FilterName.YEAR
    )

    /**
     * Null unless setSelectedVodGenre was called; showResult adds it only when it is set.
     */
    private var selectedVodGenre: FilterResult? = null
    private val loadedCategories = mutableListOf<CategoryFilter>()
    /**
     * A value of -1 means no category is selected. selectFilter and fillCategory index both lists
     * with it, so selectCategory must run before them or the lookup is out of range.
     */
    private var selectedCategory: Int = -1

    /**
     * Marks the current category as filled when at least one of its values is selected. It then
     * posts the whole category list so that every category marker can be redrawn.
     */
    private fun fillCategory() {
        val filtersCategory = loadedFilters[selectedCategory]
        val selectedFilters = filtersCategory.filters.filter { it.isSelected }
        loadedCategories[selectedCategory].isFilled = selectedFilters.isNotEmpty()
        mutableFillCategoryState.postValue(loadedCategories)
    }

    // Popular values come first, followed by the rest of the available values
    private fun getFiltersForState(filter: com.zenrorio.config.model.filters.Filter) = filter.popularValues.map {
        // Popular values are flagged isFavorite; both kinds carry the configuration filter's code
        // and name.
        com.zenrorio.feature.filters.data.Filter(
            it.label, it.value,
            filter.code, filter.name, isFavorite = true
        )
    } + filter.availableValuesWithoutPopular.map {
        com.zenrorio.feature.filters.data.Filter(
            it.label, it.value,
            filter.code, filter.name
        )
    }

    private fun inflateCategoryFilter(title: String, code: String) {
        loadedCategories.add(CategoryFilter(title, code))
    }

    private fun sendResetFilterStatisticEvent() {
        val event = StatisticGroupFiltration.UiEvents.UiResetFiltersButtonPressed(
            source = FilterButtonEventsPlace.FILTERS
        )
        sendStatisticEvent(event)
    }

    /**
     * The category name comes from its first value, because every value carries its configuration
     * filter's name. An index of -1, an index out of range, or a category with no values sends
     * nothing.
     */
    private fun sendSelectedFilterStatisticEvent(selectedCategoryIndex: Int) {
        if (selectedCategoryIndex != -1) {
            loadedFilters.getOrNull(selectedCategoryIndex)
                ?.filters?.firstOrNull()
                ?.name
                ?.let { filtersName ->
                    val event = StatisticGroupFiltration.UiEvents.UiFilterButtonPressed(
                        source = FilterButtonEventsPlace.FILTERS,
                        filter = filtersName
                    )
                    sendStatisticEvent(event)
                }
        }
    }

    /**
     * Each of the three fields is looked up by FilterName in the given results, through the base
     * class helper.
     */
    private fun sendShowFilterResultStatisticEvent(filterResults: List<FilterResult>) {
        val event = StatisticGroupFiltration.UiEvents.UiShowResultsButtonPressed(
            source = FilterButtonEventsPlace.FILTERS,
            genreFilter = getFilterFromFilterResults(filterResults, FilterName.GENRE),
            countryFilter = getFilterFromFilterResults(filterResults, FilterName.COUNTRY),
            yearFilter = getFilterFromFilterResults(filterResults, FilterName.YEAR),
        )
        sendStatisticEvent(event)
    }

    /**
     * Resets selectedCategory to -1, so the next selectCategory call republishes that category's
     * state even if it has the same index as before.
     */
    fun dropAllFilter() {
        loadedCategories.forEach {
            it.isFilled = false
        }
        loadedFilters.forEach { fs ->
            fs.filters.forEach { it.isSelected = false }
        }

        sendResetFilterStatisticEvent()
        selectedCategory = -1
        mutableCategoriesState.postValue(loadedCategories)
    }

    /**
     * MULTISELECT maps to multiple mode, RANGE to single mode, and UNSUPPORTED filters are
     * skipped. For example, GENRE as MULTISELECT, YEAR as RANGE and COUNTRY as UNSUPPORTED give
     * genre at index 0 and year at index 1. Each call appends, and the method returns true when
     * any category exists.
     */
    override fun inflateFilterState(filtersConfiguration: FiltersConfiguration): Boolean {
        filtersConfiguration.filters
            .filter { availableFilterCategoryName.contains(it.name) }
            .forEach { filter ->
                val filterMode = when (filter.type) {
                    FilterType.MULTISELECT -> FilterMode.MULTIPLE_MODE
                    FilterType.RANGE -> FilterMode.SINGLE_MODE
                    FilterType.UNSUPPORTED -> null
                }
                if (filterMode != null) {
                    // The category and its filter state are added together so that index i means
                    // the same category in loadedCategories and loadedFilters; showResult,
                    // fillCategory and selectCategory depend on that.
                    inflateCategoryFilter(filter.label, filter.code)
                    loadedFilters
                        .add(
                            FilterState(
                                filterMode,
                                getFiltersForState(filter)
                            )
                        )
                }
            }
        return loadedCategories.isNotEmpty()
    }

    override fun loadData() {
        mutableCategoriesState.postValue(loadedCategories)
    }

    /**
     * Reselecting the current index does nothing, so repeated taps neither re-post the state nor
     * resend statistics.
     */
    fun selectCategory(categoryIndex: Int) {
        if (selectedCategory != categoryIndex) {
            val categoryFilter = loadedFilters[categoryIndex]
            mutableFiltersState.postValue(categoryFilter)
            sendSelectedFilterStatisticEvent(categoryIndex)
            selectedCategory = categoryIndex
        }
    }

    /**
     * Here index is a position in the selected category's filters, in getFiltersForState order,
     * with popular values first.
     */
    override fun selectFilter(isSelected: Boolean, index: Int) {
        loadedFilters[selectedCategory]
            .filters[index].isSelected = isSelected
        fillCategory()
    }

    override fun sendStatisticEvent(event: RawStatisticEvent) {
        statisticSender.sendStatistic(event)
    }

    fun setAvailableFilterCategoryName(categoriesName: List<FilterName>) {
        availableFilterCategoryName = categoriesName
    }

    /**
     * Builds a single-value GENRE result that uses genreId as both its code and its value.
     */
    fun setSelectedVodGenre(genreId: String, name: String) {
        selectedVodGenre = FilterResult(
            code = genreId,
            labels = listOf(name),
            values = listOf(genreId),
            names = listOf(FilterName.GENRE)
        )
    }

    /**
     * Walks loadedFilters by index and reads each code from loadedCategories at the same index.
     * For example, two selected years in category 1 give one FilterResult with the year code and
     * two titles, two values and two names. Categories with nothing selected are left out.
     */
    override fun showResult() {
        val filterResultList = mutableListOf<FilterResult>()
        loadedFilters.forEachIndexed { index, filterState ->
            val selectedFilters = filterState.filters.filter { it.isSelected }
            if (selectedFilters.isNotEmpty()) {
                val code = loadedCategories[index].code
                val filterResult = FilterResult(code,
                    selectedFilters.map { it.title },
                    selectedFilters.map { it.value },
                    selectedFilters.map { it.name }
                )
                filterResultList.add(filterResult)
            }
            mutableFiltersResult.postValue(filterResultList)
        }
        // The preset genre goes into the list after the per-category results, right before the
        // statistic event is sent.
        selectedVodGenre?.let { filterResultList.add(it) }
        sendShowFilterResultStatisticEvent(filterResultList)
    }
}
