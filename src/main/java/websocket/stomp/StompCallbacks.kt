package websocket.stomp

import connection.ConnectionState

/** One STOMP session over a socket: its state, the frames it sends and how it ends. */
interface StompCallbacks {
    var currentState: ConnectionState

    fun connect()

    fun onConnected()

    fun onClosed(code: Int, text: String)

    fun close(code: Int = 1000, text: String = "") = onClosed(code, text)

    fun disconnect()

    fun sendMessage(destination: String, payload: String)

    fun subscribe(id: String, destination: String)
}
