/*
 * Holds an HTTP status code and the response body as text.
 */
package com.zenrorio.shieldauthlib

data class ResponseData(
    val code: Int,
    val body: String,
)
