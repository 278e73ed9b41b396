/*
 * Source of client configuration; both calls suspend and return a nullable domain model.
 */
package com.zenrorio.config.api

import com.zenrorio.config.model.SmokingConfiguration
import com.zenrorio.config.model.filters.FiltersConfiguration

interface ClientConfigurationGateway {
    suspend fun getFiltersConfiguration(): FiltersConfiguration?
    suspend fun getSmokingConfiguration(): SmokingConfiguration?
}
