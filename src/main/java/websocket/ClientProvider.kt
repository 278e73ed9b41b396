package websocket

import okhttp3.OkHttpClient

/** The HTTP client that the STOMP connection opens its socket with ([HttpClientProvider]). */
interface ClientProvider {
    val client: OkHttpClient
}
