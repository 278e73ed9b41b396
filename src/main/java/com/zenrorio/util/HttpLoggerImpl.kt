/*
 * Sends OkHttp logging output to the application logger under the "HttpRequest" tag.
 */
package com.zenrorio.util

import okhttp3.logging.HttpLoggingInterceptor

object HttpLoggerImpl : HttpLoggingInterceptor.Logger {

    private const val TAG = "HttpRequest"

    override fun log(message: String) {
        UtilApplication.logger.i(TAG, message)
    }
}
