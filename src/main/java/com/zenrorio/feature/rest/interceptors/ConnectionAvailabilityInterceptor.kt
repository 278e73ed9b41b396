/*
 * Fails before any network call: when ConnectionManager reports no connection, it throws
 * NoInternetConnectionException instead of proceeding down the chain.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.kotlinutil.model.AppException
import okhttp3.Interceptor
import okhttp3.Response

class ConnectionAvailabilityInterceptor(
    private val connectionManager: ConnectionManager,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!connectionManager.isConnected())
            throw AppException.InternetServerException.NoInternetConnectionException
        return chain.proceed(chain.request())
    }
}
