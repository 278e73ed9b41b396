/*
 * Lets a caller set per-request connect and read timeouts, in milliseconds, through the headers
 * GS_CONNECTION_TIMEOUT and GS_READ_TIMEOUT. Both headers are stripped before the request goes on.
 * A missing or non-numeric value falls back to the chain's current timeout.
 */
package com.zenrorio.feature.rest.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class HeaderTimeoutInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val defaultConnectionTimeout = chain.connectTimeoutMillis()
        val defaultReadTimeout = chain.readTimeoutMillis()
        val connectionTimeout =
            getIntValueSafe(request.header("GS_CONNECTION_TIMEOUT").orEmpty())
                ?: defaultConnectionTimeout
        // Removed only from the builder, so the original request still holds the headers for the
        // read-timeout lookup below.
        requestBuilder.removeHeader("GS_CONNECTION_TIMEOUT")
        val readTimeout = getIntValueSafe(request.header("GS_READ_TIMEOUT").orEmpty())
            ?: defaultReadTimeout
        requestBuilder.removeHeader("GS_READ_TIMEOUT")
        return chain
            .withConnectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .proceed(requestBuilder.build())
    }

    private fun getIntValueSafe(numberString: String): Int? =
        try {
            // A missing header arrives as an empty string, which also throws and yields null;
            // "abc" gives null, "5000" gives 5000.
            Integer.valueOf(numberString)
        } catch (e: NumberFormatException) {
            null
        }
}
