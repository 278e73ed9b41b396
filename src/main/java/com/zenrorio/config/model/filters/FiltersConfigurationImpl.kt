/*
 * Data-class implementation of FiltersConfiguration, compared by both of its lists.
 */
package com.zenrorio.config.model.filters

data class FiltersConfigurationImpl(
    override val filters: List<Filter>,
    override val ordering: List<Ordering>
) : FiltersConfiguration
