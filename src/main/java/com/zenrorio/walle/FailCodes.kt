/*
 * Lists named failure cases, each paired with a fixed integer code.
 */
package com.zenrorio.walle

enum class FailCodes(val code: Int) {
    NO_CONNECTION(13004),
    ERROR_SSO_TOKEN_1(7821),
    ERROR_AUTH_SSO_9(6006),
    ERROR_AUTH_SSO_13(3829),
    ERROR_AUTH_SSO_14(3830),
    ERROR_AUTH_SSO_CANCEL_2(7804)
}
