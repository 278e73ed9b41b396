/*
 * Three nullable token strings that default to null and serialize with kotlinx.serialization.
 */
package com.zenrorio.shieldauthlib.sso

import kotlinx.serialization.Serializable

@Serializable
public data class SsoTokens(
    var access: String? = null,
    var refresh: String? = null,
    var id: String? = null
)
