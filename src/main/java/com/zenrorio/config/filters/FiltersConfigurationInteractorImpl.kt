package com.zenrorio.config.filters

import com.zenrorio.config.api.ClientConfigurationGateway
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.settings.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

class FiltersConfigurationInteractorImpl(
    private val clientConfigurationGateway: ClientConfigurationGateway,
    private val settingsRepository: SettingsRepository
) : FiltersConfigurationInteractor {

    private val filtersScope = CoroutineScope(Dispatchers.Default)

    /**
     * Counts as received only when a stored config exists with both filters and ordering
     * non-empty; anything less triggers a new fetch.
     */
    private fun isFiltersConfigReceived() =
        settingsRepository.filtersConfiguration.run {
            this != null && filters.isNotEmpty() && ordering.isNotEmpty()
        }

    override suspend fun getFiltersConfiguration(): FiltersConfiguration? {
        if (isFiltersConfigReceived()) {
            return settingsRepository.filtersConfiguration
        }
        // Cancels any earlier fetch still running in this scope, so only the latest request writes
        // to settings.
        filtersScope.coroutineContext.cancelChildren()
        val filtersConfig = withContext(filtersScope.coroutineContext) {
            clientConfigurationGateway.getFiltersConfiguration()
        }
        // A null from the gateway leaves the stored value untouched.
        filtersConfig?.let { config ->
            settingsRepository.filtersConfiguration = config
        }

        // Read back from storage, so an older incomplete config or null may be returned.
        return settingsRepository.filtersConfiguration
    }
}
