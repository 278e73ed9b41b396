/*
 * Parses OAuth error strings into known error codes.
 */
package com.zenrorio.shieldauthlib.sso

internal enum class OAuthErrorCode {
    INVALID_REQUEST,
    UNAUTHORIZED_CLIENT,
    ACCESS_DENIED,
    UNSUPPORTED_RESPONSE_TYPE,
    INVALID_SCOPE,
    SERVER_ERROR,
    TEMPORARILY_UNAVAILABLE;

    companion object {
        /**
         * Uppercases the input before matching, so "access_denied" gives ACCESS_DENIED; unknown
         * strings give null.
         */
        fun from(error: String): OAuthErrorCode? {
            return values().find { it.name == error.uppercase() }
        }
    }
}
