/*
 * Retrofit contract for the cinema-api endpoints that read card bindings, fetch config messages,
 * update the subscriber's email, read registration data and set or unset a tariff offer. Each call
 * is a suspend function and sends the caller's token in the "Token" header. getBindings returns a
 * raw Response, so the caller checks the HTTP status itself; the other methods return the decoded
 * body, so Retrofit throws on a non-2xx reply. RetrofitProviderImpl.getBindingsApi builds the
 * instance against an https host.
 */
package com.zenrorio.android.payment.rest

import com.zenrorio.android.payment.model.billing.AddEmailResult
import com.zenrorio.android.payment.model.billing.ZentaNixTariffBody
import com.zenrorio.android.payment.model.billing.ZentaNixTariffResult
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.UnsetZentaNixTariffBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface BindingsCinemaApi {

    /**
     * The leading slash makes Retrofit resolve each path from the host root, so any path in the
     * base URL is dropped.
     */
    @GET("/cinema-api/tricolor/get-bindings")
    suspend fun getBindings(@Header(HEADER_TOKEN) token: String): Response<GetBindingsResponseType>

    @POST("/cinema-api/tricolor/get-config")
    suspend fun getCinemaApiMessages(
        @Header(HEADER_TOKEN) token: String,
        @Body payMessageRequest: PayMessageRequest = PayMessageRequest.createEmpty()
    ): Messages

    @POST("/cinema-api/tricolor/update-abonent-info")
    suspend fun addUserEmail(
        @Header(HEADER_TOKEN) token: String,
        @Query(QUERY_CHANNEL) channel: String,
        @Query(QUERY_EMAIL) email: String
    ): AddEmailResult

    @GET("/cinema-api/tricolor/get-reg-data")
    suspend fun getRegInfoForUserInBilling(
        @Header(HEADER_TOKEN) token: String
    ): RegistrationItem

    @POST("/cinema-api/tricolor/set-zentanix")
    suspend fun setZentaNixOffer(
        @Header(HEADER_TOKEN) token: String,
        @Body zentaNixTariffBody: ZentaNixTariffBody,
    ): ZentaNixTariffResult

    @POST("/cinema-api/tricolor/unset-zentanix")
    suspend fun unsetZentaNixOffer(
        @Header(HEADER_TOKEN) token: String,
        @Body unsetZentaNixTariffBody: UnsetZentaNixTariffBody,
    ): ZentaNixTariffResult

    /**
     * Private names for the shared header and query keys, so every method spells them the same
     * way.
     */
    private companion object {
        const val HEADER_TOKEN = "Token"
        const val QUERY_CHANNEL = "channel"
        const val QUERY_EMAIL = "email"
    }
}
