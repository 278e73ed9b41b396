/*
 * Shared HTTP header name and connection timeout in milliseconds.
 */
package com.zenrorio.tools.helpers.util

object HttpConstants {
    const val HEADER_USER_AGENT = "User-Agent"
    const val CONNECTION_TIMEOUT = 60000L
}
