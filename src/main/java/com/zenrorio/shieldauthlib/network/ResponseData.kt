/*
 * Holds an HTTP response's status code and its body read as text.
 */
package com.zenrorio.shieldauthlib.network

internal data class ResponseData(val code: Int, val body: String)
