/*
 * Builds the logging variant of the OkHttp client through StatisticHttpClientBuilder. It wires in
 * the headers, request error statistics and cache dependencies from the scope, then adds four more
 * interceptors.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.interceptors.CheckResponseErrorInterceptor
import com.zenrorio.feature.rest.interceptors.ConnectionAvailabilityInterceptor
import com.zenrorio.feature.rest.interceptors.MdsTimeoutInterceptor
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import com.zenrorio.feature.rest.statistic.StatisticsRequestErrorInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsLoggingOkHttpClientDefinition : Function2<Scope, ParametersHolder, OkHttpClient> {
    /**
     * This differs from MdsOkHttpClientDefinition in three ways. It turns logging on, passes the
     * TV connection check through addInterceptor rather than enableCheckConnection, and adds
     * response error, timeout and availability interceptors instead of the header timeout and mock
     * answer ones. Every get must resolve, or Koin throws.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
        StatisticHttpClientBuilder()
            .setLoggingEnable(true)
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableRequestErrorStatistics(scope.get<StatisticsRequestErrorInterceptor>())
            .enableCache(scope.get<Cache>())
            .addInterceptor(scope.get<CheckConnectionInterceptorTv>())
            .addInterceptor(scope.get<CheckResponseErrorInterceptor>())
            .addInterceptor(scope.get<MdsTimeoutInterceptor>())
            .addInterceptor(scope.get<ConnectionAvailabilityInterceptor>())
            .build()
}
