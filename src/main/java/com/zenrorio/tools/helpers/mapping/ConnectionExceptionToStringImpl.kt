/*
 * Turns a throwable into a user-facing message. mapError picks a localized string for the two
 * connection singletons, the exception's own message for server, client, HTTP and unmapped app
 * errors, and null for anything else. The three public map overloads differ only in the fallback
 * used when that result is null or empty: the general error string, a given resource id, or a
 * given literal.
 */
package com.zenrorio.tools.helpers.mapping

import com.zenrorio.R
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.watch.mapper.ConnectionExceptionToString

class ConnectionExceptionToStringImpl(
    private val resourcesProvider: ResourcesProvider
) : ConnectionExceptionToString {

    override fun map(value: Throwable): String {
        return map(value, resourcesProvider.getString(R.string.msg_general_error))
    }

    override fun map(throwable: Throwable, defResValue: Int): String {
        val error = mapError(throwable)
        return when {
            error.isNullOrEmpty() -> {
                resourcesProvider.getString(defResValue)
            }
            else -> {
                error
            }
        }
    }

    override fun map(throwable: Throwable, defValue: String): String {
        val error = mapError(throwable)
        return when {
            error.isNullOrEmpty() -> {
                defValue
            }
            else -> {
                error.orEmpty()
            }
        }
    }

    /**
     * Connection cases match by equality against singleton objects, the rest by type; a matching
     * type with a null message still returns null, so the caller's fallback applies.
     */
    private fun mapError(value: Throwable): String? {
        return when (value) {
            AppException.InternetServerException.NoInternetConnectionException -> {
                resourcesProvider.getString(R.string.msg_err_nogsop)
            }
            AppException.InternetServerException.NoMdsConnectionException -> {
                resourcesProvider.getString(R.string.err_mds_unavailable)
            }
            is AppException.InAppError.ServerError,
            is AppException.InAppError.ClientError,
            is AppException.InAppError.HttpException,
            is AppException.NotMappedException -> {
                value.message
            }
            else -> {
                null
            }
        }
    }
}
