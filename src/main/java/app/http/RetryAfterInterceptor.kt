/*
 * Retries a request up to three more times while the server answers 503 with a nonzero
 * Retry-After, blocking the thread for that many seconds between attempts.
 */
package app.http

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that retries requests when receiving 503 with Retry-After header.
 */
class RetryAfterInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    return chain.interceptWithRetry()
  }

  private fun Interceptor.Chain.interceptWithRetry(retriesLeft: Int = MAX_RETRIES): Response {
    val originalRequest = request()
    val response = proceed(originalRequest)
    val retryAfterValue = response.headers.parseRetryAfter()

    // Example: a 503 with Retry-After 5 closes the response, sleeps 5000 ms and retries; after the
    // fourth 503, the response is returned.
    if (response.code == 503 && retryAfterValue != 0L && retriesLeft > 0) {
      response.close()
      Thread.sleep(retryAfterValue * 1000)
      return this.interceptWithRetry(retriesLeft - 1) // recursive retrying logic
    } else {
      return response
    }
  }

  private fun Headers.parseRetryAfter(): Long {
    val headerName = names().find { header -> header.lowercase() == "retry-after" }

    return if (headerName != null) {
      // Only whole seconds parse; an HTTP-date or any other non-number value gives 0, which turns
      // retrying off.
      try {
        get(headerName)?.toLong() ?: 0
      } catch (e: Exception) {
        e.message
        0
      }
    } else {
      0
    }
  }

  companion object {
    private val TAG = RetryAfterInterceptor::class.java.simpleName
    private const val MAX_RETRIES = 3
  }
}
