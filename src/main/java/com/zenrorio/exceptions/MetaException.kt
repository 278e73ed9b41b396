/*
 * Wraps a throwable as an IOException in one of two sealed kinds, reusing the throwable's message.
 */
package com.zenrorio.exceptions

import java.io.IOException

sealed class MetaException(private val throwable: Throwable?) : IOException(throwable?.message) {
    override val message: String? = throwable?.message

    class OtherMetaException(throwable: Throwable) : MetaException(throwable)
    class UnauthorizedMetaException(throwable: Throwable) : MetaException(throwable)

    /**
     * Returns the throwable's message, or if it is null or empty, the throwable itself or a fixed
     * placeholder when absent.
     */
    override fun toString(): String {
        return if (throwable?.message.isNullOrEmpty()) {
            throwable?.let { "exception is: $it" } ?: "throwable is empty"
        } else {
            throwable?.message ?: ""
        }
    }
}
