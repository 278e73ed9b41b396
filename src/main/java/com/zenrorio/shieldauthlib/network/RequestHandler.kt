/*
 * Builds, sends and decodes HTTP calls to the server named in the shared ShieldAuthConfig, using a
 * Ktor client. fillRequest merges default and extra query parameters and headers, plus a fresh
 * correlation id, into a RequestData. request sends it on the IO dispatcher under a timeout and
 * hands a ResponseData, or null, to a callback. decodeOptionalResponse then turns that into a pair
 * of decoded value and ShieldMessage. Header values are read from the config on every access, so
 * setUserAgent and setLanguage change later requests.
 */
package com.zenrorio.shieldauthlib.network

import com.zenrorio.shieldauthlib.BuildKonfig
import com.zenrorio.shieldauthlib.DrmErrorList
import com.zenrorio.shieldauthlib.Language
import com.zenrorio.shieldauthlib.Logger
import com.zenrorio.shieldauthlib.ShieldAuthConfig
import com.zenrorio.shieldauthlib.ShieldError
import com.zenrorio.shieldauthlib.ShieldMessage
import com.zenrorio.shieldauthlib.generateUUID
import com.zenrorio.shieldauthlib.getShieldMessage
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.Logger as KtorLogger
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

/**
 * requestTimeout is in milliseconds and is applied to each request; the passed client is replaced
 * by a configured copy during init.
 */
internal class RequestHandler(
    private val shieldConfig: ShieldAuthConfig,
    private val requestTimeout: Long = 10000,
    private var client: HttpClient = HttpClient(),
) {

    @PublishedApi
    internal val commonJson = Json {
        encodeDefaults = false
        // Kotlin camelCase properties map to snake_case JSON keys, such as errorCode to
        // error_code.
        namingStrategy = JsonNamingStrategy.SnakeCase
        ignoreUnknownKeys = true
    }

    @JvmField
    val tag = "RequestHandler"

    /**
     * A getter rather than a stored map, so each call picks up the config's current user agent and
     * language.
     */
    private val defaultHeaders
        get() = mapOf(
            HeaderParameter.USER_AGENT to userAgent,
            HeaderParameter.APP_TYPE to appType,
            HeaderParameter.PARTNER to partnerCode,
            HeaderParameter.LANGUAGE to language.header,
        )

    private val defaultParams
        get() = mapOf(
            QueryParameter.APP_TYPE to appType,
        )

    val deviceType: String get() = shieldConfig.deviceType

    /**
     * Runs after the property initializers above, so commonJson and tag are already set when
     * setupClient uses them.
     */
    init {
        setupClient()
    }

    private suspend fun requestWithTimeout(requestData: RequestData): HttpResponse {
        Logger.debug(tag = tag, method = "requestWithTimeout")
        // If the limit passes, withTimeout throws TimeoutCancellationException, which request
        // turns into a 408 response with an empty body.
        return withTimeout(requestTimeout) {
            client.request {
                url(requestData.url)
                requestData.params.forEach { (key, value) -> parameter(key.key, value) }
                method = requestData.method
                headers {
                    requestData.headers.forEach { (key, value) -> append(key.str, value) }
                }
                contentType(ContentType.Application.Json)
                setBody(requestData.body)
            }
        }
    }

    private suspend fun handleExceptionAndTryGetResponse(e: Throwable?): ResponseData? {
        Logger.debug(tag, "handleExceptionAndTryGetResponse", "Exception = '$e'")
        // A timeout becomes 408, and a ResponseException keeps the server's status and body for
        // error decoding. Anything else yields null, which decodeOptionalResponse reports as
        // INTERNAL.
        when (e) {
            is TimeoutCancellationException -> {
                Logger.error(
                    tag = tag, method = "handleExceptionAndTryGetResponse",
                    msg = "Timed out '$requestTimeout' ms"
                )
                return ResponseData(HttpStatusCode.RequestTimeout.value, "")
            }

            is ResponseException -> {
                Logger.error(
                    tag = tag,
                    method = "handleExceptionAndTryGetResponse",
                    msg = "Failed with ${e.response.status} status"
                )
                return ResponseData(e.response.status.value, e.response.bodyAsText())
            }

            else -> {
                Logger.error(
                    tag = tag,
                    method = "handleExceptionAndTryGetResponse",
                    msg = "Unknown exception: '$e'"
                )
            }
        }
        return null
    }

    private fun setupClient(): HttpClient {
        Logger.debug(tag, "setupClient")
        // config returns a new client built on the existing one, so the field is reassigned to
        // keep the plugins.
        client = client.config {
            install(ContentNegotiation) {
                json(json = commonJson)
            }
            install(Logging) {
                logger = object : KtorLogger {
                    override fun log(message: String) {
                        Logger.debug(msg = message, tag = tag, method = "[Ktor]")
                    }
                }
                // Wire logging of requests and responses is only enabled when the build flag turns
                // the logger on.
                level = if (BuildKonfig.useLogger) LogLevel.ALL else LogLevel.NONE
            }
        }
        Logger.debug(tag = tag, method = "setupClient", msg = "HttpClient configured: '$client'")
        return client
    }

    fun getUrlFor(path: ShieldPath): String =
        shieldConfig.serverAddress.urlWithPath(path)

    /**
     * 200 decodes the body as T, and 204 is accepted only when T can hold EmptyContent. Every
     * other code, including ones fromValue does not know, is parsed as a DrmErrorList. For
     * example, the 408 made on timeout has an empty body, so that parse throws and the caller's
     * catch returns NO_SHIELD.
     */
    private inline fun <reified T> tryDecodeResponse(response: ResponseData): Pair<T?, ShieldMessage?> =
        when (HttpStatusCode.fromValue(response.code)) {
            HttpStatusCode.OK -> {
                when {
                    // True when T is EmptyContent or a supertype such as Any, which is how callers
                    // ask for no body to be decoded.
                    EmptyContent is T -> Pair(EmptyContent as T, null)
                    else -> Pair(commonJson.decodeFromString<T>(response.body), null)
                }
            }
            HttpStatusCode.NoContent -> when {
                EmptyContent is T -> Pair(EmptyContent as T, null)
                else -> Pair(null, ShieldMessage[ShieldError.NO_SHIELD])
            }
            else -> {
                Logger.error(
                    tag = tag,
                    method = "tryDecodeResponse",
                    msg = "Not OK, trying to parse error json"
                )
                Pair(null, commonJson.decodeFromString<DrmErrorList>(response.body).getShieldMessage())
            }
        }

    inline fun <reified T : Any> decodeOptionalResponse(
        response: ResponseData?,
    ): Pair<T?, ShieldMessage?> {
        Logger.debug(tag = tag, method = "decodeOptionalResponse", msg = "response = '$response'")
        return try {
            when {
                // T? is passed so a decoded JSON null can be returned instead of failing the
                // non-null type.
                response != null -> tryDecodeResponse<T?>(response)
                else -> {
                    Logger.error(
                        tag = tag,
                        method = "decodeOptionalResponse",
                        msg = "No response data"
                    )
                    Pair(null, ShieldMessage[ShieldError.INTERNAL])
                }
            }
        } catch (e: Throwable) {
            Logger.error(
                tag = tag,
                method = "decodeOptionalResponse",
                msg = "Decoding exception: '$e'"
            )
            Pair(null, ShieldMessage[ShieldError.NO_SHIELD])
        }
    }

    /**
     * With map +, later maps win on equal keys: additional entries override the defaults, and the
     * new correlation id overrides any supplied one. Passing params or headers explicitly drops
     * the defaults entirely.
     */
    fun fillRequest(
        uri: ShieldPath,
        body: Any = EmptyContent,
        params: Map<QueryParameter, String> = defaultParams,
        headers: Map<HeaderParameter, String> = defaultHeaders,
        additionalParameters: Map<QueryParameter, String> = mapOf(),
        additionalHeaders: Map<HeaderParameter, String> = mapOf(),
    ) =
        RequestData.createFrom(
            domain = shieldConfig.serverAddress,
            uri = uri,
            body = body,
            params = params + additionalParameters,
            headers = headers + additionalHeaders + mapOf(
                HeaderParameter.CORRELATION_ID to generateUUID().lowercase()
            )
        )

    /**
     * Returns at once; completion runs later on an IO dispatcher thread, not on the caller's
     * thread, and gets null if the call failed without a usable response.
     */
    fun request(requestData: RequestData, completion: (ResponseData?) -> Unit) {
        Logger.debug(tag = tag, method = "request", msg = "requestData = '$requestData'")
        try {
            GlobalScope.launch(Dispatchers.IO) {
                val response: ResponseData? = try {
                    // The body text is read inside the try so that read errors also go through the
                    // exception mapping.
                    requestWithTimeout(requestData).run { ResponseData(status.value, bodyAsText()) }
                } catch (e: Throwable) {
                    handleExceptionAndTryGetResponse(e)
                }
                completion(response)
            }
        } catch (e: Throwable) {
            Logger.error(tag = tag, method = "request", msg = "Coroutine exception: '$e'")
            completion(null)
        }
    }

    val partnerCode: String get() = shieldConfig.partnerCode
    val userAgent: String get() = shieldConfig.userAgent
    val language: Language get() = shieldConfig.language
    val appType: String get() = shieldConfig.appType

    /**
     * Writes into the shared config, so it affects every later defaultHeaders read and anything
     * else holding that config.
     */
    fun setUserAgent(value: String) {
        shieldConfig.userAgent = value
    }

    fun setLanguage(value: Language) {
        shieldConfig.language = value
    }
}
