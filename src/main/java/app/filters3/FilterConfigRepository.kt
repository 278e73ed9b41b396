/*
 * Returns the filters configuration from settings when it already holds both filters and an
 * ordering. Otherwise it fetches one through the client config gateway on the Default dispatcher.
 * Any non-null result is stored in settings, and the caller always gets the value read back from
 * settings.
 */
package app.filters3

import clientconfig.ClientConfigGateway
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.config.model.filters.FiltersConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import com.zenrorio.settings.SettingsRepository

class FilterConfigRepository(
    private val clientConfigurationGateway: ClientConfigGateway,
    private val settingsRepository: SettingsRepository
) : FiltersConfigurationInteractor {
    private val scope = CoroutineScope(Dispatchers.Default)

    private fun hasFilters(): Boolean {
        val config = settingsRepository.filtersConfiguration
        // A config that is present but has empty filters or an empty ordering counts as missing,
        // so it is fetched again.
        if (config == null || config.filters.isEmpty() || config.ordering.isEmpty()) {
            return false
        }
        return true
    }

    override suspend fun getFiltersConfiguration(): FiltersConfiguration? {
        if (hasFilters())
            return settingsRepository.filtersConfiguration
        else {
            // Runs on this scope's dispatcher but under the caller's job, so cancelling the caller
            // stops the load.
            val filtersConfig = withContext(scope.coroutineContext.minusKey(Job)) {
                clientConfigurationGateway.getFiltersConfiguration()
            }
            // A null fetch leaves settings unchanged, so the caller receives the earlier stored
            // value, which may be null or partial.
            filtersConfig?.let { settingsRepository.filtersConfiguration = it }
            return settingsRepository.filtersConfiguration
        }
    }
}
