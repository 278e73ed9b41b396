/*
 * Single-method interface mapping a raw error, response code and reason to an in-app error, or to
 * null.
 */
package com.zenrorio.kotlinutil.model

fun interface ErrorMapper {
    fun invoke(rawError: String, responseCode: Int, reason: String): AppException.InAppError?
}
