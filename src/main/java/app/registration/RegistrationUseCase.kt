package app.registration

import app.auth.result.ApiResponse
import app.result.Result
import app.time.OfferRequester

interface RegistrationUseCase : OfferRequester {

    /**
     * The defaults let a caller set only the fields a request needs; askId stays false unless set.
     */
    data class Param(
        val id: String? = null,
        val phone: String? = null,
        val confirmCode: String? = null,
        val askId: Boolean = false
    ) : OfferRequester.Params

    /** Registers with the request's fields; the answer is the server's registration response. */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(param: Param): Result<ApiResponse> = request(param) as Result<ApiResponse>
}
