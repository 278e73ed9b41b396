/*
 * Sends HTTP requests described by RequestData and hands the outcome to a callback as
 * ResponseData. request launches a coroutine on the main dispatcher, and requestWithTimeout builds
 * a client with getClient and sends under requestTimeout. The caller then reads the status and
 * body text. Any failure goes through handleExceptionAndTryGetResponse. defClient and
 * requestTimeout are shared mutable settings read on every call.
 */
package com.zenrorio.shieldauthlib

import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Suppress("FunctionName")
internal class RequestHandler {
    companion object {
        private const val tag = "RequestHandler"

        /**
         * Base client to derive from; when null, each getClient call starts from a new HttpClient
         * with the default engine.
         */
        internal var defClient: HttpClient? = null

        /**
         * Milliseconds allowed to requestWithTimeout, 5,000 by default; it is also printed in the
         * timeout log.
         */
        internal var requestTimeout = 5_000L

        internal fun getClient(): HttpClient {
            Logger.debug(tag, "getClient")
            // config returns a new client that copies the base settings and adds these plugins.
            // Each call therefore yields a separate client, which requestWithTimeout closes.
            val client = (defClient ?: HttpClient()).config {
                install(ContentNegotiation) {
                    json()
                }
                install(Logging) {
                    logger = io.ktor.client.plugins.logging.Logger.DEFAULT
                    level = if (BuildKonfig.useLogger) LogLevel.ALL else LogLevel.NONE
                }
            }

            Logger.debug(tag, "getClient", "HttpClient configured: $client")

            return client
        }

        /**
         * A timeout becomes 408 with an empty body, and 3xx/4xx/5xx exceptions keep their status
         * and body. Any other exception gives null, meaning no HTTP status could be derived.
         */
        internal suspend fun handleExceptionAndTryGetResponse(e: Exception): ResponseData? {
            Logger.debug(tag, "handleExceptionAndTryGetResponse", "e = $e")
            return when (e) {
                is TimeoutCancellationException -> {
                    Logger.error(tag, "handleExceptionAndTryGetResponse", "Timed out $requestTimeout ms")
                    ResponseData(HttpStatusCode.RequestTimeout.value, "")
                }
                is RedirectResponseException,
                is ClientRequestException,
                is ServerResponseException -> {
                    Logger.error(tag, "handleExceptionAndTryGetResponse", "Failed with 3xx/4xx/5xx status")

                    // The cast cannot fail, because all three matched types extend
                    // ResponseException, which carries the response.
                    val exception = e as ResponseException

                    val status = exception.response.status.value
                    // Reading the error body is a suspending call, which is why this function
                    // suspends.
                    val json = exception.response.bodyAsText()

                    ResponseData(status, json)
                }
                else -> {
                    Logger.error(tag, "handleExceptionAndTryGetResponse", "Unknown exception: $e")
                    null
                }
            }
        }

        internal suspend fun requestWithTimeout(requestData: RequestData): HttpResponse {
            Logger.debug(tag, "requestWithTimeout")

            // The limit covers client setup and sending, but not the bodyAsText done by the caller,
            // so a slow body read is not cut off.
            return withTimeout(requestTimeout) {
                // use closes the per-call client when the block ends, whether it returns, throws
                // or times out.
                getClient().use { client ->
                    val requestBuilder = HttpRequestBuilder().apply {
                        url(requestData.url)
                        method = requestData.method
                        // Each map entry becomes a URL query parameter, added in the HashMap's
                        // iteration order.
                        requestData.params.forEach { (key, value) ->
                            parameter(key, value)
                        }
                        headers {
                            requestData.headers.forEach { (key, value) ->
                                append(key, value)
                            }
                            // Unique id per request for tracing on the server side
                            append("X-Correlation-Id", generateUUID().lowercase())
                        }
                        // The JSON content type is set on every request, GET included, so
                        // ContentNegotiation encodes a non-empty body as JSON.
                        contentType(ContentType.Application.Json)
                        setBody(requestData.body)
                    }
                    client.request(requestBuilder)
                }
            }
        }

        /**
         * Returns at once; completion runs later on the main dispatcher with a ResponseData, or
         * with null when no status is known.
         */
        internal fun request(
            requestData: RequestData,
            completion: (ResponseData?) -> Unit
        ) {
            Logger.debug(tag, "request", "requestData = $requestData")
            try {
                // GlobalScope ties the request to no lifecycle, so it runs until it finishes or
                // times out.
                GlobalScope.launch(Dispatchers.Main) {
                    val responseData = try {
                        val response = requestWithTimeout(requestData)

                        val status = response.status.value
                        val json = response.bodyAsText()

                        ResponseData(status, json)
                    } catch (e: Exception) {
                        handleExceptionAndTryGetResponse(e)
                    }

                    completion(responseData)
                }
            } catch (e: Exception) {
                // This catch only sees errors raised while launching; failures inside the
                // coroutine are handled by the inner catch.
                Logger.error(tag, "request", "Coroutine exception: $e")
                completion(null)
            }
        }
    }
}
