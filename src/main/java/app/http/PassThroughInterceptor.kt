package app.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An Interceptor that passes through requests without modifications.
 */
class PassThroughInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    return chain.proceed(chain.request())
  }
}
