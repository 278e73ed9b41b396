/*
 * Turns an error into a message for the user. No-internet and no-MDS connection errors get fixed
 * strings, with the no-MDS text chosen by the caller. Server, client and meta errors show their
 * own trimmed message. Anything else, or a null or blank message, falls back to the generic
 * unexpected-error string.
 */
package com.zenrorio.feature.services

import androidx.annotation.StringRes
import com.zenrorio.R
import com.zenrorio.exceptions.MetaException
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider

fun mapThrowableToErrorMessage(throwable: Throwable, resourcesProvider: ResourcesProvider, @StringRes noMDSStringId: Int): String {
    fun unexpectedError() = resourcesProvider.getString(R.string.unexpected_error)

    return when (throwable) {
        is AppException.InternetServerException.NoInternetConnectionException ->
            resourcesProvider.getString(R.string.msg_err_nointernet)
        is AppException.InternetServerException.NoMdsConnectionException ->
            resourcesProvider.getString(noMDSStringId)
        is AppException.InAppError.ServerError,
        is AppException.InAppError.ClientError,
        is MetaException.OtherMetaException ->
            throwable.message?.trim().orEmpty().ifBlank { unexpectedError() }
        else -> unexpectedError()
    }
}
