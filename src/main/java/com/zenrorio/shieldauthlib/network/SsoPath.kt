package com.zenrorio.shieldauthlib.network

import io.ktor.http.HttpMethod

/**
 * Shield's single sign-on (OAuth) endpoints, under the server address.
 */
internal enum class SsoPath(override val path: String, override val method: HttpMethod) : ShieldPath {
    AUTH("oauth2/authorize", HttpMethod.Get),
    TOKEN("oauth2/token", HttpMethod.Post),
    END_SESSION("oauth2/logout", HttpMethod.Get),
    CHECK("oauth2/check", HttpMethod.Get),
    USER_INFO("oauth2/userinfo", HttpMethod.Get)
}
