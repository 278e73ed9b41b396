/*
 * Filter button places for events, each with a fixed integer code from 1 to 13.
 */
package com.zenrorio.feature.statistic.pages.filters

enum class FilterButtonEventsPlace(val value: Int) {
    HOME_SCREEN(1),
    FILMS(2),
    SERIALS(3),
    COLLECTIONS(4),
    COLLECTION_ITEMS(5),
    GENRES(6),
    FILTERS(7),
    FILTER_RESULTS(8),
    SORTINGS(9),
    FILTER_VALUE(10),
    VOD_SEARCH(11),
    CONTENT_GRID(12),
    KIDS_SCREEN(13)
}
