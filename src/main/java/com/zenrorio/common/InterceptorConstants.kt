/*
 * Defines two header name constants for connection and read timeouts.
 */
package com.zenrorio.common

object InterceptorConstants {
    const val CONNECTION_TIMEOUT_HEADER: String = "GS_CONNECTION_TIMEOUT"
    const val READ_TIMEOUT_HEADER: String = "GS_READ_TIMEOUT"
}
