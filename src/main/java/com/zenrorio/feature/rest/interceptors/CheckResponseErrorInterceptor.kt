/*
 * Turns any response with a status from 400 to 500 into a thrown AppException built from the first
 * entry of a JSON error body, passes other responses through as Success, and logs transport
 * failures before wrapping them as ConnectionState.Error. onSuccess and onFailure override hooks
 * of BaseErrorHandlerInterceptor.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.rest.ResponseError
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.extensions.logd
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.Response

class CheckResponseErrorInterceptor(
    private val json: Json,
    private val defaultErrorMessage: String,
) : BaseErrorHandlerInterceptor() {

    private fun foldError(response: Response): Nothing {
        // A missing or undecodable body, or an empty errors list, gives NotMappedException instead
        // of HttpException.
        val error = tryGetError(response) ?: run {
            logd("Error message wasn't received", TAG)
            throw AppException.NotMappedException()
        }
        logd("Received error message -> \"${error.detail}\"", TAG)
        logd("Status ${error.status}, code \"${error.code}\" in \"${error.source?.pointer}\"", TAG)

        // A null or blank detail such as "  " falls back to defaultErrorMessage.
        val message = error.detail.takeIf { !it.isNullOrBlank() } ?: defaultErrorMessage
        throw AppException.InAppError.HttpException(
            response.code,
            message,
            response.message,
        )
    }

    private fun tryGetError(response: Response): ResponseError? = kotlin.runCatching {
        // string() consumes the body; the response is never returned after this because foldError
        // always throws.
        val body = response.body?.string().orEmpty()
        json
            .decodeFromString<ResponseError.Body>(body)
            .errors
            .firstOrNull()
    }.getOrNull()

    override fun onFailure(throwable: Throwable): ConnectionState<Response> {
        logd("Exception -> $throwable", TAG)
        return ConnectionState.Error(throwable)
    }

    override fun onSuccess(response: Response): ConnectionState.Success<Response> {
        // The range is inclusive, so 404 and 500 throw while 503 returns Success.
        if (response.code !in 400..500) return ConnectionState.Success(response)
        logd("Request url -> ${response.request.url}", TAG)
        logd("CODE -> ${response.code}", TAG)
        foldError(response)
    }

    companion object {
        private const val TAG = "CheckResponseErrorInterceptor"
    }
}
