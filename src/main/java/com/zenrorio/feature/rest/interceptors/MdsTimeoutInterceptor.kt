/*
 * Maps SocketTimeoutException to NoMdsConnectionException so callers get a domain error, while
 * other failures and all successful responses pass through unchanged.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.kotlinutil.model.AppException
import okhttp3.Response
import java.net.SocketTimeoutException

class MdsTimeoutInterceptor : BaseErrorHandlerInterceptor() {
    override fun onFailure(throwable: Throwable): ConnectionState.Error<Response> =
        ConnectionState.Error(
            when (throwable) {
                is SocketTimeoutException -> AppException.InternetServerException.NoMdsConnectionException
                else -> throwable
            }
        )

    override fun onSuccess(response: Response): ConnectionState.Success<Response> = ConnectionState.Success(response)
}
