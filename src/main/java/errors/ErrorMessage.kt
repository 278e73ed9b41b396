/*
 * Holds an error's optional cause, string resource id, text and code, with a restriction type that
 * defaults to UNKNOWN.
 */
package errors

import app.tv.types.ContentRestriction

data class ErrorMessage(
    val cause: Throwable? = null,
    val resId: Int? = null,
    val text: String? = null,
    val errorCode: Int? = null,
    val errorType: ContentRestriction = ContentRestriction.UNKNOWN
)
