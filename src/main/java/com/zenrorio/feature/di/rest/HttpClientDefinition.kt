/*
 * Builds the PO_PING_CLIENT OkHttpClient through HttpClientBuilder. Unlike the other clients in
 * the module, it has no statistic headers, no connection check and no cache.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.util.httpclient.HttpClientBuilder
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, it: ParametersHolder) = HttpClientBuilder()
        .setTimeout(timeoutInSeconds = 30L)
        .enableRetryOnServiceUnavailable(isEnabled = false)
        .build()
}
