/*
 * Classifies a Throwable as a ClientError with code 1101 or 1102, or with code 1103.
 */
package parentalcontrol

import com.zenrorio.kotlinutil.model.AppException

fun Throwable.isRetryableClientError() =
    this is AppException.InAppError.ClientError &&
            (errorCode == "1102" || errorCode == "1101")

fun Throwable.isClientErrorCode1103() =
    this is AppException.InAppError.ClientError &&
            errorCode == "1103"
