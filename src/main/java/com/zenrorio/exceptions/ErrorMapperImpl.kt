/*
 * Turns a raw error body into an InAppError. It first decodes the text as an ErrorResponse and,
 * only if that yields nothing, as a TariffPayError, then maps whichever decoded. Coroutine
 * cancellation is rethrown, but any other decoding failure just moves on to the next format. The
 * result is null when neither format decodes or when the chosen status code falls outside the 4xx
 * and 5xx ranges.
 */
package com.zenrorio.exceptions

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException.InAppError
import com.zenrorio.kotlinutil.model.ErrorMapper
import com.zenrorio.pay.tariff.model.TariffPayError
import com.zenrorio.user.myfilms.models.ErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

class ErrorMapperImpl(
    private val json: Json
) : ErrorMapper {

    /**
     * Delegates to the String extension, passing the HTTP response code as the fallback status and
     * the reason through unchanged.
     */
    override fun invoke(rawError: String, responseCode: Int, reason: String): InAppError? {
        return rawError.mapResponseError(responseCode, reason)
    }

    private fun String?.mapResponseError(responseCode: Int, reason: String): InAppError? {
        // Cancellation is rethrown; any other decoding failure yields null
        val errorResponseResult: CoroutineResult<ErrorResponse> = try {
            CoroutineResult.Success(json.decodeFromString(ErrorResponse.serializer(), this@mapResponseError.orEmpty()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // The tariff format is tried only when the ErrorResponse decode produced no value, so text
        // matching both formats is always treated as an ErrorResponse.
        val errorResponse: Any? = errorResponseResult.getOrNull() ?: run {
            val tariffErrorResult: CoroutineResult<TariffPayError> = try {
                CoroutineResult.Success(json.decodeFromString(TariffPayError.serializer(), this@mapResponseError.orEmpty()))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            tariffErrorResult.getOrNull()
        }

        // A TariffPayError always becomes a ClientError carrying its own code, whatever the HTTP
        // response code was.
        return when (errorResponse) {
            is ErrorResponse -> errorResponse.mapResponseError(responseCode, reason)
            is TariffPayError -> InAppError.ClientError(errorResponse.code, errorResponse.message, reason)
            else -> null
        }
    }

    /**
     * Only the first entry of errors is used, and an empty list gives null. Its status string wins
     * over the HTTP code when it parses as an Int. For example, status "404" gives ClientError
     * 404, a non-numeric status with response code 503 gives ServerError 503, and a resolved 302
     * gives null.
     */
    private fun ErrorResponse.mapResponseError(responseCode: Int, reason: String): InAppError? {
        val item = errors.firstOrNull() ?: return null
        val code = item.status?.toIntOrNull() ?: responseCode
        return when (code) {
            in 400..<500 -> InAppError.ClientError(code, item.detail, reason)
            in 500..<600 -> InAppError.ServerError(code, item.detail, reason)
            else -> null
        }
    }
}
