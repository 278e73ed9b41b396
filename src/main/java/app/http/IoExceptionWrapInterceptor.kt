package app.http

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Request interceptor which transforms all exceptions into IOException.
 */
class IoExceptionWrapInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response = try {
    chain.proceed(chain.request())
  } catch (t: Throwable) {
    if (t is IOException) throw t
    throw IOException(t)
  }

  companion object
}
