/*
 * Checks each response status and throws for client and server errors, preferring a structured
 * error built from the body by InAppErrorFactory and falling back to a generic HttpException.
 * These errors escape ResultInterceptor.intercept directly, since only chain.proceed sits inside
 * its try block; network throwables are only logged and returned as errors.
 */
package app.network.interceptor

import android.util.Log
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.InAppErrorFactory
import okhttp3.Response

/**
 * Inspect response. Analyze [Response] code
 * and throw error [AppException.InAppError] if error code occurs.
 */
internal class HttpErrorInterceptor(
    private val errorMapper: InAppErrorFactory,
    private val ignoredErrorCodes: List<Int> = emptyList(),
) : ResultInterceptor() {

    companion object {
        private val TAG = HttpErrorInterceptor::class.java.simpleName
    }

    override fun mapResponse(response: Response): Outcome.Success {
        val responseCode = response.code
        // With an empty ignore list a 404 throws, while a 304, or a 404 listed in
        // ignoredErrorCodes, returns the response as is.
        if (responseCode in 400..599 && !ignoredErrorCodes.contains(responseCode)) {
            val requestUrl = response.request.url.toString()
            Log.d(TAG, "Request url -> $requestUrl")
            Log.d(TAG, "CODE -> ${response.code}")
            throwHttpError(response, requestUrl)
        }
        return Outcome.Success(response)
    }

    override fun mapThrowable(throwable: Throwable): Outcome {
        Log.w(TAG, "Exception -> $throwable")
        return Outcome.Error(
            throwable
        )
    }

    private fun throwHttpError(response: Response, url: String): Nothing {

        val inAppError = findError(response, url)

        if (inAppError != null) {
            Log.i(TAG, "Received  InAppException $inAppError")
            // case if middleware send us error
            // in specific format
            throw inAppError
        }

        throw AppException.InAppError.HttpException(
            code = response.code,
            message = response.message,
            reason = url
        )
    }

    private fun findError(response: Response, url: String): AppException.InAppError? {
        // string() consumes the body, so it is read only on this throwing path; a missing body is
        // given to the factory as empty text.
        val body = response.body?.string()
        return errorMapper.createError(body ?: "", response.code, url)
    }
}
