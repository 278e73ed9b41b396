/*
 * Describes one HTTP request. The defaults give a POST to an empty URL with an empty body, no
 * parameters and no headers.
 */
package com.zenrorio.shieldauthlib

import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod

data class RequestData(
    val url: String = "",
    val method: HttpMethod = HttpMethod.Post,
    val body: Any = EmptyContent,
    val params: HashMap<String, String> = hashMapOf(),
    val headers: HashMap<String, String> = hashMapOf(),
)
