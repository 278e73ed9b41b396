/*
 * Passes each request through unchanged and reports to the statistics repository whether responses
 * from the current/next and full-schedule program endpoints succeeded with a 2xx code.
 */
package app.network.interceptor

import app.statistics.StatisticsRepository
import okhttp3.Interceptor
import okhttp3.Response

internal class StatisticsInterceptor(
    private val statisticRepository: StatisticsRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())

        val urlValue = response.request.url.toString()

        // Checks are case-sensitive and exclusive: a current_next URL is never also counted as a
        // schedule call.
        if (urlValue.contains("/api/v1/programs/current_next/", false)) {
            statisticRepository.setEpgCurrentFollowingStat(response.isSuccessful)
        } else if (urlValue.contains("/api/v1/programs/?page[limit]=all", false)) {
            statisticRepository.setEpgScheduleStat(response.isSuccessful)
        }

        return response
    }

}
