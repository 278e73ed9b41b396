/*
 * Supplies an OkHttpClient, built once when the provider is created, that gives up after three
 * seconds when connecting or reading and carries a logging interceptor.
 */
package websocket

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpClientProvider : ClientProvider {
    override val client = OkHttpClient.Builder().apply {
        connectTimeout(3000, TimeUnit.MILLISECONDS)
        readTimeout(3000, TimeUnit.MILLISECONDS)
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // This later assignment replaces BODY, so neither URLs, headers nor bodies are logged.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        addInterceptor(httpLoggingInterceptor)
    }.build()

    companion object {
    }
}
