package network.client

import app.network.interceptor.StatisticsInterceptor
import okhttp3.OkHttpClient

class ClientBuilder : app.http.ClientBuilder() {

    private var headersInterceptor: StatisticsErrorInterceptor? = null
    private var statisticsInterceptor: StatisticsInterceptor? = null

    /**
     * The error interceptor is added before the statistics one, so it sits outside it in the
     * OkHttp chain and sees the final response.
     */
    override fun createOkHttpBuilder(): OkHttpClient.Builder {
        val builder = super.createOkHttpBuilder()
        headersInterceptor?.let { builder.addInterceptor(it) }
        statisticsInterceptor?.let { builder.addInterceptor(it) }
        return builder
    }

    fun setStatisticsInterceptor(statisticsInterceptor: StatisticsInterceptor) = copy().apply {
        this.statisticsInterceptor = statisticsInterceptor
    }

    fun addHeadersInterceptor(headersInterceptor: HeadersInterceptor) = copy().apply {
        addInterceptor(headersInterceptor)
    }

    fun setStatisticsErrorInterceptor(statisticsRequestErrorInterceptor: StatisticsErrorInterceptor) = copy().apply {
        this.headersInterceptor = statisticsRequestErrorInterceptor
    }

    /**
     * Returns this instance, so each set or add call changes and returns this same builder.
     */
    override fun copy(): ClientBuilder {
        return this
    }

}
