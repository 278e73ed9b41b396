/*
 * Sets the Accept-Language header of each request to the device's default locale list before
 * passing the request on.
 */
package app.http

import android.os.LocaleList
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds Accept-Language header with the device's locale preferences.
 */
class AcceptLanguageInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    // header() replaces any Accept-Language value already on the request rather than adding a
    // second one.
    val request = chain.request().newBuilder()
      .header("Accept-Language", acceptLanguageHeader())
      .build()
    return chain.proceed(request)
  }

  private fun acceptLanguageHeader(): String {
    val localeList = LocaleList.getDefault()
    return localeList.toLanguageTags()
  }
}
