/*
 * Defines the authentication states as OfferRequester parameters and an invoke operator that
 * passes a state to request and casts its answer to Result<OfferResult>.
 */
package auth2

import app.auth.result.OfferResult
import app.result.Result
import app.time.OfferRequester

interface AuthCommand : OfferRequester {

    sealed class AuthState : OfferRequester.Params {
        /**
         * The login may be null; AuthGateway hands it unchanged to getOffer.
         */
        data class Login(val login: String?) : AuthState()
        object Refresh : AuthState()
        object Logout : AuthState()
        object Expired : AuthState()
    }

    /** Asks for the offer that the state selects. */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(state: AuthState): Result<OfferResult> = request(state) as Result<OfferResult>
}
