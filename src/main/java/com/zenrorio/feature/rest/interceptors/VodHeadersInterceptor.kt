/*
 * Adds X-DRM-Token from the injected DrmInteractor to each request when the token is non-empty. A
 * DrmException is not caught here, unlike in HeadersTokenInterceptor.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.drm.DrmInteractor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class VodHeadersInterceptor(private val drmInteractor: DrmInteractor) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        getToken()?.let { token ->
            requestBuilder.addHeader(HEADER_TOKEN, token)
        }
        requestBuilder.method(original.method, original.body)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * An empty token yields null, so no header is added.
     */
    private fun getToken(): String? =
        drmInteractor.getToken().let { if (it.isNotEmpty()) drmInteractor.getToken() else null }

    companion object {
        private const val HEADER_TOKEN = "X-DRM-Token"
    }
}
