/*
 * Maps throwables to user-facing text. extractMessage maps the two connection exceptions to
 * resource strings, passes through the message of several AppException kinds, and returns null for
 * anything else. The public methods substitute a fallback whenever that result is null or empty: a
 * caller-given resource id, the unknown-error string, or a caller-given string.
 */
package app.playback

import com.zenrorio.R
import app.common.android.ResourceHelper
import com.zenrorio.kotlinutil.model.AppException
import errors.ConnectionErrorMessageProvider

class ErrorMessageProvider(private val resourcesProvider: ResourceHelper) : ConnectionErrorMessageProvider {
    private fun extractMessage(e: Throwable): String? {
        // A non-AppException casts to null and reaches the else branch. The first two branches
        // match by equality against those exact objects.
        when (e as? AppException) {
            AppException.InternetServerException.NoInternetConnectionException -> {
                return resourcesProvider.getStringValue(R.string.err_no_internet_connection)
            }

            AppException.InternetServerException.NoMdsConnectionException -> {
                return resourcesProvider.getStringValue(R.string.err_service_unavailable)
            }

            is AppException.InAppError.ServerError,
            is AppException.InAppError.ClientError,
            is AppException.InAppError.HttpException,
            is AppException.NotMappedException -> {
                // This message may itself be null or empty, and callers then use their fallback.
                return e.message
            }

            else -> return null
        }
    }

    override fun getErrorMessageOrDefault(throwable: Throwable, defaultError: Int): String {
        val message = extractMessage(throwable)
        if (message.isNullOrEmpty()) {
            return resourcesProvider.getStringValue(defaultError)
        }
        return message
    }

    /**
     * Uses the unknown-error resource as the fallback text.
     */
    override fun getErrorMessage(value: Throwable): String =
        getErrorMessageOr(value, resourcesProvider.getStringValue(R.string.err_unknown_error))

    /**
     * @param defValue message without any predefined strings, that will shown by this function automatically
     * Use [getErrorMessage] if few sending translated string
     */
    fun getErrorMessageOr(throwable: Throwable, defValue: String): String {
        val error = extractMessage(throwable)
        // An empty message is treated like a missing one, so defValue is returned.
        return error.takeIf { !it.isNullOrEmpty() } ?: defValue
    }
}
