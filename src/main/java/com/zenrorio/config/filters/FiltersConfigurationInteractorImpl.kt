/*
 * Returns the stored filters configuration when it is complete. Otherwise it fetches one from the
 * gateway on the default dispatcher, saves any non-null result, and returns whatever the
 * repository holds afterwards.
 */
package com.zenrorio.config.filters

import com.zenrorio.config.api.ClientConfigurationGateway
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.settings.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FiltersConfigurationInteractorImpl(
    private val clientConfigurationGateway: ClientConfigurationGateway,
    private val settingsRepository: SettingsRepository
) : FiltersConfigurationInteractor {

    private val filtersScope = CoroutineScope(Dispatchers.Default)

    private fun isFiltersConfigReceived() =
        settingsRepository.filtersConfiguration.run {
            // Counts as received only when a config is stored with at least one filter and one
            // ordering entry. A stored config with either list empty triggers a new fetch.
            this != null && filters.isNotEmpty() && ordering.isNotEmpty()
        }

    override suspend fun getFiltersConfiguration(): FiltersConfiguration? {
        if (isFiltersConfigReceived()) {
            return settingsRepository.filtersConfiguration
        }
        // Runs on this scope's dispatcher but under the caller's job, so cancelling the caller stops
        // the fetch.
        val filtersConfig = withContext(filtersScope.coroutineContext.minusKey(Job)) {
            clientConfigurationGateway.getFiltersConfiguration()
        }
        // A null response leaves the stored value as it was, so the caller may get an older
        // incomplete config or null.
        filtersConfig?.let { config ->
            settingsRepository.filtersConfiguration = config
        }

        return settingsRepository.filtersConfiguration
    }
}
