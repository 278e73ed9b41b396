/*
 * Builds one OkHttpClient at construction with short connect and read timeouts and a logging
 * interceptor. The interceptor is attached but set to log nothing.
 */
package com.zenrorio.tvod.rest

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpProvider : IOkHttpProvider {
    override val client: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // This later assignment wins, so neither URLs, headers nor bodies are logged.
        logging.level = HttpLoggingInterceptor.Level.NONE
        client = builder.addInterceptor(logging)
            .build()
    }

    companion object {
        /**
         * Both values are in milliseconds, so the client allows three seconds to connect and three
         * seconds per read.
         */
        private const val connectTimeout = 3000L
        private const val readTimeout = 3000L
    }
}
