/*
 * Retrofit contract for activating a scratch card and reading back activation info; both calls
 * post a body with the token header. Both return a raw Response, so the caller checks the status.
 * RetrofitProviderImpl.getScratchCardApi builds the instance.
 */
package com.zenrorio.android.payment.rest

import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoResult
import com.zenrorio.android.payment.model.billing.ScratchCardResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ScratchCardApi {
    @POST("/mobile-api-web/tricolor/abonent/activation/ScratchCard")
    suspend fun activateScratchCard(
        @Header("Token") token: String,
        @Body scratchCardBody: ScratchCardBody
    ): Response<ScratchCardResult>

    @POST("/mobile-api-web/tricolor/abonent/activation/info")
    suspend fun getInfoActivatedCard(
        @Header("Token") token: String,
        @Body scratchCardBody: ScratchCardInfoBody
    ): Response<ScratchCardInfoResult>

}
