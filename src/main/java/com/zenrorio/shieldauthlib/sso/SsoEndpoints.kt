/*
 * Three endpoint URL strings: authorization, token and end-session.
 */
package com.zenrorio.shieldauthlib.sso

public data class SsoEndpoints(
    val authorization: String,
    val token: String,
    val endSession: String
)
