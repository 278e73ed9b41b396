/*
 * Holds a filter's data as an immutable value, with the popular values defaulting to an empty
 * list.
 */
package com.zenrorio.config.model.filters

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType

data class FilterImpl(
        override val label: String,
        override val type: FilterType,
        override val code: String,
        override val name: FilterName,
        override val availableValues: List<FilterValue>,
        override val popularValues: List<FilterValue> = emptyList()
) : Filter {
    override val availableValuesWithoutPopular: List<FilterValue>
        get() = availableValues.minus(popularValues)
}
