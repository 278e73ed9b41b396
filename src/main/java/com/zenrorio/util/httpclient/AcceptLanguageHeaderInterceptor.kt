/*
 * Adds an Accept-Language header to every request built from the device's current locale settings.
 */
package com.zenrorio.util.httpclient

import android.os.Build
import android.os.LocaleList
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageHeaderInterceptor : Interceptor {

    /**
     * On API 24 and up this gives every user locale as comma-separated tags, e.g. "en-US,de-DE";
     * below that it gives only the primary language code, e.g. "en".
     */
    private fun getLanguage(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().toLanguageTags()
        } else {
            @Suppress("DEPRECATION") Locale.getDefault().language
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // header replaces any Accept-Language value the request already carried, and it does not
        // add a second one.
        val request = original.newBuilder()
            .header("Accept-Language", getLanguage())
            .build()

        return chain.proceed(request)
    }
}
