/*
 * Bundles an SsoConfig with SsoEndpoints and a map of default string parameters.
 */
package com.zenrorio.shieldauthlib.sso

public data class SsoConfigExtended(
    var appConfig: SsoConfig,
    val endpoints: SsoEndpoints,
    val defaultParameters: Map<String, String>
)
