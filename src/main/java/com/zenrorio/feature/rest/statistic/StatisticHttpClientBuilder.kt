/*
 * Configures a statistics HTTP client by registering interceptors. Each enable method adds one
 * interceptor and returns the same builder, so calls can be chained.
 */
package com.zenrorio.feature.rest.statistic

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.util.httpclient.AbstractHttpClientBuilder

/**
 * Построитель клиента для общения с API
 */
class StatisticHttpClientBuilder : AbstractHttpClientBuilder<StatisticHttpClientBuilder>() {

    /**
     * self() returns this builder, so this is a plain addInterceptor call on it.
     */
    fun enableHeaders(headersInterceptor: HeadersInterceptor): StatisticHttpClientBuilder {
        self().addInterceptor(headersInterceptor)
        return this

    }

    fun enableRequestErrorStatistics(
        statisticsRequestErrorInterceptor: StatisticsRequestErrorInterceptor
    ): StatisticHttpClientBuilder {
        this.self().addInterceptor(statisticsRequestErrorInterceptor)
        return this
    }

    /**
     * The ignored codes are handed on as the array.
     */
    fun enableCheckConnection(
        checkConnectionInterceptor: CheckConnectionInterceptorTv,
        vararg ignoreErrors: Int,
    ): StatisticHttpClientBuilder {
        // For example, enableCheckConnection(i, 401, 404) passes [401, 404]. The interceptor
        // registered is whatever ignoreErrors returns.
        addInterceptor(
            checkConnectionInterceptor.ignoreErrors(ignoreErrors)
        )
        return this
    }

    /**
     * This lets the generic base hand back the concrete builder type from its own methods.
     */
    override fun self(): StatisticHttpClientBuilder {
        return this
    }

}
