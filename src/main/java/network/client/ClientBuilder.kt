/*
 * Extends the base HTTP client builder with two optional interceptors, added when the OkHttp
 * builder is created. Because copy returns this, every setter mutates and returns the same builder
 * rather than a new one.
 */
package network.client

import app.network.interceptor.StatisticsInterceptor
import okhttp3.OkHttpClient

class ClientBuilder : app.http.ClientBuilder() {

    private var headersInterceptor: StatisticsErrorInterceptor? = null
    private var statisticsInterceptor: StatisticsInterceptor? = null

    override fun createOkHttpBuilder(): OkHttpClient.Builder {
        val builder = super.createOkHttpBuilder()
        // OkHttp runs interceptors in the order added, so the StatisticsErrorInterceptor wraps the
        // statistics one.
        headersInterceptor?.let { builder.addInterceptor(it) }
        statisticsInterceptor?.let { builder.addInterceptor(it) }
        return builder
    }

    internal fun setStatisticsInterceptor(interceptor: StatisticsInterceptor) = copy().apply {
        this.statisticsInterceptor = interceptor
    }

    fun addHeadersInterceptor(headersInterceptor: HeadersInterceptor) = copy().apply {
        addInterceptor(headersInterceptor)
    }

    fun setStatisticsErrorInterceptor(interceptor: StatisticsErrorInterceptor) = copy().apply {
        this.headersInterceptor = interceptor
    }

    override fun copy(): ClientBuilder {
        return this
    }

}
