/*
 * Client id, client secret and the auth and logout redirect URLs, all mutable strings.
 */
package com.zenrorio.shieldauthlib.sso

public data class SsoConfig(
    var clientId: String,
    var clientSecret: String,
    var authRedirectUrl: String,
    var logoutRedirectUrl: String,
)
