package com.zenrorio.walle

/**
 * How the session signed in: one constant for each login call of DrmLibWrapper.
 */
enum class AuthMethod {
    PASSWORD,
    SMS,
    TOKEN,
    SSO,
    SHIELD
}
