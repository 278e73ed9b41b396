/*
 * Proceeds with each request inside runBlocking and throws an AppException when the call fails or
 * returns an unaccepted status code. A response is accepted if it is successful or its code is in
 * the ignored list. For a 4xx or 5xx error with a body, the optional errorMapper is tried first.
 * When errorMapper is absent or returns null, or the call threw, checkConnection probes internet
 * and then MDS availability. It reports the resulting state through logger and
 * connectionUpdateGateWay, then chooses the exception to throw. ignoreErrors returns this
 * interceptor, so extra accepted codes can be chained onto construction.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.ErrorMapper
import com.zenrorio.util.Logger
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

/**
 * Interceptor that checks the connection and maps request errors.
 */
class CheckConnectionInterceptorTv(
    private val checkConnectionGateWay: CheckConnectionGateWay,
    private val connectionUpdateGateWay: ConnectionUpdateGateWay? = null,
    private val logger: Logger? = null,
    private val errorMapper: ErrorMapper? = null,
    private val defaultErrorMessage: String = ""
) : Interceptor {

    /**
     * Starts with codes 200..206, and ignoreErrors() appends to it with duplicates allowed; adding
     * 404, for example, lets a 404 response pass through unchanged.
     */
    private var ignoreErrors: MutableList<Int> = (200..206).toMutableList()

    /**
     * The probes run on Dispatchers.IO in a fixed order, and MDS is asked only when internet is
     * reported available. A probe that throws counts as unavailable through getOrDefault(false).
     * Every branch reports the state before returning its exception.
     */
    private suspend fun checkConnection(item: Throwable? = null, url: String): AppException {
        return withContext(Dispatchers.IO) {
            val internetResult: CoroutineResult<Boolean> = try {
                CoroutineResult.Success(checkConnectionGateWay.isInternetAvailable())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // For example, isInternetAvailable throwing gives Failure, which reads as false, so
            // the result is NoInternetConnectionException and MDS is never checked.
            if (!internetResult.getOrDefault(false)) {
                updateConnectionState(
                    isInternetAvailable = false,
                    isMdsAvailable = false
                )
                AppException.InternetServerException.NoInternetConnectionException
            } else {
                val mdsResult: CoroutineResult<Boolean> = try {
                    CoroutineResult.Success(checkConnectionGateWay.isMdsAvailable())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                if (!mdsResult.getOrDefault(false)) {
                    updateConnectionState(
                        isInternetAvailable = true,
                        isMdsAvailable = false
                    )
                    AppException.InternetServerException.NoMdsConnectionException
                } else {
                    // Both probes passed, so the original error is not blamed on the connection
                    // and is returned as not mapped.
                    updateConnectionState(
                        isInternetAvailable = true,
                        isMdsAvailable = true
                    )
                    // Only a retrofit HttpException or the app's HttpException keeps its cause and
                    // url; any other throwable is replaced by one carrying defaultErrorMessage.
                    if (item is HttpException || item is AppException.InAppError.HttpException) {
                        AppException.NotMappedException(item, url)
                    } else {
                        AppException.NotMappedException(Throwable(defaultErrorMessage))
                    }
                }
            }
        }
    }

    private suspend fun checkError(response: Response, url: String): AppException {
        // The body is consumed here, which is acceptable because this path runs only for rejected
        // responses and the response is never returned.
        val bodyString = response.body?.string()
        // The mapper is consulted only for 400..599 with a body; a 302 goes straight to
        // checkConnection, and a 500 the mapper returns null for falls through as well.
        val error = if (response.code in 400..599 && bodyString != null)
            errorMapper?.invoke(bodyString, response.code, url)
        else
            null

        // The synthesized app HttpException carries code, message and url, so with both probes
        // passing it is kept inside NotMappedException instead of being replaced by
        // defaultErrorMessage.
        return error
            ?: checkConnection(
                AppException.InAppError.HttpException(
                    response.code,
                    response.message,
                    url
                ),
                url
            )
    }

    private suspend fun checkSuccessAnswer(
        response: Response,
        url: String
    ): ConnectionState<Response> {
        // For example, a 304 is neither successful nor ignored by default, so it becomes an Error.
        val isSuccess = response.isSuccessful || ignoreErrors.contains(response.code)

        return if (isSuccess) {
            ConnectionState.Success(response)
        } else {
            ConnectionState.Error(checkError(response, url))
        }
    }

    private fun updateConnectionState(
        isInternetAvailable: Boolean,
        isMdsAvailable: Boolean
    ) {
        logger?.i(
            TAG,
            "connection stateChanged: isInternetAvailable: $isInternetAvailable isMdsAvailable: $isMdsAvailable"
        )
        connectionUpdateGateWay?.connectionStateChanged(isInternetAvailable, isMdsAvailable)
    }

    /**
     * The IntArray is boxed into an Array so addAll can take it.
     */
    fun ignoreErrors(ignoreErrors: IntArray) = apply { this.ignoreErrors.addAll(ignoreErrors.toTypedArray()) }

    /**
     * Unlike the base class version, Error holds an AppException, so getValueOrThrow throws only
     * app-level exceptions.
     */
    sealed class ConnectionState<T> {
        data class Success<T>(val value: T) : ConnectionState<T>()
        data class Error<T>(val value: AppException) : ConnectionState<T>()

        fun getValueOrThrow(): T {
            return when (this) {
                is Success -> value
                is Error -> throw value
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        logger?.d(TAG, url)

        // runBlocking holds the calling OkHttp thread until the result is known, including any
        // connection probes on error paths.
        return runBlocking {
            val result: CoroutineResult<Response> = try {
                CoroutineResult.Success(chain.proceed(chain.request()))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            val response = when (result) {
                is CoroutineResult.Failure -> {
                    // A thrown failure, such as a timeout, skips errorMapper and goes straight to
                    // the connection probes.
                    ConnectionState.Error<Response>(checkConnection(result.value, url))
                }

                is CoroutineResult.Success -> {
                    checkSuccessAnswer(result.value, url)
                }
            }
            // Returns the accepted response or throws the chosen AppException out of intercept.
            response.getValueOrThrow()
        }
    }

    companion object {
        private val TAG = "CheckConnectionInterceptorTv"
    }
}
