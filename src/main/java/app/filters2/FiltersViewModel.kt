/*
 * Drives a filter screen with one category for each supported filter in the configuration.
 * hasAvailableFilters adds a CategoryFilter to categoryItems and a FilterState to filterResults in
 * step, so the same index names one category in both lists. selectCategory sets selectedIndex, and
 * setFilterChecked and updateCategoryCheck then work on that category. applyFilters turns the
 * selected filters into FilterResults, posts them and sends an analytics event. reset clears all
 * selections.
 */
package app.filters2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.connectivity.OttSignalStatusHelper
import app.filtration.FilterCategory
import app.filtration.FiltrationEvent
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.filters4.CategoryFilter
import app.filters4.SelectionMode
import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterState
import filters.FilterConfig
import com.zenrorio.config.model.filters.FiltersConfiguration
import statistics.AnalyticsEvent
import statistics.StatisticSender

class FiltersViewModel(
    filtersConfigurationInteractor: FiltersConfigurationInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : BaseFiltersViewModel(filtersConfigurationInteractor, ottSignalStatusHelper) {

    private val mutableCategories = MutableLiveData<List<CategoryFilter>?>()
    val categories: LiveData<List<CategoryFilter>?> = mutableCategories

    private val mutableCategoryView = MutableLiveData<List<CategoryFilter>>()
    val categoryView: LiveData<List<CategoryFilter>> = mutableCategoryView

    private val mutableResults = MutableLiveData<List<FilterResult>>()
    val results: LiveData<List<FilterResult>> = mutableResults

    /**
     * Once set, this genre result is added to every applyFilters output. reset leaves it in place.
     */
    private var selectedGenreResult: FilterResult? = null

    private var filterNames = listOf<FilterName>(
        FilterName.COUNTRY,
        FilterName.GENRE,
        FilterName.YEAR
    )

    private val categoryItems = mutableListOf<CategoryFilter>()
    /**
     * -1 means no category is selected. setFilterChecked indexes filterResults with this value, so
     * a category must be selected first.
     */
    private var selectedIndex: Int = -1

    private fun addCategory(label: String, code: String) {
        categoryItems.add(CategoryFilter(label, code))
    }

    private fun mapFilters(config: FilterConfig): List<Filter> {
        val selected = config.selectedValues.map {
            Filter(
                title = it.label,
                value = it.value,
                code = config.code,
                filterName = config.name,
                isSelected = true
            )
        }
        val unselected = config.unselectedValues.map {
            Filter(
                title = it.label,
                value = it.value,
                code = config.code,
                filterName = config.name
            )
        }
        // Selected values come first, so the indexes passed to setFilterChecked follow this order,
        // not the configuration's order.
        return selected + unselected
    }

    private fun updateCategoryCheck() {
        // A category is marked filled when at least one of its filters is selected. The whole
        // category list is then posted to categoryView.
        val filters = filterResults[selectedIndex].filters
        val selected = filters.filter { it.isSelected }
        categoryItems[selectedIndex].filled = selected.isNotEmpty()
        mutableCategoryView.postValue(categoryItems)
    }

    private fun openFiltersScreen() {
        sendEvent(
            FiltrationEvent.ParameterizedFiltrationEvent.UiResetFiltersButtonPressed(
                source = FilterCategory.FILTERS
            )
        )
    }

    private fun openFilterDetails(selectedIndex: Int) {
        // Beyond the -1 check, getOrNull and the firstOrNull chain mean an index out of range or
        // an empty filter list sends no event.
        if (selectedIndex == -1) {
            return
        }
        filterResults
            .getOrNull(selectedIndex)
            ?.filters
            ?.firstOrNull()
            ?.filterName
            ?.run {
                // Inside run, this is the FilterName of the category's first filter.
                sendEvent(
                    FiltrationEvent.ParameterizedFiltrationEvent.UiFilterButtonPressed(
                        source = FilterCategory.FILTERS,
                        filter = this
                    )
                )
            }
    }

    private fun sendApplyFilters(list: List<FilterResult>) {
        val country = joinResultValues(list, FilterName.COUNTRY)
        val genre = joinResultValues(list, FilterName.GENRE)
        val year = joinResultValues(list, FilterName.YEAR)

        sendEvent(
            FiltrationEvent.ParameterizedFiltrationEvent.UiShowResultsButtonPressed(
                source = FilterCategory.FILTERS,
                genreFilter = genre,
                countryFilter =  country,
                yearFilter = year
            )
        )
    }

    /**
     * Entries are appended without clearing the lists first, so each call adds more categories.
     * The return value also counts categories left from earlier calls. For example, filterNames
     * [YEAR, GENRE] with YEAR as RANGE and GENRE as MULTISELECT gives two categories, single then
     * multiple mode, and returns true. A configuration with only UNSUPPORTED types adds nothing.
     */
    override fun hasAvailableFilters(filtersConfiguration: FiltersConfiguration): Boolean {
        val availableFilters: List<FilterName> = filterNames
        filtersConfiguration.filters
            .filter { it.name in availableFilters }
            .forEach { filterConfig ->
                val mode: SelectionMode? = when (filterConfig.type) {
                    FilterType.RANGE -> SelectionMode.SINGLE_MODE
                    FilterType.MULTISELECT -> SelectionMode.MULTIPLE_MODE
                    FilterType.UNSUPPORTED -> null
                }
                if (mode != null) {
                    addCategory(
                        label = filterConfig.label,
                        code = filterConfig.code
                    )

                    filterResults.add(
                        FilterState(
                            mode = mode,
                            filters = mapFilters(filterConfig)
                        )
                    )
                }
            }
        return categoryItems.isNotEmpty()
    }

    override fun sendEvent(event: AnalyticsEvent) {
        statisticSender.send(event)
    }

    fun reset() {
        categoryItems.forEach {
            it.filled = false
        }
        filterResults.forEach { filterState ->
            filterState.filters.forEach {
                it.isSelected = false
            }
        }
        openFiltersScreen()

        // Resetting to -1 means the next selectCategory posts its selection even when it picks the
        // category that was open before.
        selectedIndex = -1
        // Only categories is posted here. categoryView keeps its last value until
        // updateCategoryCheck runs again.
        mutableCategories.postValue(categoryItems)
    }

    fun refreshCategories() {
        mutableCategories.postValue(categoryItems)
    }

    fun selectCategory(index: Int) {
        // Selecting the index that is already selected posts nothing and sends no event.
        if (selectedIndex != index) {
            mutableSelection.postValue(filterResults[index])
            openFilterDetails(index)
            selectedIndex = index
        }
    }

    fun setFilterChecked(checked: Boolean, index: Int) {
        // index is a position in the selected category's filters, in mapFilters order.
        filterResults[selectedIndex].filters[index].isSelected = checked
        updateCategoryCheck()
    }

    /**
     * This only affects categories built by later hasAvailableFilters calls. Categories already
     * built stay.
     */
    fun setFilterNames(categoriesName: List<FilterName>) {
        this.filterNames = categoriesName
    }

    fun setGenreResult(genreId: String, name: String) {
        selectedGenreResult = FilterResult(
            names = listOf(FilterName.GENRE),
            code = genreId,
            values = listOf(name),
            filterValues = listOf(genreId)
        )
    }

    fun applyFilters() {
        mutableListOf<FilterResult>().apply {

            filterResults.forEachIndexed { index, filterState ->
                val filters = filterState.filters.filter { it.isSelected }
                if (filters.isNotEmpty()) {
                    // code takes the category's label, not the configuration code, and names holds
                    // one entry per selected filter. For example, a "Genre" category with Drama
                    // and Comedy selected gives code "Genre", names [GENRE, GENRE], values [Drama,
                    // Comedy].
                    add(
                        FilterResult(
                            code = categoryItems[index].label,
                            names = filters.map { it.filterName },
                            values = filters.map { it.title },
                            filterValues = filters.map { it.value },
                        )
                    )
                }
            }
            // The genre result always comes last, after the category results.
            selectedGenreResult?.let { add(it) }
        }.also {
            // The complete list is posted once, after the genre result is added
            mutableResults.postValue(it)
            // The analytics strings are built from the same list that was just posted.
            sendApplyFilters(it)
        }
    }
}
