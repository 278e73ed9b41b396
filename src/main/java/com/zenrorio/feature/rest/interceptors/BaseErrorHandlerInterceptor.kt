/*
 * Sends the request down the chain once and passes the outcome to the subclass hooks: a caught
 * failure goes to onFailure and a response goes to onSuccess. Each hook returns a ConnectionState.
 * intercept then returns that state's response or throws its error. Subclasses can therefore turn
 * a good response into an error, or turn a failure into a fallback response.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException
import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseErrorHandlerInterceptor : Interceptor {

    /**
     * Result of a hook: Success carries the response intercept returns, and Error carries the
     * throwable that getValueOrThrow throws.
     */
    sealed class ConnectionState<T> {
        data class Success<T>(val value: T) : ConnectionState<T>()
        data class Error<T>(val value: Throwable) : ConnectionState<T>()

        fun getValueOrThrow(): T {
            return when (this) {
                is Success -> value
                is Error -> throw value
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // cancellation is rethrown, any other failure is wrapped
        val response: CoroutineResult<Response> = try {
            CoroutineResult.Success(chain.proceed(chain.request()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

        val result = when (response) {
            is CoroutineResult.Failure -> {
                onFailure(response.value)
            }
            is CoroutineResult.Success -> {
                onSuccess(response.value)
            }
        }

        // An Error from either hook is thrown out of intercept.
        return result.getValueOrThrow()
    }

    abstract fun onFailure(throwable: Throwable): ConnectionState<Response>
    abstract fun onSuccess(response: Response): ConnectionState<Response>
}
