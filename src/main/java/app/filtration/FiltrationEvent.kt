/*
 * Defines the analytics events of the filtration feature, all reported under one group. Plain
 * events are singleton objects with a fixed name. Parameterized events are data classes that build
 * their parameter map once, when they are constructed, from the pairs passed up to the base class.
 * Enum-valued parameters are sent as 1-based positions and missing filter strings as empty
 * strings, so no parameter value is null.
 */
package app.filtration

import statistics.AnalyticsEvent
import com.zenrorio.config.filters.FilterName

sealed class FiltrationEvent : AnalyticsEvent {
    /**
     * Every subclass inherits this group, so all events here land in the "filtration" group.
     */
    override val group: String get() = "filtration"

    companion object

    object RcuExitBackButtonPressed : FiltrationEvent() {
        override val eventName: String get() = "RcuExitBackButtonPressed"
    }

    sealed class UiScreenEvent : FiltrationEvent() {
        object UiFiltersScreenShown : UiScreenEvent() {
            override val eventName: String get() = "UiFiltersScreenShown"
        }

        object UiResultFiltrationScreenShown : UiScreenEvent() {
            override val eventName: String get() = "UiResultFiltrationScreenShown"
        }

        object UiSortingScreenShown : UiScreenEvent() {
            override val eventName: String get() = "UiSortingScreenShown"
        }
    }

    sealed class ParameterizedFiltrationEvent(vararg pairs: Pair<String, Any>) : FiltrationEvent() {
        abstract val action: String

        /**
         * The event name comes from action, so a caller who overrides the default action also
         * renames the event.
         */
        override val eventName: String get() = action
        /**
         * Built once when the instance is created, and copy() on a data class rebuilds it from the
         * new values.
         */
        override val params: Map<String, Any> = mapOf(*pairs)

        fun toMap(): Map<String, Any> {
            return params
        }

        /**
         * The enum ordinal plus one is sent, so the first FilterCategory constant reports 1, and
         * reordering that enum changes the reported values.
         */
        data class UiFiltersButtonPressed(
            override val action: String = "UiFiltersButtonPressed",
            val source: FilterCategory
        ) : ParameterizedFiltrationEvent(
            "source" to source.ordinal.plus(1)
        )

        data class UiFilterButtonPressed(
            override val action: String = "UiFilterButtonPressed",
            val source: FilterCategory,
            val filter: FilterName
        ) : ParameterizedFiltrationEvent(
            "source" to source.ordinal.plus(1),
            "filter" to filter.ordinal.plus(1)
        )

        data class UiSortingButtonPressed(
            override val action: String = "UiSortingButtonPressed",
            val source: FilterCategory
        ) : ParameterizedFiltrationEvent(
            "source" to source.ordinal.plus(1)
        )

        data class UiOptionSortingButtonPressed(
            override val action: String = "UiOptionSortingButtonPressed",
            val source: FilterCategory,
            val sortingValue: SortingOption
        ) : ParameterizedFiltrationEvent(
            "source" to source.ordinal.plus(1),
            "sortingValue" to sortingValue.ordinal.plus(1)
        )

        /**
         * A null filter is sent as an empty string: genreFilter null yields "genreFilter" to "",
         * which keeps every parameter value non-null.
         */
        data class UiShowResultsButtonPressed(
            override val action: String = "UiShowResultsButtonPressed",
            val source: FilterCategory,
            val genreFilter: String? = null,
            val countryFilter: String? = null,
            val yearFilter: String? = null,
            val sortingValue: SortingOption = SortingOption.DEFAULT
        ) : ParameterizedFiltrationEvent(
            "source" to source.ordinal.plus(1),
            "genreFilter" to (genreFilter ?: ""),
            "countryFilter" to (countryFilter ?: ""),
            "yearFilter" to (yearFilter ?: ""),
            "sortingValue" to sortingValue.ordinal.plus(1)
        )

        data class UiResetFiltersButtonPressed(
            override val action: String = "UiResetFiltersButtonPressed",
            val source: FilterCategory
        ) : ParameterizedFiltrationEvent(
            "source" to source.ordinal.plus(1)
        )
    }
}
