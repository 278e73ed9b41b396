/*
 * Retrofit contract for the mobile-api-web billing endpoints, plus one tricolor-online message
 * endpoint. They cover balances, the service basket, payment systems and availability, payment
 * links for a new card or a saved binding, paying from the personal account, and creating or
 * removing bindings and autopayment. Every call sends the token in the "Token" header. Methods
 * returning Response leave status checks to the caller, while the others throw on a non-2xx reply.
 */
package com.zenrorio.android.payment.rest

import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CreateBindingInfo
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayLkResult
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.PaymentSystems
import com.zenrorio.android.payment.model.billing.TariffInfo
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentApi {

    /**
     * The Type=Cash query is fixed in the path, so only cash balances are asked for. subjectType
     * defaults to "abonent", but it comes before subjectId, so callers must pass subjectId and
     * token by name to use the default.
     */
    @GET("/mobile-api-web/tricolor/billing/{subjectType}/{subjectId}/balances?Type=Cash")
    suspend fun getBalance(
        @Path("subjectType") subjectType: String = "abonent",
        @Path("subjectId") subjectId: String,
        @Header("Token") token: String
    ): Response<List<Balance>>


    @GET("/mobile-api-web/tricolor/billing/{subjectType}/{subjectId}/services/basket")
    suspend fun getServices(
        @Path("subjectType") subjectType: String = "abonent",
        @Path("subjectId") subjectId: String,
        @Header("Token") token: String
    ): Response<List<TariffInfo>>


    @GET("/mobile-api-web/tricolor/abonent/payment/SystemList")
    suspend fun getPaymentSystemItem(@Header("Token") token: String): Response<PaymentSystems>


    @POST("/tricolor-online/get-message")
    suspend fun getPaySystemMessage(
        @Body payMessageRequest: PayMessageRequest,
        @Header("Token") token: String
    ): Messages

    /**
     * The CardOrAgreement path segment is filled from dreId.
     */
    @GET("/mobile-api-web/tricolor/billing/payment/available/{CardOrAgreement}")
    suspend fun getAvailable(
        @Path("CardOrAgreement") dreId: String,
        @Header("Token") token: String
    ): Response<Availability>

    /**
     * This overload and the next post to the same URL. Kotlin picks one by the static type of the
     * PaymentInfo subtype passed, and Retrofit serialises the body by that declared type.
     */
    @POST("/mobile-api-web/tricolor/abonent/payment")
    suspend fun getPaymentLink(
        @Body paymentInfo: PaymentInfo.PaymentInfoNewCard,
        @Header("Token") token: String
    ): Response<PayServiceBasketResponseType>

    @POST("/mobile-api-web/tricolor/abonent/payment")
    suspend fun getPaymentLink(
        @Body paymentInfo: PaymentInfo.PaymentInfoBinding,
        @Header("Token") token: String
    ): Response<PayServiceBasketResponseType>

    /**
     * This method returns PayLkResult directly rather than a Response, so an HTTP error surfaces
     * as an exception, not a status to inspect.
     */
    @POST("/mobile-api-web/tricolor/billing/{subjectType}/{subjectId}/tariff")
    suspend fun payFromUserLk(
        @Path("subjectType") subjectType: String = "abonent",
        @Path("subjectId") subjectId: String,
        @Header("Token") token: String,
        @Body paymentInfo: PaymentInfo.PaymentInfoLk
    ): PayLkResult


    @POST("/mobile-api-web/tricolor/abonent/create-binding")
    suspend fun getCreateBindingPaymentLink(
        @Body createBindingInfo: CreateBindingInfo,
        @Header("Token") token: String
    ): PayServiceBasketResponseType


    /**
     * The raw ResponseBody is returned undecoded, so the caller judges success from the Response
     * status alone.
     */
    @POST("/mobile-api-web/tricolor/abonent/deactivate-binding")
    suspend fun removeBinding(
        @Body autoPaymentBody: AutoPaymentBody,
        @Header("Token") token: String
    ): Response<ResponseBody>

    @POST("/mobile-api-web/tricolor/abonent/set-autopayment-binding")
    suspend fun enableAutoPayment(
        @Body body: AutoPaymentBody,
        @Header("Token") token: String
    ): Response<ResponseBody>

    /**
     * No body is sent, so only the token identifies whose autopayment is switched off.
     */
    @POST("/mobile-api-web/tricolor/abonent/off-autopayment-binding")
    suspend fun disableAutoPayment(
        @Header("Token") token: String
    ): Response<ResponseBody>
}
