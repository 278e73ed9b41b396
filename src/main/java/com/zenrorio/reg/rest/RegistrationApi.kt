/*
 * Declares Retrofit POST calls for subscriber registration, message and image lookup by key, offer
 * text retrieval and offer-acceptance reporting. Several calls come in two forms: an RxJava
 * Observable and a suspend function. Calls returning Response<T> hand back non-2xx replies as
 * values rather than throwing, so callers must check isSuccessful and errorBody themselves.
 */
package com.zenrorio.reg.rest

import com.zenrorio.reg.model.ErrorRegResponse
import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.ContractAcceptRequest
import com.zenrorio.registration.model.EmptyResponse
import com.zenrorio.registration.model.ImageResponse
import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.MessagesResponse
import com.zenrorio.registration.model.RegistrationMessagesResponse
import com.zenrorio.registration.model.RegistrationRequest
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RequestByKey
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface RegistrationApi {

    @POST("tricolor-online/register-nonstb-abonent")
    fun register(@Body registerRequest: RegistrationRequest): Observable<Response<RegistrationResponse>>

    /**
     * This and getMessageForRalnoRa hit the same v2 endpoint but parse different body types. Keep
     * the two models in step with the server reply.
     */
    @POST("tricolor-online/register-nonstb-abonent-v2")
    suspend fun susGetMessageForRalnoRa(@Body authOrRegRequest: AuthOrRegRequest, ): Response<RegistrationResponse>

    /**
     * As an Observable, it emits the wrapped Response once per subscription, whatever the HTTP
     * status.
     */
    @POST("tricolor-online/register-nonstb-abonent-v2")
    fun getMessageForRalnoRa(@Body authOrRegRequest: AuthOrRegRequest): Observable<Response<ErrorRegResponse>>

    @POST("tricolor-online/get-message")
    fun getMessage(@Body requestByKey: RequestByKey): Observable<Response<MessagesResponse>>

    @POST("tricolor-online/get-image")
    fun getImage(@Body requestByKey: RequestByKey): Observable<Response<ImageResponse>>

    /**
     * The offerKey value replaces {offer_key} in the path and is URL-encoded by Retrofit because
     * encoded is left false.
     */
    @POST("tricolor-online/get-offer/{offer_key}")
    suspend fun susGetLicense(
        @Path("offer_key") offerKey: String,
        @Body licenseRequest: LicenseRequest,
    ): Response<MessageResponse>

    /**
     * Same path as getMessage, but returns the bare body, so a non-2xx reply throws HttpException
     * instead of arriving as a Response.
     */
    @POST("tricolor-online/get-message")
    suspend fun susGetMessage(
        @Body requestByKey: RequestByKey,
    ): RegistrationMessagesResponse

    /**
     * Suspend twin of postContractAccept, sharing its endpoint and request model.
     */
    @POST("tricolor-online/set-offer-accept-date")
    suspend fun susPostContractAccept(@Body acceptRequest: ContractAcceptRequest): Response<EmptyResponse>

    @POST("tricolor-online/set-offer-accept-date")
    fun postContractAccept(@Body acceptRequest: ContractAcceptRequest): Observable<Response<EmptyResponse>>
}
