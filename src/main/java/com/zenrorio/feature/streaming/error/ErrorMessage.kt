/*
 * Error payload with optional cause, resource id, text and code; its type defaults to UNKNOWN.
 */
package com.zenrorio.feature.streaming.error

import com.zenrorio.proto.ErrorType

data class ErrorMessage(
    val cause: Throwable? = null,
    val resId: Int? = null,
    val text: String? = null,
    val errorCode: Int? = null,
    val errorType: ErrorType = ErrorType.UNKNOWN
)
