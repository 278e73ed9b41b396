/*
 * Builds STOMP frames as StompMessage objects, turns them into text with MessageMapper and sends
 * each over an OkHttp WebSocket. connect only sends the CONNECT frame; currentState moves to
 * CONNECTED only when onConnected is called, and to COMPLETED after onClosed. None of the send
 * methods check currentState first.
 */
package websocket.stomp

import app.stomp.MessageMapper
import codec.Base64Encoder
import connection.ConnectionState
import okhttp3.WebSocket
import stomp.StompMessage

class StompClient(
    private val webSocket: WebSocket,
    private val messageMapper: MessageMapper
) : StompCallbacks {

    override var currentState: ConnectionState = ConnectionState.DISCONNECTED

    private fun sendFrame(frame: String) {
        val message = "${
            org.threeten.bp.format.DateTimeFormatter.ofPattern("HH:mm:ss").format(org.threeten.bp.LocalDateTime.now())
        } WebSocket <-- $frame"
        webSocket.send(frame)
    }

    override fun connect() {
        // Offers STOMP versions 1.1 and 1.0 and asks for heart-beats every 10000 ms in each
        // direction.
        val headerValues = mutableMapOf(
            "accept-version" to "1.1,1.0",
            "heart-beat" to "10000,10000"
        )

        val stompMessage = StompMessage("CONNECT", headerValues)
        sendFrame(messageMapper.map(stompMessage))
    }

    override fun onConnected() {
        currentState = ConnectionState.CONNECTED
    }

    override fun onClosed(code: Int, text: String) {
        disconnect()
        currentState = ConnectionState.COMPLETED
    }

    override fun sendMessage(destination: String, payload: String) {
        val headerValues = mutableMapOf(
            "destination" to destination,
            "content-length" to payload.toByteArray(Charsets.UTF_8).size.toString()
        )

        // The frame body is the payload passed through Base64Encoder.
        val stompMessage = StompMessage("SEND", headerValues, Base64Encoder.encode(payload))
        sendFrame(messageMapper.map(stompMessage))
    }

    override fun subscribe(id: String, destination: String) {
        // In STOMP 1.1 the id names this subscription and comes back in the subscription header of
        // matching MESSAGE frames.
        val headerValues = mutableMapOf(
            "id" to id,
            "destination" to destination
        )

        val stompMessage = StompMessage("SUBSCRIBE", headerValues)
        sendFrame(messageMapper.map(stompMessage))
    }

    override fun disconnect() {
        val stompMessage = StompMessage("DISCONNECT")
        sendFrame(messageMapper.map(stompMessage))
    }

    companion object {
        private val TAG = StompClient::class.java.simpleName
    }
}
