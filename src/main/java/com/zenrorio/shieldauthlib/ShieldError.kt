/*
 * Library error kinds, each carrying a fixed numeric code that ShieldMessage reports alongside
 * localized text.
 */
package com.zenrorio.shieldauthlib

enum class ShieldError(val code: Int) {

    // 6002
    NO_SHIELD(6002),

    // 6005
    INTERNAL(6005),
    // 6006
    ERROR_AUTH_SSO_9(6006),
    ERROR_AUTH_SSO_13(3829),
    ERROR_AUTH_SSO_14(3830),
    ERROR_AUTH_SSO_15(7802),
    ERROR_AUTH_SSO_CANCEL_1(7803),
    ERROR_AUTH_SSO_CANCEL_2(7804)
}
