/*
 * Shared contract for socket messages: each exposes only its message type string.
 */
package com.zenrorio.walle.socket

interface SocketMessage {
    val messageType: String
}
