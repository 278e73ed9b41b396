/*
 * Declares the Mapper that turns a DTOFiltersConfiguration into the FiltersConfiguration model.
 */
package com.zenrorio.config.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import com.zenrorio.config.model.filters.FiltersConfiguration

interface DtoFiltersConfigToFiltersMapper : Mapper<DTOFiltersConfiguration, FiltersConfiguration>
