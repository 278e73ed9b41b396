package auth2

import app.time.OfferRequester

interface AuthRequests: OfferRequester {
    /**
     * Both fields are non-null, unlike the login in AuthCommand.AuthState.Login.
     */
    class Credentials(val login: String, val guid: String): OfferRequester.Params
}
