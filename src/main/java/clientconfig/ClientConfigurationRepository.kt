/*
 * Fetches client configuration through the API provider and maps the received DTOs into domain
 * filters and smoking configs, returning null when no data arrives. The filters path wraps the
 * call in a Result, so any failure other than cancellation becomes null, while the smoking path
 * lets exceptions reach the caller.
 */
package clientconfig

import app.api.ApiProvider
import app.result.Result
import app.result.getOrNull
import app.result.onSuccess
import com.zenrorio.common.serialization.Item
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import config.mapper.ConfigMapper
import config.mapper.DtoMapper
import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.tools.extensions.logd
import com.zenrorio.config.model.filters.FiltersConfiguration
import java.util.concurrent.CancellationException
import smoking.SmokingConfig

class ClientConfigurationRepository(
    private val clientConfigurationApi: ApiProvider<ClientConfigurationApi>,
    private val dtoSmokingConfigToSmokingMapper: DtoMapper<DTOSmokingConfiguration, SmokingConfig>,
    private val dtoFiltersConfigToFiltersMapper: ConfigMapper<DTOFiltersConfiguration, FiltersConfiguration>,
) : ClientConfigGateway {

    companion object {}

    override suspend fun getFiltersConfiguration(): FiltersConfiguration? {
        // Cancellation is rethrown; any other failure yields null
        val result: Result<Item.ReceiveSingleItem<DTOFiltersConfiguration>> = try {
            val filtersConfiguration =
                (clientConfigurationApi.get() as ClientConfigurationApi).getFiltersConfiguration()
            Result.Success(filtersConfiguration)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Success is logged before unwrapping; a Failure or a null data field stops the chain
        // before the mapper runs.
        return result
            .onSuccess { logd { "Succeeded to get filters configuration data $it" } }
            .getOrNull()
            ?.data
            ?.let { dtoFiltersConfigToFiltersMapper.transform(it) }
    }

    /**
     * There is no try here, so any network or parsing exception propagates, and only a null data
     * field yields null.
     */
    override suspend fun getSmokingConfiguration(): SmokingConfig? =
        (clientConfigurationApi.get() as ClientConfigurationApi)
            .getClientSmokingConfiguration()
            .data
            ?.let { dtoSmokingConfigToSmokingMapper.transform(it) }
}
