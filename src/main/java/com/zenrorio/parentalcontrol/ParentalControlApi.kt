/*
 * Declares Retrofit suspend calls for a parent PIN service: read its state, toggle whether it asks
 * for the PIN, check, reset or set the PIN. Each call returns a raw Response, so callers must
 * check the HTTP status themselves.
 */
package com.zenrorio.parentalcontrol

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ParentalControlApi {

    @GET("api/v1/parent-pin/")
    suspend fun getState(): Response<ParentalControlResponse.ParentalControlState>

    @POST("api/v1/parent-pin/toggle-ask/")
    suspend fun toggleAsk(
        @Body state: ToggleAskBody
    ): Response<ParentalControlResponse.Empty>

    @POST("api/v1/parent-pin/check/")
    suspend fun checkPin(
        @Body body: CheckPinBody
    ): Response<ParentalControlResponse.Empty>

    @POST("api/v1/parent-pin/reset/")
    suspend fun resetPin(): Response<ParentalControlResponse.Empty>

    @POST("api/v1/parent-pin/set/")
    suspend fun setPin(
        @Body setPinRequestBody: SetPinRequestBody
    ): Response<ParentalControlResponse.Empty>

}
