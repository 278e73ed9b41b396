/*
 * Repeats a request while the server answers 503 with a positive numeric Retry-After header.
 * Before each retry it sleeps on the calling thread for that many seconds, capped at the chain's
 * read timeout. Headers that are missing, non-numeric or not positive stop the retrying, and the
 * latest response is returned as is.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.util.UtilApplication
import java.util.Locale
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return processChain(chain)
    }

    private fun processChain(chain: Interceptor.Chain): Response {
        var res = chain.proceed(chain.request())
        var retryDelay = getRetryDelay(res.headers)

        // There is no attempt limit: retrying continues for as long as the server keeps sending
        // 503 with a positive delay, or until the call is canceled. A zero or negative delay ends
        // the loop.
        while (res.code == 503 && retryDelay > 0L && !chain.call().isCanceled()) {
            // The discarded response must be closed before the request is made again
            res.close()
            // This blocks the OkHttp thread. Cancellation is only checked again after the sleep.
            Thread.sleep(toSleepMillis(retryDelay, chain.readTimeoutMillis()))
            res = chain.proceed(chain.request())
            retryDelay = getRetryDelay(res.headers)
        }
        return res
    }

    private fun toSleepMillis(delaySeconds: Long, timeoutMillis: Int): Long {
        // Guards the seconds-to-milliseconds multiplication against overflow. For example,
        // Retry-After 5 with a 10000 ms read timeout sleeps 5000 ms, while Retry-After 120 is
        // capped to 10000 ms. A timeout of 0, meaning none, leaves the delay uncapped.
        val millis = if (delaySeconds > Long.MAX_VALUE / 1000) Long.MAX_VALUE else delaySeconds * 1000
        return if (timeoutMillis > 0) millis.coerceAtMost(timeoutMillis.toLong()) else millis
    }

    /**
     * The header name is matched case-insensitively. An HTTP-date value or other non-numeric text
     * throws NumberFormatException, which is logged and treated as 0, so no retry happens.
     */
    private fun getRetryDelay(headers: Headers): Long {
        try {
            val headerRetryAfter =
                headers.names().find { it.lowercase(Locale.ROOT) == HEADER_RETRY_AFTER_LOWERCASE }
            return if (!headerRetryAfter.isNullOrBlank()) {
                headers[headerRetryAfter]?.toLong() ?: 0L
            } else 0L
        } catch (e: Exception) {
            UtilApplication.logger.e(
                TAG,
                e.message ?: "Error during retry delay parsing",
                e
            )
            return 0L
        }
    }

    companion object {
        private const val HEADER_RETRY_AFTER_LOWERCASE = "retry-after"
        private const val TAG = "RetryInterceptor"
    }
}
