package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Built like MdsCachedStatisticClientDefinition, except that the connection check lets 500 through: the registration
 * server refuses with 500 and a coded body, which the registration mapper reads.
 */
internal object MdsCachedStatisticClientWithTimeoutDefinition :
    (Scope, ParametersHolder) -> OkHttpClient {

    /**
     * HeadersInterceptor, CheckConnectionInterceptorTv and Cache must be bound in Koin, or this
     * throws on first resolve.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ) = StatisticHttpClientBuilder()
        .enableHeaders(scope.get<HeadersInterceptor>())
        .enableCheckConnection(
            scope.get<CheckConnectionInterceptorTv>(),
            500,
        )
        .enableCache(cache = scope.get<Cache>())
        .build()
}
