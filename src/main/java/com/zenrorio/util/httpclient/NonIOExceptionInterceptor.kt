/*
 * Logs every failure thrown further down the chain and makes sure that any failure leaves the
 * chain as an IOException.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.util.UtilApplication
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor catches any non-IO exception during requests and rethrows it wrapped in an [IOException].
 */
class NonIOExceptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (t: Throwable) {
            // Logs at debug level for every throwable, including plain IOExceptions that are
            // passed on unchanged.
            UtilApplication.logger.d(TAG, "Some non-IO exception happened!", t)

            when (t) {
                is IOException -> {
                    throw t
                }

                else -> {
                    // The original throwable, including an Error, becomes the cause, so it still
                    // appears in the stack trace.
                    throw IOException(t)
                }
            }
        }
    }

    companion object {
        private const val TAG = "NonIOException"
    }
}
