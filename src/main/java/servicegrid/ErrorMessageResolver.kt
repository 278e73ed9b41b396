/*
 * Turns a throwable into user-facing text through one static helper. Connection exceptions map to
 * fixed string resources, while server, client and meta errors show their own trimmed message.
 */
package servicegrid

import com.zenrorio.R
import androidx.annotation.StringRes
import app.common.android.ResourceHelper
import com.zenrorio.exceptions.MetaException
import com.zenrorio.kotlinutil.model.AppException

abstract class ErrorMessageResolver {

    companion object {
        @JvmStatic
        fun resolveMessage(
            throwable: Throwable,
            resourcesProvider: ResourceHelper,
            @StringRes messageResId: Int
        ): String {
            // The caller's messageResId is used only for the no-MDS connection case. Any throwable
            // type not listed here gets the unknown-error text.
            return when (throwable) {
                is AppException.InternetServerException.NoInternetConnectionException -> resourcesProvider.getStringValue(
                    R.string.no_internet_connection
                )
                is AppException.InternetServerException.NoMdsConnectionException -> resourcesProvider.getStringValue(messageResId)
                is AppException.InAppError.ServerError, is AppException.InAppError.ClientError, is MetaException.OtherMetaException -> {
                    // A null, empty or whitespace-only message falls back to the unknown-error
                    // string; for example "  Bad token " becomes "Bad token".
                    throwable.message?.trim()
                        ?.takeIf(String::isNotEmpty)
                        ?: resourcesProvider.getStringValue(
                            R.string.text_error_unknown
                        )
                }
                else -> resourcesProvider.getStringValue(R.string.text_error_unknown)
            }
        }
    }
}
