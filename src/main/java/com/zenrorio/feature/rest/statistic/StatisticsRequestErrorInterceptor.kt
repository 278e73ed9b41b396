/*
 * Forwards each request and inspects the response status. Any status from 400 to 599 inclusive is
 * stored in the repository together with the URL cut before its query. The response is then
 * returned untouched.
 */
package com.zenrorio.feature.rest.statistic

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class StatisticsRequestErrorInterceptor(
    private val statisticRequestErrorRepository: StatisticRequestErrorRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        val responseCode = originalResponse.code

        // Both bounds are inclusive: 404 and 503 are stored, while 302 or 600 are not. An
        // exception thrown by proceed leaves no response, so nothing is stored.
        if(responseCode in MIN_UNAVAILABLE_HTTP_RESPONSE_CODE..MAX_UNAVAILABLE_HTTP_RESPONSE_CODE) {
            statisticRequestErrorRepository.storeError(originalResponse.code, request.getUrlWithoutParams())
        }

        return originalResponse
    }

    /**
     * The URL is cut at the first '?', so a URL ending in /items?page=2 is stored as ending in
     * /items. A URL without '?' is returned whole.
     */
    private fun Request.getUrlWithoutParams(): String {
        var rawUrl = this.url.toString()
        val index = rawUrl.indexOf('?')
        if(index != -1) {
            rawUrl = rawUrl.substring(0, index)
        }
        return rawUrl
    }
    private companion object {
        /**
         * Минимальный HTTP-код возврата с ошибкой
         */
        const val MIN_UNAVAILABLE_HTTP_RESPONSE_CODE = 400
        /**
         * Максимальный HTTP-код возврата с ошибкой
         */
        const val MAX_UNAVAILABLE_HTTP_RESPONSE_CODE = 599
    }
}
