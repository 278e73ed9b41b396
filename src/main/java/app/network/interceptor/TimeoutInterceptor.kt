/*
 * Lets a request override the chain's connect and read timeouts through two custom headers holding
 * milliseconds, and strips those headers before the request goes on.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        var readTimeout = chain.readTimeoutMillis()
        var connectTimeout = chain.connectTimeoutMillis()

        (request.header("GS_CONNECTION_TIMEOUT") ?: "").parseIntOrNull()?.let {
            connectTimeout = it
        }
        // Removed whether or not it parsed, so the header never reaches the server.
        builder.removeHeader("GS_CONNECTION_TIMEOUT")

        (request.header("GS_READ_TIMEOUT") ?: "").parseIntOrNull()?.let {
            readTimeout = it
        }
        builder.removeHeader("GS_READ_TIMEOUT")

        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .proceed(builder.build())
    }

    private fun String.parseIntOrNull(): Int? {
        return try {
            Integer.valueOf(this)
        } catch (e: NumberFormatException) {
            null
        }
    }
}
