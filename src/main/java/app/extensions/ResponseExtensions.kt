package app.extensions

import app.R
import app.common.android.ResourceHelper
import retrofit2.Response

/**
 * Unwraps a [Response] into its body, throwing [MessageException] on an
 * unsuccessful response (401 → a dedicated authorisation message).
 */
fun <T> Response<T>.getBodyOrThrow(resourcesProvider: ResourceHelper): T =
    if (isSuccessful) {
        // A successful response with no body returns null typed as T.
        body() as T
    } else {
        // Only 401 gets the authorisation message. Every other failing code gets the generic
        // backend message.
        val message =
            if (code() == HTTP_UNAUTHORIZED) {
                resourcesProvider.getStringValue(R.string.authorisation_error_message)
            } else {
                resourcesProvider.getStringValue(R.string.backend_error_message)
            }
        throw MessageException(message)
    }

private const val HTTP_UNAUTHORIZED = 401
