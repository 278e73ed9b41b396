package clientconfig

import com.zenrorio.config.model.filters.FiltersConfiguration
import smoking.SmokingConfig

/** The client configuration that the server hands out: the VOD filters and the smoking warning. */
interface ClientConfigGateway {
    suspend fun getFiltersConfiguration(): FiltersConfiguration?

    suspend fun getSmokingConfiguration(): SmokingConfig?
}
