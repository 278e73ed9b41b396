/*
 * Runs each OkHttp request and, when the call throws or returns a status outside 200..206, probes
 * connectivity to decide which error to throw. A thrown call is wrapped in NotMappedException and
 * a bad status becomes HttpException. resolveConnectionError then checks internet first and the
 * mds connection second, and reports the outcome to the optional listener. It substitutes
 * NoInternetConnectionException or NoMdsConnectionException when a probe fails. The intercept body
 * runs under runBlocking, so the calling OkHttp thread waits for the probes.
 */
package com.zenrorio.util.httpclient

import android.util.Log
import app.http.ConnectionGateway
import app.http.ConnectivityLifecycle
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Checks availability of internet connection and the connection to mds after failed internet request
 * Also could post connection state changes to a listener
 *
 * Maps different response codes to fail responses
 *
 * @param checkConnectionGateWay checks availability of internet connection and the connection to mds
 * @param stateListener optional listener to notify about connection state changes
 */
class CheckConnectionInterceptor(
    private val checkConnectionGateWay: ConnectionGateway,
    private val stateListener: ConnectivityLifecycle? = null
) : Interceptor {

    /**
     * The range is inclusive, so 206 passes while 207, any 3xx, 4xx or 5xx goes to the error path.
     */
    private val allowedCodes = (200..206).toList()

    override fun intercept(chain: Interceptor.Chain) = runBlocking {
        Log.v(TAG, "intercept start request: ${chain.request().url}")

        val response = try {
            chain.proceed(chain.request())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val error = ConnectionException.NotMappedException(e)
            // The probe result replaces the wrapped error unless both checks pass.
            throw resolveConnectionError(error)
        }

        checkResponseCode(response).getOrThrow()
    }

    /**
     * A probe that throws counts as unavailable, and the mds probe runs only when internet is
     * available. For example, internet true and mds false yields NoMdsConnectionException and a
     * listener call with (true, false).
     */
    private suspend fun resolveConnectionError(exception: ConnectionException): ConnectionException = withContext(Dispatchers.IO) {
        val isInternetAvailable = try {
            checkConnectionGateWay.checkInternetConnection()
        } catch (ce: CancellationException) {
            throw ce
        } catch (_: Throwable) {
            false
        }

        if (!isInternetAvailable) {
            notifyConnectionState(isInternetAvailable = false, isMdsAvailable = false)
            return@withContext ConnectionException.NoInternetConnectionException
        }

        val isMdsAvailable = try {
            checkConnectionGateWay.checkMdsConnection()
        } catch (ce: CancellationException) {
            throw ce
        } catch (_: Throwable) {
            false
        }

        if (!isMdsAvailable) {
            notifyConnectionState(isInternetAvailable = true, isMdsAvailable = false)
            ConnectionException.NoMdsConnectionException
        } else {
            notifyConnectionState(isInternetAvailable = true, isMdsAvailable = true)
            // With both probes passing, the original exception is kept so the caller sees the real
            // HTTP or transport failure.
            exception
        }
    }

    private suspend fun checkResponseCode(response: Response): Result<Response> {
        return if (response.code !in allowedCodes) {
            val error = ConnectionException.HttpException(response.code, response.message)
            // The body is closed here because this response is never handed back to the caller.
            response.close()

            Result.Error(resolveConnectionError(error))
        } else {
            Result.Success(response)
        }
    }

    private fun notifyConnectionState(isInternetAvailable: Boolean, isMdsAvailable: Boolean) {
        Log.d(TAG, "connection stateChanged: isInternetAvailable: $isInternetAvailable isMdsAvailable: $isMdsAvailable")

        stateListener?.onConnectionStateChanged(isInternetAvailable, isMdsAvailable)
    }

    sealed class Result<out T> {
        data class Success<out T>(val value: T) : Result<T>()
        data class Error(val value: ConnectionException) : Result<Nothing>()

        /**
         * Error throws its ConnectionException, an IOException subtype, so it leaves intercept as
         * a request failure.
         */
        fun getOrThrow(): T {
            return when (this) {
                is Success -> value
                is Error -> throw value
            }
        }
    }

    sealed class ConnectionException(message: String? = null) : IOException(message) {

        /**
         * Only the status code and status message are kept; toString reports both.
         */
        class HttpException(private val code: Int? = null, message: String? = null) : ConnectionException(message) {

            override fun toString(): String {
                return "HttpException: code: $code, message: $message"
            }
        }

        class NotMappedException(private val throwable: Throwable? = null) : ConnectionException() {
            override fun toString(): String {
                val message = throwable?.message

                return if (message.isNullOrEmpty()) {
                    // Falls back to the throwable's own string form when its message is null or
                    // empty.
                    throwable?.let { "exception is: $it" } ?: "throwable is empty"
                } else {
                    message
                }
            }
        }

        data object NoInternetConnectionException : ConnectionException()
        data object NoMdsConnectionException : ConnectionException()
    }

    private companion object {
        val TAG: String = CheckConnectionInterceptor::class.java.simpleName
    }
}
