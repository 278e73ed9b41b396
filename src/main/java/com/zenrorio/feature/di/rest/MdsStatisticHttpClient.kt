/*
 * Builds an OkHttpClient through StatisticHttpClientBuilder by chaining the TV connection-check
 * interceptor, a timeout value of 3, retry on service unavailable switched off, the headers
 * interceptor and the header-timeout interceptor.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.interceptors.HeaderTimeoutInterceptor
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The unit of the 3L timeout and the order in which interceptors run are decided inside
 * StatisticHttpClientBuilder, and build comes last so every chained setting reaches the returned
 * client.
 */
internal val MdsStatisticHttpClient: Scope.(ParametersHolder) -> OkHttpClient = {
    StatisticHttpClientBuilder()
        .enableCheckConnection(get<CheckConnectionInterceptorTv>())
        .setTimeout(3L)
        .enableRetryOnServiceUnavailable(false)
        .enableHeaders(get<HeadersInterceptor>())
        .addInterceptor(get<HeaderTimeoutInterceptor>() as Interceptor)
        .build()
}
