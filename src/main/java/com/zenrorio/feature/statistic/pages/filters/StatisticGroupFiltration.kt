/*
 * Defines the analytics events of the filtration group. Every event reports the group "filtration"
 * and its own action name. Screen-shown events and the back-button event don't override params.
 * Each UiEvents subclass passes key/value pairs to its parent constructor, which turns them into
 * the params map. The ARG_ constants are the param keys these events share.
 */
package com.zenrorio.feature.statistic.pages.filters

import com.zenrorio.config.filters.FilterName
import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupFiltration : RawStatisticEvent {
    override val group: String
        get() = "filtration"

    companion object {
        /**
         * Param keys used in UiEvents maps; each one maps to a value computed in a subclass
         * constructor call.
         */
        const val ARG_FILTER = "filter"

        const val ARG_SOURCE = "source"

        /**
         * Only UiShowResultsButtonPressed uses these three keys, and they carry the filter strings
         * as given rather than ordinals.
         */
        const val ARG_COUNTRY_FILTER = "countryFilter"
        const val ARG_GENRE_FILTER = "genreFilter"
        const val ARG_YEAR_FILTER = "yearFilter"

        const val ARG_SORTING_VALUE = "sortingValue"
    }

    sealed class ScreenShownEvents : StatisticGroupFiltration() {
        object UiFilterScreenShown : ScreenShownEvents() {
            override val action: String = "UiFiltersScreenShown"
        }

        object UiSortingScreenShown : ScreenShownEvents() {
            override val action: String = "UiSortingScreenShown"
        }

        object UiResultFiltrationScreenShown : ScreenShownEvents() {
            override val action: String = "UiResultFiltrationScreenShown"
        }
    }

    object RcuExitBackButtonPressed : StatisticGroupFiltration() {
        override val action: String
            get() = "RcuExitBackButtonPressed"
    }

    /**
     * The vararg pairs are spread into mapOf once, when the instance is built; if two pairs shared
     * a key, the later one would win.
     */
    sealed class UiEvents(vararg pairs: Pair<String, Any>) : StatisticGroupFiltration() {

        // Enum values are reported as 1-based ordinals
        override val params: Map<String, Any> = mapOf(*pairs)

        /**
         * Because action is a constructor parameter with a default, a caller can replace it while
         * the params stay the same, and data-class equality compares it too.
         */
        data class UiFiltersButtonPressed(
            override val action: String = "UiFiltersButtonPressed",
            val source: FilterButtonEventsPlace,
        ) : UiEvents(
            ARG_SOURCE to source.ordinal.inc(),
        )

        /**
         * Example: a source with ordinal 0 and a filter with ordinal 2 give params source=1 and
         * filter=3.
         */
        data class UiFilterButtonPressed(
            override val action: String = "UiFilterButtonPressed",
            val source: FilterButtonEventsPlace,
            val filter: FilterName,
        ) : UiEvents(
            ARG_SOURCE to source.ordinal.inc(),
            ARG_FILTER to filter.ordinal.inc(),
        )

        data class UiSortingButtonPressed(
            override val action: String = "UiSortingButtonPressed",
            val source: FilterButtonEventsPlace,
        ) : UiEvents(
            ARG_SOURCE to source.ordinal.inc()
        )

        data class UiResetFiltersButtonPressed(
            override val action: String = "UiResetFiltersButtonPressed",
            val source: FilterButtonEventsPlace,
        ) : UiEvents(
            ARG_SOURCE to source.ordinal.inc()
        )

        data class UiOptionSortingButtonPressed(
            override val action: String = "UiOptionSortingButtonPressed",
            val source: FilterButtonEventsPlace,
            val sortingValue: EventsSortingValue,
        ) : UiEvents(
            ARG_SOURCE to source.ordinal.inc(),
            ARG_SORTING_VALUE to sortingValue.ordinal.inc(),
        )

        /**
         * Null filters are sent as empty strings, so all five keys are always present; an omitted
         * sortingValue reports DEFAULT's ordinal plus one.
         */
        data class UiShowResultsButtonPressed(
            override val action: String = "UiShowResultsButtonPressed",
            val source: FilterButtonEventsPlace,
            val genreFilter: String? = null,
            val countryFilter: String? = null,
            val yearFilter: String? = null,
            val sortingValue: EventsSortingValue = EventsSortingValue.DEFAULT,
        ) : UiEvents(
            ARG_SOURCE to source.ordinal.inc(),
            ARG_GENRE_FILTER to (genreFilter ?: ""),
            ARG_COUNTRY_FILTER to (countryFilter ?: ""),
            ARG_YEAR_FILTER to (yearFilter ?: ""),
            ARG_SORTING_VALUE to sortingValue.ordinal.inc(),
        )
    }
}
