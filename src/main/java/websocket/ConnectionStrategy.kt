package websocket

import connection.ConnectionState
import okhttp3.WebSocket
import websocket.stomp.StompSubscription

/** The socket's side of a STOMP connection: its transport state, starting a session with an order, sending and ending. */
internal interface ConnectionStrategy {
    var state: ConnectionState

    fun connect(webSocket: WebSocket, stompConfig: StompSubscription)

    fun disconnect()

    fun sendTopicMessage(topic: String, srcJson: String)

    fun subscribeTopic(topicId: String, destination: String)
}
