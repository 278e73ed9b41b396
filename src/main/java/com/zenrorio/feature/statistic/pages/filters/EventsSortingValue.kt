/*
 * Sort orders for events, each paired with its string code.
 */
package com.zenrorio.feature.statistic.pages.filters

enum class EventsSortingValue(val value: String) {
    DEFAULT("default"),
    BY_YEAR_DESC("year_desc"),
    BY_YEAR_ASC("year_asc"),
    BY_RATING("rating_desc")
}
