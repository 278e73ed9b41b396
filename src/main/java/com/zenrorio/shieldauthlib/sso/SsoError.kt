/*
 * Closed set of SSO failure kinds, so a when over SsoError can cover every case.
 */
package com.zenrorio.shieldauthlib.sso

public sealed class SsoError {
    public data object UserCancelledImplicitly : SsoError()
    public data object NoNetwork : SsoError()
    public data object NoBrowser : SsoError()
    /**
     * Details default to empty, so Internal errors built without details compare equal.
     */
    public data class Internal(val details: String = "") : SsoError()
    public data class Server(val code: String, val description: String? = null) : SsoError()
}
