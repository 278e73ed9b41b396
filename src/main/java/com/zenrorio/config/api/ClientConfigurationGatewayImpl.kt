/*
 * Implements the gateway by calling the Retrofit API and converting each response's data DTO with
 * the injected mappers. The filters call catches failures, logs the outcome and returns null on
 * error. The smoking call lets exceptions reach the caller.
 */
package com.zenrorio.config.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.config.mapping.DtoFiltersConfigToFiltersMapper
import com.zenrorio.config.mapping.DtoSmokingConfigToSmokingMapper
import com.zenrorio.config.model.SmokingConfiguration
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.util.Logger
import java.util.concurrent.CancellationException

internal class ClientConfigurationGatewayImpl(
    private val clientConfigurationApi: ClientConfigurationApi,
    private val dtoSmokingConfigToSmokingMapper: DtoSmokingConfigToSmokingMapper,
    private val dtoFiltersConfigToFiltersMapper: DtoFiltersConfigToFiltersMapper,
    private val logger: Logger
) : ClientConfigurationGateway {

    override suspend fun getFiltersConfiguration(): FiltersConfiguration? {
        // Cancellation is rethrown to keep coroutine cancellation working; any other throwable,
        // network or parsing, becomes a Failure instead of propagating.
        val result: CoroutineResult<Item.ReceiveSingleItem<DTOFiltersConfiguration>> = try {
            CoroutineResult.Success(clientConfigurationApi.getFiltersConfiguration())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // Logs the error on failure, or the whole response at debug level on success.
        result.exceptionOrNull()?.let { logger.e(TAG,  "Failed to get filters configuration data", it) }
        if (result is CoroutineResult.Success) {
            logger.d(TAG,  "Succeeded to get filters configuration data ${result.value}")
        }
        // Null when the request failed or when the envelope carried no data; otherwise the DTO is
        // mapped to the domain model.
        return result
            .getOrNull()
            ?.data
            ?.let { dtoFiltersConfigToFiltersMapper.map(it) }

    }

    /**
     * No try/catch here, so network or parsing errors propagate to the caller, unlike the filters
     * call.
     */
    override suspend fun getSmokingConfiguration(): SmokingConfiguration? {
        return clientConfigurationApi
            .getClientSmokingConfiguration()
            .data
            ?.let { dtoSmokingConfigToSmokingMapper.map(it) }
    }

    companion object {
        private const val TAG = "ClientConfigGateway"
    }
}
