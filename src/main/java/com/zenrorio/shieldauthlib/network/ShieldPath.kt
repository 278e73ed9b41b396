/*
 * Ties each endpoint path to its HTTP method; sealed, so implementers share this package.
 */
package com.zenrorio.shieldauthlib.network

import io.ktor.http.HttpMethod

internal sealed interface ShieldPath {
    val path: String
    val method: HttpMethod
}
