/*
 * Adds the token from the shared DrmInteractorImpl instance as an X-DRM-Token header when it is
 * non-empty. A DrmException while fetching the token is logged, and the request still proceeds
 * without the header.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.drm.DrmInteractorImpl
import com.zenrorio.tools.extensions.loge
import com.zenrorio.walle.DrmException
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeadersTokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        try {
            getToken()?.let { token ->
                requestBuilder.addHeader(
                    HEADER_TOKEN,
                    token,
                )
            }
        } catch (e: DrmException) {
            "get drm token exception error".loge("HeadersTokenInterceptor", e)
        }
        requestBuilder.method(original.method, original.body)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * An empty token maps to null, so no header with an empty value is added.
     */
    private fun getToken(): String? =
        DrmInteractorImpl.instance
            .getToken()
            .let { if (it.isNotEmpty()) it else null }

    companion object {
        private const val HEADER_TOKEN = "X-DRM-Token"
    }
}
