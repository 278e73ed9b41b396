/*
 * Builds the MDS_INTERACTOR_CLIENT OkHttpClient with the header interceptor and a connection
 * check. Unlike MDS_CLIENT and VOD_CLIENT, it has no Cache.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsStatisticClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    /**
     * No status code is passed to enableCheckConnection here, unlike REGISTRATION_CLIENT, which
     * passes 500.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = StatisticHttpClientBuilder()
        .enableHeaders(scope.get<HeadersInterceptor>())
        .enableCheckConnection(scope.get<CheckConnectionInterceptorTv>())
        .build()
}
