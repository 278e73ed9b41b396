/*
 * Retrofit endpoint that fetches the client configuration for one platform, passed as the
 * platform-id query parameter.
 */
package com.zenrorio.util.network.api

import com.zenrorio.util.network.model.config.settings.ConfigurationSettings

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigurationSettingsApi {
    @GET("api/v1/client-configuration/settings/")
    suspend fun getConfiguration(
        @Query("platform-id") platform: String
    ): Response<ConfigurationSettings>
}
