/*
 * Holds the HTTP status code and body text passed to request callbacks.
 */
package com.zenrorio.mobilecmlib.network

data class ResponseData(
    val code: Int,
    val body: String
)
