/*
 * Adds headers to each outgoing request and then passes it on. First comes the configured
 * user-agent header, then the DRM headers for the current authorization state, then the token
 * header when a token is available. The three steps share one request builder, and each step
 * returns it for the next one. The provider values are read anew on every request.
 */
package com.zenrorio.feature.rest.statistic

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.util.concurrent.CancellationException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Интерсептор, обеспечивающий автоматическое добавление требуемых
 * заголовков к исходящим запросам.
 *
 * @param userAgent User-Agent для передачи в выходящем Интернет-запросе
 */
open class HeadersInterceptor(
    private val headerUserAgent: String,
    private val userAgent: String,
    private val authStateProvider: AuthStateProvider,
    private val headerProvider: HeaderProvider
    ) : Interceptor {

    /**
     * The user agent is set with header, which replaces any existing value under that name. The
     * DRM and token headers use addHeader, which appends, so a name already on the request ends up
     * with two values.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            addTokenHeader(
                addDrmHeaders(
                    addUserAgentHeader(
                        chain.request().newBuilder()
                    )
                )
            ).build()
        )
    }

    private fun addDrmHeaders(builder: Request.Builder): Request.Builder {
        // An empty map adds nothing. Each pair is appended even if its name repeats.
        val drmHeaders = headerProvider.getDrmHeaders(authStateProvider.isAuthorized)
        for ((name, value) in drmHeaders) {
            builder.addHeader(name, value)
        }
        return builder
    }

    private fun addTokenHeader(builder: Request.Builder): Request.Builder {
        // Cancellation is rethrown, any other failure skips the header
        val result: CoroutineResult<String?> = try {
            CoroutineResult.Success(authStateProvider.token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        result.getOrNull()?.let {tokenString ->
            builder.addHeader(HEADER_TOKEN, tokenString)
        }

        return builder
    }

    /**
     * If the request already carries a header under headerUserAgent, it ends with exactly one
     * value, the configured userAgent.
     */
    private fun addUserAgentHeader(builder: Request.Builder) =
        builder.apply {
            header(headerUserAgent, userAgent)
        }

    private companion object {
        /**
         * Заголовок для передачи аутентификационного токена.
         */
        const val HEADER_TOKEN = "X-DRM-Token"
    }
}
