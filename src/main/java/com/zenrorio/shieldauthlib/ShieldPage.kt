/*
 * Maps each Shield API operation to its URL path and HTTP method. All paths share the
 * /api/v1/shield prefix, and only OFFER and REQUEST_PERSONAL_OFFICE_TOKEN use GET.
 */
package com.zenrorio.shieldauthlib

import io.ktor.http.HttpMethod

/**
 * str holds only the path, with no scheme or host.
 */
enum class ShieldPage(val str: String, val method: HttpMethod) {
    SEARCH_SUBSCRIBER("/api/v1/shield/customers/search", HttpMethod.Post),
    SIGN_UP("/api/v1/shield/devices/registration", HttpMethod.Post),
    CONFIRM_SIGN_UP("/api/v1/shield/devices/registration/code/confirm", HttpMethod.Post),
    OFFER("/api/v1/shield/offer", HttpMethod.Get),
    REQUEST_VERIFICATION("/api/v1/shield/devices/auth/code/request", HttpMethod.Post),
    SIGN_IN_CODE("/api/v1/shield/devices/auth/code/confirm", HttpMethod.Post),
    SIGN_IN_PASSWORD("/api/v1/shield/devices/auth/login", HttpMethod.Post),
    REQUEST_PERSONAL_OFFICE_TOKEN("/api/v1/shield/personal_office/token", HttpMethod.Get)

}

/*
/customers/search : SEARCH_SUBSCRIBER

/devices/registration : SIGN_UP

/devices/registration/code/confirm : CONFIRM_SIGN_UP

/offer : OFFER

/devices/auth/code/request : REQUEST_VERIFICATION

/devices/auth/code/confirm : SIGN_IN_CODE

/devices/auth/login : SIGN_IN_PASSWORD

/personal_office/token : REQUEST_PERSONAL_OFFICE_TOKEN

*/
