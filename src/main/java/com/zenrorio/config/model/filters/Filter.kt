/*
 * Describes a filter by its identifying fields and three lists of values; FilterImpl derives the
 * third list as the available values minus the popular ones.
 */
package com.zenrorio.config.model.filters

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType

interface Filter {
    val label: String
    val type: FilterType
    val code: String
    val name: FilterName
    val availableValues: List<FilterValue>
    val popularValues: List<FilterValue>
    val availableValuesWithoutPopular: List<FilterValue>
}
