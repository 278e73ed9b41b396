/*
 * Sorts failures into a sealed IOException hierarchy, so a when over AppException can cover every
 * case. The cases are connectivity errors, wrapped unmapped or DRM throwables, and in-app server,
 * client and HTTP errors. The two wrapper classes report the wrapped throwable's message instead
 * of a constructor message.
 */
package com.zenrorio.kotlinutil.model

import java.io.IOException

sealed class AppException(message: String? = null) : IOException(message) {

    sealed class InternetServerException : AppException()
    {
        object NoInternetConnectionException : InternetServerException()
        object NoMdsConnectionException : InternetServerException()
    }

    class NotMappedException(
        val throwable: Throwable? = null,
        private val reason: String? = null
    ) : AppException() {
        /**
         * The message comes only from the wrapped throwable, and reason feeds neither message nor
         * toString.
         */
        override val message: String? = throwable?.message

        /**
         * A throwable with an empty message falls to the second branch, giving "exception is: "
         * plus its toString, while a null throwable gives the last text.
         */
        override fun toString(): String =
            throwable?.message?.takeIf { it.isNotEmpty() }
                ?: throwable?.let { "exception is: $it" }
                ?: "throwable is empty"
    }

    class DrmException(
        private val throwable: Throwable? = null,
        private val reason: String? = null
    ) : AppException() {
        override val message: String? = throwable?.message

        override fun toString(): String =
            throwable?.message?.takeIf { it.isNotEmpty() }
                ?: throwable?.let { "exception is: $it" }
                ?: "throwable is empty"
    }

    sealed class InAppError : AppException() {
        data class ServerError(
            private val code: Int,
            override val message: String?,
            private val reason: String?,
        ) : InAppError()

        /**
         * Unlike ServerError and HttpException, code is public here, alongside an optional
         * errorCode.
         */
        data class ClientError(
            val code: Int,
            override val message: String?,
            private val reason: String?,
            val errorCode: String? = null
        ) : InAppError()

        data class HttpException(
            private val code: Int,
            override val message: String?,
            private val reason: String?,
        ) : InAppError()
    }
}
