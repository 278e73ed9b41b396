package auth2

import app.time.OfferRequester

/**
 * Expired has no branch of its own in AuthGateway and is handled by logout.
 */
interface AuthCommand : OfferRequester {

    sealed class AuthState : OfferRequester.Params {
        data class Login(val login: String?) : AuthState()
        object Refresh : AuthState()
        object Logout : AuthState()
        object Expired : AuthState()
    }

}
