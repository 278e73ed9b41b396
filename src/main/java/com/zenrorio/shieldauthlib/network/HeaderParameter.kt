/*
 * Maps each HTTP header the library can send to its wire name, held in str.
 */
package com.zenrorio.shieldauthlib.network

internal enum class HeaderParameter(val str: String) {
    USER_AGENT("User-Agent"),
    APP_TYPE("X-Aptp-Code"),
    PARTNER("X-Partner-Code"),
    LANGUAGE("Accept-Language"),
    CORRELATION_ID("X-Correlation-Id"),
    AUTHORIZATION("Authorization")
}
