/*
 * Declares the Retrofit POST endpoints for registration: accepting an offer date, registering a
 * non-STB subscriber and fetching an offer. Each call is a suspend function that returns a
 * Retrofit Response. Callers therefore check the status code and body themselves, because an HTTP
 * error code does not arrive as an exception.
 */
package app.registration.api

import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.ContractAcceptRequest
import com.zenrorio.registration.model.EmptyResponse
import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.RegistrationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface TricolorService {

    @POST("tricolor-online/set-offer-accept-date")
    suspend fun setOfferAcceptDate(
        @Body acceptRequest: ContractAcceptRequest
    ): Response<EmptyResponse>

    @POST("tricolor-online/register-nonstb-abonent-v2")
    suspend fun registerNonStbAbonent(
        @Body authOrRegRequest: AuthOrRegRequest
    ): Response<RegistrationResponse>

    /**
     * offer_key is substituted into the relative path, while the license request is sent as the
     * POST body.
     */
    @POST("tricolor-online/get-offer/{offer_key}")
    suspend fun getOffer(
        @Path("offer_key") offerKey: String,
        @Body licenseRequest: LicenseRequest
    ): Response<MessageResponse>
}
