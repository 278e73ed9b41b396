/*
 * Names the grant types; the value extension sends them lowercased, like refresh_token.
 */
package com.zenrorio.shieldauthlib.network

internal enum class SupportedGrantType {
    REFRESH_TOKEN,
    SWITCH_ABONENT
}
