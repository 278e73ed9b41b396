/*
 * Retrofit declaration that fetches client-configuration settings for a platform id, sending
 * "ANDROID-TV" unless another id is given.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.feature.config.model.DTOConfig

import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {

    @GET("client-configuration/settings/")
    suspend fun getConfig(@Query("platform-id") platformId: String = "ANDROID-TV"): DTOConfig
}
