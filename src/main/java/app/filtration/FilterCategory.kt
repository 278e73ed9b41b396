package app.filtration

/** The screen a filter or sorting button is pressed on, as the filtration statistics number it. */
typealias FilterCategory = com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace

/** A sorting choice, by its reported value (default, year_desc, ...). */
typealias SortingOption = com.zenrorio.feature.statistic.pages.filters.EventsSortingValue
