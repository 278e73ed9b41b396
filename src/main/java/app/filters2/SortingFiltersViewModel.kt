/*
 * Builds the list of sort options for a filters screen, tracks which option the user checks, and
 * publishes the chosen order while reporting analytics. setSortValue should run before
 * loadFilters, because toFilters pre-selects the item whose value equals sortValue at that moment.
 * setPayloadFilters supplies the genre, country and year context that applySelectedSorting later
 * attaches to its event. Selection state lives in the Filter objects of the newest FilterState in
 * the inherited filterResults: onFilterChecked changes it, and publishFilters and
 * applySelectedSorting read it.
 */
package app.filters2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.filters4.SelectionMode
import app.filtration.FilterCategory
import app.filtration.FiltrationEvent
import app.filtration.SortingOption
import com.zenrorio.config.filters.FilterName
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterState
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridTypedPayload
import filters.FilterItem
import com.zenrorio.config.model.filters.FiltersConfiguration
import statistics.AnalyticsEvent
import statistics.StatisticSender

class SortingFiltersViewModel(
    filtersConfigurationInteractor: FiltersConfigurationInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : BaseFiltersViewModel(filtersConfigurationInteractor, ottSignalStatusHelper) {

    private val sortingResults = MutableLiveData<OrderResult>()
    /**
     * Value of the option to pre-select when filters are loaded; with the default, only an item
     * whose value is "default" starts selected.
     */
    private var sortValue: String = "default"
    val sortingResultsLiveData: LiveData<OrderResult> = sortingResults
    private var payloadFilters: MutableList<FilterResult>? = null
    /**
     * The first onFilterChecked call is taken as the initial selection and sends no analytics; the
     * flag is cleared after that call whether or not the item was checked.
     */
    private var isInitialSelection = true

    override fun loadFilters(filtersConfiguration: FiltersConfiguration): Boolean {
        // This appends rather than replaces, so repeated loads stack states, and the methods here
        // read only the newest one through last().
        filterResults.add(
            FilterState(
                SelectionMode.SORT_MODE,
                filtersConfiguration.items.toFilters()
            )
        )
        // Reports whether the configuration had any items; an empty configuration still adds an
        // empty sort state.
        return filtersConfiguration.items.isNotEmpty()
    }

    override fun sendEvent(statisticEvent: AnalyticsEvent) {
        statisticSender.send(statisticEvent)
    }

    override fun publishFilters() {
        sortingSelectionChanges.postValue(filterResults.last())
    }

    override fun onFilterChecked(isChecked: Boolean, position: Int) {
        // position must be a valid index into the newest state's filters; the flag is set on the
        // Filter object itself, so later reads of that state see it.
        val selectedFilter = filterResults.last().filters[position]
        selectedFilter.selected = isChecked

        // Unchecking never sends an event; only a check made after the initial selection is
        // reported.
        if (isChecked && !isInitialSelection) {
            emitSortingSelected(selectedFilter)
        }
        isInitialSelection = false
    }

    private fun emitSortingSelected(filter: Filter) {
        // Values with no matching SortingOption are not reported at all.
        val sortingOption = filter.findSortingOption()
        if (sortingOption != null) {
            sendEvent(
                FiltrationEvent.Filters.SortingChanged(
                    filterSource = FilterCategory.SORTINGS,
                    sortingValue = sortingOption
                )
            )
        }
    }

    fun setSortValue(value: String) {
        sortValue = value
    }

    fun setPayloadFilters(typedPayload: GridTypedPayload) {
        // Each call replaces the earlier payload filters, and toMutableList makes a new list, so
        // the genre added below does not touch the payload's own list.
        payloadFilters = typedPayload.extraFilters?.toMutableList()
        // For a genre payload, the genre itself is appended as a GENRE result, so a genre grid
        // reports its genre even when extraFilters was null.
        if (typedPayload is GridTypedPayload.GenrePayload) {
            if (payloadFilters == null) {
                payloadFilters = mutableListOf()
            }
            payloadFilters?.add(
                FilterResult(
                    type = typedPayload.genreId,
                    names = listOf(typedPayload.title),
                    ids = listOf(typedPayload.genreId),
                    filterNames = listOf(FilterName.GENRE)
                )
            )
        }
    }

    private fun List<FilterItem>.toFilters(): List<Filter> {
        // Example: with sortValue "rating", only items whose value is "rating" come out selected;
        // if none match, nothing is pre-selected.
        return map { Filter(title = it.label, value = it.value, selected = it.value == sortValue) }
    }

    override fun applySelectedSorting() {
        // Only the first selected filter in list order is applied; any later selected ones are
        // ignored.
        for (filter in filterResults.last().filters) {
            if (filter.selected) {
                sortingResults.postValue(
                    OrderResult(
                        type = filter.value,
                        name = filter.title
                    )
                )
                emitSortingWithContext(filter)
                return
            }
        }
        // Reached when no filter is selected, including when the list is empty, so callers must
        // make sure a selection exists first.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    private fun emitSortingWithContext(filter: Filter) {
        // Each context value is null when setPayloadFilters has not supplied payload filters.
        val countryValue = payloadFilters?.findMatchingResultName(FilterName.COUNTRY)
        val genreValue = payloadFilters?.findMatchingResultName(FilterName.GENRE)
        val yearValue = payloadFilters?.findMatchingResultName(FilterName.YEAR)
        val sortingOption = filter.findSortingOption()

        if (sortingOption != null) {
            sendEvent(FiltrationEvent.Filters.ContentChanged(
                filterSource = FilterCategory.SORTINGS,
                genreFilter = genreValue,
                countryFilter = countryValue,
                yearFilter = yearValue,
                sortingValue = sortingOption
            ))
        }
    }

    private fun Filter.findSortingOption(): SortingOption? {
        // Scans the enum in declaration order; the first constant whose value equals the filter's
        // value wins.
        return SortingOption.values().firstOrNull { it.value == value }
    }
}
