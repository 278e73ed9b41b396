/*
 * Builds the default OkHttp client through StatisticHttpClientBuilder. It combines headers,
 * request error statistics, connection checking and cache from the scope with the header timeout
 * and mock server answer interceptors.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.interceptors.HeaderTimeoutInterceptor
import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import com.zenrorio.feature.rest.statistic.StatisticsRequestErrorInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsOkHttpClientDefinition : Function2<Scope, ParametersHolder, OkHttpClient> {
    /**
     * The headers interceptor is requested as HeadersInterceptor, so it is whichever
     * implementation the scope binds. MdsHeadersInterceptorDefinition produces a
     * StatisticsInterceptor for that type.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
        StatisticHttpClientBuilder()
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableRequestErrorStatistics(scope.get<StatisticsRequestErrorInterceptor>())
            .enableCheckConnection(scope.get<CheckConnectionInterceptorTv>())
            .enableCache(scope.get<Cache>())
            .addInterceptor(scope.get<HeaderTimeoutInterceptor>())
            .addInterceptor(scope.get<MockServerAnswerInterceptor>())
            .build()
}
