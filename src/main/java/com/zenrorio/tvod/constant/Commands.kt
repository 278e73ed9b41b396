/*
 * STOMP command names: MESSAGE, ERROR and CONNECTED are the frames the bridge mapper routes, and
 * UNKNOWN is the parser's fallback.
 */
package com.zenrorio.tvod.constant

object Commands {
    const val MESSAGE = "MESSAGE"
    const val ERROR = "ERROR"
    const val CONNECTED = "CONNECTED"

    const val CONNECT = "CONNECT"
    const val SUBSCRIBE = "SUBSCRIBE"
    const val SEND = "SEND"
    const val DISCONNECT = "DISCONNECT"
    const val UNSUBSCRIBE = "UNSUBSCRIBE"
    const val UNKNOWN = "UNKNOWN"
}
