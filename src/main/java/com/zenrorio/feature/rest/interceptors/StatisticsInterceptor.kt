/*
 * Runs the base HeadersInterceptor, then records in StatisticRepository whether the two EPG
 * program requests succeeded. Requests are matched by a substring of the final request URL, and
 * the response is returned unchanged.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.rest.statistic.AuthStateProvider
import com.zenrorio.feature.rest.statistic.HeaderProvider
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.statistic.StatisticRepository
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class StatisticsInterceptor(
    private val statisticRepository: StatisticRepository,
    headerUserAgent: String,
    userAgent: String,
    authInteractor: AuthStateProvider,
    drmInteractor: HeaderProvider,
) : HeadersInterceptor(headerUserAgent, userAgent, authInteractor, drmInteractor) {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = super.intercept(chain)
        // response.request is the request that produced the response, which may differ from
        // chain.request() after redirects.
        val url = response.request.url.toString()

        if (url.contains("/api/v1/programs/current_next/")) {
            // isSuccessful is true only for 2xx codes, so a 404 stores false.
            statisticRepository.epgCurrentFollowingStat = response.isSuccessful
        } else if (url.contains("/api/v1/programs/?page[limit]=all")) {
            statisticRepository.epgScheduleStat = response.isSuccessful
        }

        return response
    }
}
