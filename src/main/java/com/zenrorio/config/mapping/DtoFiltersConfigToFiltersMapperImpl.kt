/*
 * Builds a FiltersConfiguration from a DTO's attributes. Each filter, each of its values and each
 * ordering entry is mapped into its model counterpart, one to one and in the same order.
 */
package com.zenrorio.config.mapping

import com.zenrorio.config.model.filters.DTOFilter
import com.zenrorio.config.model.filters.DTOFilterValue
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import com.zenrorio.config.model.filters.DTOOrdering
import com.zenrorio.config.model.filters.FilterImpl
import filters.FilterValueImpl
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.config.model.filters.FiltersConfigurationImpl
import com.zenrorio.config.model.filters.OrderingImpl

class DtoFiltersConfigToFiltersMapperImpl : DtoFiltersConfigToFiltersMapper {

    private fun mapDtoFilterToFilter(
        filter: DTOFilter
    ): FilterImpl = with(filter) {
        FilterImpl(
            label = label,
            type = type,
            code = code,
            name = name,
            availableValues = availableValues.map(::mapDtoFilterValueToFilterValue),
            popularValues = popularValues?.map(::mapDtoFilterValueToFilterValue) ?: listOf(),
        )
    }

    private fun mapDtoFilterValueToFilterValue(
        value: DTOFilterValue
    ): FilterValueImpl = with(value) { FilterValueImpl(label, this.value) }

    private fun mapDtoOrderingToOrdering(
        ordering: DTOOrdering
    ): OrderingImpl = with(ordering) { OrderingImpl(label, value, position) }

    /**
     * Only the attributes of the DTO are read.
     */
    override fun map(value: DTOFiltersConfiguration): FiltersConfiguration = with(value.attributes) {
        FiltersConfigurationImpl(
            filters = filters.map(::mapDtoFilterToFilter),
            ordering = ordering.map(::mapDtoOrderingToOrdering)
        )
    }
}
