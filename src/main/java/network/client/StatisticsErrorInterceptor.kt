/*
 * Records a pending statistics event for each 4xx or 5xx response, then returns the response
 * unchanged.
 */
package network.client

import app.statistics.StatisticsRepository
import okhttp3.Interceptor
import okhttp3.Response

class StatisticsErrorInterceptor(private val statisticRepository: StatisticsRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code in 400..599) {
            // The query string is cut off, so a path ending in /list?page=2 is logged as ending in
            // /list.
            statisticRepository.addPendingEvent(response.code, request.url.toString().substringBefore('?'))
        }
        return response
    }

    companion object {
    }
}
