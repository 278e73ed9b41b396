/*
 * Runs HTTP requests through a shared Ktor client kept in a companion object and reports each
 * result through a callback. request launches a coroutine on Dispatchers.IO and calls
 * requestWithTimeout. It then turns either the response or a caught exception into ResponseData
 * via handleExceptionAndTryGetResponse. The client, the timeout and the JSON settings are shared
 * mutable state. Assigning client passes it through setupClient, which adds JSON content
 * negotiation using commonJson and logging controlled by a build flag.
 */
package com.zenrorio.mobilecmlib.network

import com.zenrorio.mobilecmlib.BuildKonfig
import com.zenrorio.mobilecmlib.Logger
import com.zenrorio.mobilecmlib.generateUUID
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

class RequestHandler {

    companion object {

        private const val tag = "RequestHandler"

        /**
         * The value is read each time withTimeout runs, so a change applies to later requests; for
         * example, 10000 gives a ten-second limit.
         */
        internal var requestTimeout: Long = 10000 // milliseconds

        /**
         * A Kotlin property initializer does not run the custom setter, so the initial
         * HttpClient() lacks the plugins that setupClient installs; only clients assigned later
         * get them.
         */
        internal var client = HttpClient()
            set(value) {
                field = setupClient(value)
            }


        private fun setupClient(client: HttpClient): HttpClient {

            Logger.debug(tag, "setupClient")

            // config returns a new client with these plugins added, and that new client becomes
            // the stored value.
            val configured = client.config {

                install(ContentNegotiation) {

                    json(commonJson)
                }

                install(Logging) {

                    logger = io.ktor.client.plugins.logging.Logger.DEFAULT
                    level = if (BuildKonfig.useLogger) LogLevel.ALL else LogLevel.NONE
                }
            }

            Logger.debug(tag, "setupClient", "HttpClient configured: '$configured'")

            return configured
        }


        // public API
        fun request(requestData: RequestData, completion: (ResponseData?) -> Unit) {

            Logger.debug(tag, "request", "requestData = $requestData")

            try {
                // completion runs on an IO worker thread, not on the caller's thread; the outer
                // catch sees only failures in launching the coroutine, not failures from the
                // request itself.
                GlobalScope.launch(Dispatchers.IO) {
                    val responseData = try {
                        // normal case
                        val res = requestWithTimeout(requestData)
                        ResponseData(res.status.value, res.bodyAsText())
                    } catch (e: Throwable) {
                        // sometimes ResponseException with some kind of HTTP-errors
                        handleExceptionAndTryGetResponse(e)
                    }
                    // completion gets null only when the exception matched none of the handled
                    // types.
                    completion(responseData)
                }
            } catch (e: Throwable) {
                Logger.error(tag, "request", "Coroutine exception: $e")
                completion(null)
            }
        }


        internal suspend fun handleExceptionAndTryGetResponse(e: Throwable): ResponseData? {

            Logger.debug(tag, "handleExceptionAndTryGetResponse", "e = $e")

            when (e) {
                is TimeoutCancellationException -> {
                    Logger.error(
                        tag,
                        "handleExceptionAndTryGetResponse",
                        "Timed out $requestTimeout ms"
                    )
                    // A timeout is reported as status 408 with an empty body.
                    return ResponseData(HttpStatusCode.RequestTimeout.value, "")
                }

                is ResponseException -> {
                    Logger.error(
                        tag,
                        "handleExceptionAndTryGetResponse",
                        "Failed with ${e.response.status} status"
                    )
                    return ResponseData(e.response.status.value, e.response.bodyAsText())
                }

                is IOException -> {
                    Logger.error(
                        tag,
                        "handleExceptionAndTryGetResponse",
                        "IOException: $e, assume no Internet"
                    )

                    // Code 0 lets callers tell a connectivity failure apart from any real HTTP
                    // status.
                    return ResponseData(HttpStatusCode.probablyNoInternet.value, "")
                }

                else -> Logger.error(tag, "handleExceptionAndTryGetResponse", "Unknown exception: $e")
            }

            return null
        }


        internal suspend fun requestWithTimeout(requestData: RequestData): HttpResponse {

            Logger.debug(tag, "requestWithTimeout")

            // Once requestTimeout milliseconds pass, withTimeout cancels the request and throws
            // TimeoutCancellationException, which request maps to 408.
            return withTimeout(requestTimeout) {

                client.request(requestData.url) {
                    headers {
                        requestData.headers.forEach { (name, value) ->
                            append(name, value)
                        }

                        // This header is appended after the caller's headers, so every request
                        // carries a fresh lowercase UUID; a caller-supplied header with the same
                        // name gets a second value.
                        append("X-Correlation-Id", generateUUID().lowercase())
                    }
                    // Every request is marked as JSON, whatever its body.
                    contentType(ContentType.Application.Json)
                }
            }
        }

        /**
         * Content negotiation uses this instance, where SnakeCase maps a property such as userId
         * to user_id and isLenient false rejects unquoted keys and strings.
         */
        @OptIn(ExperimentalSerializationApi::class)
        internal val commonJson: Json = Json {
            isLenient = false
            namingStrategy = JsonNamingStrategy.SnakeCase
        }
    }
}
