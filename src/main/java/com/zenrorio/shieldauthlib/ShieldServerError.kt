/*
 * Three server error constants, each carrying a fixed integer code, visible only inside this
 * module.
 */
package com.zenrorio.shieldauthlib

internal enum class ShieldServerError(val code: Int) {
    ERROR_SSO_TOKEN_2(7823),
    ERROR_SSO_TOKEN_3(3831),
    ERROR_AUTH_SSO_6(7831)
}
