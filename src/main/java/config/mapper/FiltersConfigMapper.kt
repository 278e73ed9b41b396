/*
 * Converts a filters configuration DTO into its domain model. transform hands off to
 * mapConfiguration, which maps every filter and ordering entry in list order. Each filter in turn
 * maps its available and popular values through mapFilterValue. No state is kept between calls.
 */
package config.mapper

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType
import com.zenrorio.config.model.filters.DTOFilter
import com.zenrorio.config.model.filters.DTOFilterValue
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import com.zenrorio.config.model.filters.DTOOrdering
import com.zenrorio.config.model.filters.FilterImpl
import filters.FilterValueImpl
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.config.model.filters.FiltersConfigurationImpl
import com.zenrorio.config.model.filters.OrderingImpl

class FiltersConfigMapper : ConfigMapper<DTOFiltersConfiguration, FiltersConfiguration> {

    override fun transform(value: DTOFiltersConfiguration): FiltersConfiguration = value.mapConfiguration()

    private fun DTOFiltersConfiguration.mapConfiguration(): FiltersConfiguration =
        FiltersConfigurationImpl(
            filters = attributes.filters.map { it.mapFilter() },
            ordering = attributes.ordering.map { it.mapOrdering() }
        )

    /**
     * Label, type, code and name are copied as they are. A null popularValues list becomes an
     * empty list, so the built FilterImpl never holds null there, while availableValues is mapped
     * with no null fallback.
     */
    private fun DTOFilter.mapFilter(): FilterImpl =
        FilterImpl(
            label = label,
            type = type,
            code = code,
            name = name,
            availableValues = availableValues.map { it.mapFilterValue() },
            popularValues = popularValues?.map { it.mapFilterValue() } ?: emptyList()
        )

    private fun DTOFilterValue.mapFilterValue(): FilterValueImpl =
        FilterValueImpl(
            label = label,
            value = value
        )

    private fun DTOOrdering.mapOrdering(): OrderingImpl =
        OrderingImpl(
            label = label,
            value = value,
            position = position
        )
}
