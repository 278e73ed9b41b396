/*
 * Builds a URL string from a server address, slash-separated path segments and query parameters.
 */
package com.zenrorio.mobilecmlib.network

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal class UrlBuilder(
    private val serverAddress: String
) {

    fun build(path: Path, params: List<QueryParam?>): String {
        val urlBuilder = URLBuilder(serverAddress).apply {
            appendPathSegments(path.str.split('/'))
            // Null and duplicate params are dropped, and each key is the lowercased name.name.
            params.filterNotNull().distinct().forEach { parameters.append(it.name.name.lowercase(), it.value) }
        }

        return urlBuilder.buildString()
    }
}
