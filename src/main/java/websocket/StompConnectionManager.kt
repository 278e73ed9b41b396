package websocket

import connection.ConnectionState
import kotlin.random.Random
import kotlinx.serialization.json.Json
import app.stomp.MessageMapper
import app.stomp.StompFrameHandler
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import socket.SocketConfig
import com.zenrorio.tvod.stomp.StompConfig
import stomp.StompEventListener

/**
 * One listener is shared by every socket this manager opens.
 */
internal class StompConnectionManager(
    private val wsStompMapper: StompFrameHandler,
    private val okHttpProvider: ClientProvider,
    messageMapper: MessageMapper,
    listener: StompEventListener,
    json: Json
) {
    private var counter = 0

    private val alphabet = ('a'..'z') + ('0'..'9')

    private lateinit var webSocket: WebSocket

    private val listener: ConnectionStrategy =
        StompWebSocketListener(wsStompMapper, listener, messageMapper, json)

    private fun connectIfNeeded(socketConfig: SocketConfig): WebSocket {
        // The listener starts DISCONNECTED, so the first call always creates a socket and sets the
        // lateinit field.
        val value = if (listener.state == ConnectionState.DISCONNECTED) {
            createWebSocket(socketConfig).also { webSocket = it }
        } else {
            webSocket
        }
        return value
    }

    private fun generateSessionId(): String {
        // Eight picks from 36 symbols, e.g. "k3x9a0qz".
        return (0 until 8).map { Random.nextInt(0, alphabet.size) }
            .map(alphabet::get)
            .joinToString(separator = "")
    }

    private fun createWebSocket(socketConfig: SocketConfig): WebSocket {
        val token = "?access_token=${socketConfig.accessToken}"
        var url = socketConfig.baseUrl + socketConfig.path
        // nextInt(999) yields 0 to 998.
        val group = Random.nextInt(999)
        val chanel = generateSessionId()
        // e.g. base+path + "/417/k3x9a0qz/websocket?access_token=..."
        url = "$url/$group/$chanel/websocket".plus(token)
        val request = Request.Builder()
            .url(url)
            .header("InitiatorSystem", socketConfig.initiatorSystem)
            .build()
        val client = okHttpProvider.client
        // The cast holds because StompWebSocketListener extends WebSocketListener.
        return client.newWebSocket(request, listener as WebSocketListener)
    }

    fun disconnect() {
        listener.disconnect()
    }

    fun sendMessage(
        stompConfig: StompConfig,
        socketConfig: SocketConfig,
        contentName: String,
        flag: Boolean
    ) {
        val webSocket = connectIfNeeded(socketConfig)
        // Ids count up from 0 per call. The id is set before write so write and the sent order use
        // the same value.
        stompConfig.sendOrder.messageId = counter++
        wsStompMapper.write(stompConfig.sendOrder.messageId, contentName, flag)
        // The listener decides whether to start a handshake, send now, or wait.
        listener.connect(webSocket, stompConfig)
    }
}
