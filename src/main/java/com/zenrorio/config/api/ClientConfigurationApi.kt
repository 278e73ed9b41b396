/*
 * Retrofit declarations for fetching client configuration, both wrapped in an
 * Item.ReceiveSingleItem envelope. The smoking settings are requested by a platform query
 * parameter, and the filters settings by a platform id path segment.
 */
package com.zenrorio.config.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Fourteen seconds, used as the default for both timeout headers on the filters request.
 */
const val FILTERS_TIMEOUT_MILLIS = 14_000

interface ClientConfigurationApi {

    @GET("/api/v1/client-configuration/smoking/")
    suspend fun getClientSmokingConfiguration(
        @Query("platform")
        platform: String = Constant.PLATFORM,
    ): Item.ReceiveSingleItem<DTOSmokingConfiguration>


    /**
     * Timeouts travel as custom request headers; callers may override them per call, otherwise
     * both default to FILTERS_TIMEOUT_MILLIS.
     */
    @GET("/api/v1/client-configuration/filters/{platformId}/")
    suspend fun getFiltersConfiguration(
        @Path("platformId") platformId: String = Constant.PLATFORM_ID,
        @Header("GS_CONNECTION_TIMEOUT") timeoutConnection: Int = FILTERS_TIMEOUT_MILLIS,
        @Header("GS_READ_TIMEOUT") timeoutRead: Int = FILTERS_TIMEOUT_MILLIS
    ): Item.ReceiveSingleItem<DTOFiltersConfiguration>
}
