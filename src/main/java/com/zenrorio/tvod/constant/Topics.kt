/*
 * Destination path prefixes, one for listening and one for sending.
 */
package com.zenrorio.tvod.constant

object Topics {
    const val LISTEN_TOPIC = "/topic/payments/"
    const val SEND_TOPIC = "/app/tricolor-websocket/"
}
