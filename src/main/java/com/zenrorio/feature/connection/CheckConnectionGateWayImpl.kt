/*
 * Checks reachability by sending an HTTP request through the injected client and reporting whether
 * the server answered with a success status. Both public checks build a request and hand it to
 * checkRequest, which runs it synchronously and closes the response.
 */
package com.zenrorio.feature.connection

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.util.AppConfig
import com.zenrorio.util.httpclient.CheckConnectionGateWay

import java.util.concurrent.CancellationException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class CheckConnectionGateWayImpl(
    private val pingClient: OkHttpClient
) : CheckConnectionGateWay {
    companion object {
        private const val METHOD = "OPTIONS"
        private val URL = AppConfig.INTERNET_CHECKING_HOST
    }

    private fun checkRequest(request: Request): Boolean {
        // Cancellation is rethrown, any other failure counts as "not available"
        val result: CoroutineResult<Response> = try {
            // execute() blocks the calling thread until a response or an I/O error arrives.
            CoroutineResult.Success(pingClient.newCall(request).execute())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val isSuccessResult: CoroutineResult<Boolean> = when (result) {
            is CoroutineResult.Success -> result.value.let {
                val isSuccess = it.isSuccessful
                // Closing releases the response body and its connection.
                it.close()
                CoroutineResult.Success(isSuccess)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
        return isSuccessResult.getOrDefault(false)
    }

    /**
     * Plain GET to the configured host.
     */
    override fun isInternetAvailable(): Boolean = checkRequest(Request.Builder().url(URL).build())

    /**
     * OPTIONS carries no body, so null is passed.
     */
    override fun isMdsAvailable(): Boolean =
        checkRequest(Request.Builder().url(UrlConstant.MDS_URL_V1).method(METHOD, null).build())
}
