/*
 * Builds the VOD_CLIENT OkHttpClient with the same header interceptor, connection check and shared
 * Cache as MDS_CLIENT, plus a VodHeadersInterceptor added last through addInterceptor.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VodStatisticClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    /**
     * HeadersInterceptor and VodHeadersInterceptor are resolved by type alone, so each needs
     * exactly one unqualified binding. CheckConnectionInterceptorTv is a factory, so this client
     * gets its own instance.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = StatisticHttpClientBuilder()
        .enableHeaders(scope.get<HeadersInterceptor>())
        .enableCheckConnection(scope.get<CheckConnectionInterceptorTv>())
        .enableCache(cache = scope.get<Cache>())
        .addInterceptor(scope.get<VodHeadersInterceptor>())
        .build()
}
