/*
 * Turns a raw HTTP error body and status into an InAppError for the InAppErrorFactory contract.
 * The body is decoded first as ErrorResponse and then as TariffPayError, and the first format that
 * decodes wins. mapAnyError then picks the mapping from the decoded type. If neither format
 * decodes, the result is null.
 */
package app.errors

import app.result.Result
import app.result.getOrNull
import com.zenrorio.kotlinutil.model.AppException.InAppError
import com.zenrorio.kotlinutil.model.InAppErrorFactory
import com.zenrorio.pay.tariff.model.TariffPayError
import com.zenrorio.user.myfilms.models.ErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

class ErrorMapper(
    private val json: Json
) : InAppErrorFactory {

    override fun createError(rawError: String, httpCode: Int, reason: String): InAppError? {
        return parseRawError(rawError, httpCode, reason)
    }

    private fun parseRawError(rawError: String?, httpCode: Int, reason: String): InAppError? {
        // Try the MDS error format first, then fall back to the tariff payment error format
        val errorResponse = (try {
            // A null body is decoded as an empty string, which fails to decode, so the parser
            // moves on to the next format.
            Result.Success(json.decodeFromString(ErrorResponse.serializer(), rawError.orEmpty()))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it keeps propagating; any other decode failure only
            // means "not this format".
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }).getOrNull()
            ?: (try {
                Result.Success(json.decodeFromString(TariffPayError.serializer(), rawError.orEmpty()))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }).getOrNull()

        return errorResponse?.let { mapAnyError(it,
            httpCode,
            reason
        ) }
    }

    private fun mapErrorResponse(
        errorResponse: ErrorResponse,
        httpCode: Int,
        reason: String
    ): InAppError? {
        // Only the first error is used, and an empty list gives null. The code comes from status,
        // or from httpCode when status is missing or not numeric. For example, status "404" gives
        // a ClientError 404 that carries errorCode. A null status with httpCode 503 gives a
        // ServerError. A code such as 302 gives null.
        return errorResponse.errors.firstOrNull()?.let { mdsError ->
            val code = mdsError.status?.toIntOrNull() ?: httpCode

            when (code) {
                in 400..499 -> InAppError.ClientError(
                    code = code,
                    message = mdsError.detail,
                    reason = reason,
                    errorCode = mdsError.code
                )
                in 500..599 -> InAppError.ServerError(
                    code = code,
                    message = mdsError.detail,
                    reason = reason
                )
                else -> null
            }
        }
    }

    private fun mapAnyError(
        error: Any,
        httpCode: Int,
        reason: String
    ): InAppError? {
        // A TariffPayError always becomes a ClientError that takes its code from the body and
        // ignores httpCode.
        return when (error) {
            is ErrorResponse -> mapErrorResponse(error, httpCode, reason)
            is TariffPayError -> InAppError.ClientError(
                code = error.code,
                message = error.message,
                reason = reason
            )

            else -> null
        }
    }
}
