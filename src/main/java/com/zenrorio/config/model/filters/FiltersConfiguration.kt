/*
 * Groups the list of filters with the list of ordering options.
 */
package com.zenrorio.config.model.filters

interface FiltersConfiguration {
    val filters: List<Filter>
    val ordering: List<Ordering>
}
