/*
 * Each constant pairs a path under the server address with its HTTP method, through ShieldPath.
 * The offer and personal-office token requests are GET; all the others are POST.
 */
package com.zenrorio.shieldauthlib.network

import io.ktor.http.HttpMethod

/**
 * Shield's sign-in and registration endpoints, under the server address.
 */
internal enum class AuthPath(override val path: String, override val method: HttpMethod) : ShieldPath {
    SIGN_UP("api/v1/auth/sign-up", HttpMethod.Post),
    CONFIRM_SIGN_UP("api/v1/auth/sign-up/confirm", HttpMethod.Post),
    SIGN_IN_PASSWORD("api/v1/auth/sign-in/password", HttpMethod.Post),
    SIGN_IN_CODE("api/v1/auth/sign-in/code", HttpMethod.Post),
    REQUEST_VERIFICATION("api/v1/auth/verification", HttpMethod.Post),
    SEARCH_SUBSCRIBER("api/v1/auth/subscriber", HttpMethod.Post),
    OFFER("api/v1/auth/offer", HttpMethod.Get),
    REQUEST_PERSONAL_OFFICE_TOKEN("api/v1/auth/personal-office-token", HttpMethod.Get)
}
