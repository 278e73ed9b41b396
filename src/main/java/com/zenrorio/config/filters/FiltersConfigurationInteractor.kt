/*
 * Suspending contract for getting the filters configuration, which may be null.
 */
package com.zenrorio.config.filters

import com.zenrorio.config.model.filters.FiltersConfiguration

interface FiltersConfigurationInteractor {

    suspend fun getFiltersConfiguration(): FiltersConfiguration?
}
