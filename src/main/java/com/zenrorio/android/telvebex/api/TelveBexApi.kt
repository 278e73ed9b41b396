package com.zenrorio.android.telvebex.api

import com.zenrorio.android.telvebex.api.model.TnsConfigResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The audience counter's calls: the channels' counter settings from the content server, and a heartbeat to the counter. */
interface TelveBexApi {
    @GET("api/v1/client-configuration/tns/")
    suspend fun getTnsConfiguration(@Query("platform") platform: String): Response<TnsConfigResponse>

    @GET
    suspend fun sendTnsCounter(@Url url: String): ResponseBody
}
