/*
 * Describes one outgoing HTTP request as plain data: URL, method, body, and query and header maps
 * keyed by enums. createFrom builds one from a base domain and a ShieldPath.
 */
package com.zenrorio.shieldauthlib.network

import io.ktor.http.HttpMethod

internal data class RequestData(
    val url: String = "",
    val method: HttpMethod = HttpMethod.Get,
    val body: Any = Unit,
    val params: Map<QueryParameter, String> = emptyMap(),
    val headers: Map<HeaderParameter, String> = emptyMap()
) {
    companion object {
        /**
         * The method comes from the path itself, so a caller cannot pair a path with a different
         * HTTP verb.
         */
        fun createFrom(
            domain: String,
            uri: ShieldPath,
            body: Any,
            params: Map<QueryParameter, String>,
            headers: Map<HeaderParameter, String>,
        ) = RequestData(
            url = domain.urlWithPath(uri),
            method = uri.method,
            body = body,
            params = params,
            headers = headers
        )
    }
}
