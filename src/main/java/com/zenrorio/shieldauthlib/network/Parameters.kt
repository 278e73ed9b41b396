/*
 * Lowercases enum constant names into wire strings, so PARTNER_CODE becomes partner_code.
 */
package com.zenrorio.shieldauthlib.network

internal val QueryParameter.key: String
    get() = name.lowercase()

internal val SupportedGrantType.value: String
    get() = name.lowercase()
