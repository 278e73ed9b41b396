/*
 * Builds the MDS_CLIENT OkHttpClient with a StatisticHttpClientBuilder chain: the header
 * interceptor, a connection check and the shared Cache, then build().
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Built like REGISTRATION_CLIENT, and shares the single Cache instance with the other cached clients.
 */
internal object MdsCachedStatisticClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    /**
     * CheckConnectionInterceptorTv is a factory, so this client gets its own instance. No status
     * code is passed to enableCheckConnection here, whereas REGISTRATION_CLIENT passes 500.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = StatisticHttpClientBuilder()
        .enableHeaders(scope.get<HeadersInterceptor>())
        .enableCheckConnection(scope.get<CheckConnectionInterceptorTv>())
        .enableCache(cache = scope.get<Cache>())
        .build()
}
