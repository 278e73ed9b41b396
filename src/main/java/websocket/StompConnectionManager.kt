/*
 * Opens the web socket for STOMP order messages and hands each outgoing order to a single
 * StompWebSocketListener. sendMessage reuses the stored socket unless the listener reports
 * DISCONNECTED. In that case it builds a new URL from a random group number and session id and
 * opens a fresh socket. Each call then stamps the order with the next message id, records it
 * through the frame handler, and passes the socket and subscription to the listener, which either
 * starts the STOMP handshake or sends at once.
 */
package websocket

import connection.ConnectionState
import kotlin.random.Random
import kotlinx.serialization.json.Json
import app.stomp.MessageMapper
import app.stomp.StompFrameHandler
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import websocket.model.EsbConfig
import websocket.stomp.StompSubscription
import websocket.stomp.StompListener

internal class StompConnectionManager(
    private val wsStompMapper: StompFrameHandler,
    private val okHttpProvider: ClientProvider,
    messageMapper: MessageMapper,
    listener: StompListener,
    json: Json
) {
    /**
     * Next message id. It starts at 0 and rises by one on every sendMessage, so the first order
     * gets 0 and the second gets 1.
     */
    private var counter = 0

    private val alphabet = ('a'..'z') + ('0'..'9')

    /**
     * Assigned only by connectIfNeeded. The listener starts DISCONNECTED, so the first sendMessage
     * always creates the socket before it is read.
     */
    private lateinit var webSocket: WebSocket

    private val listener: ConnectionStrategy =
        StompWebSocketListener(wsStompMapper, listener, messageMapper, json)

    private fun connectIfNeeded(socketConfig: EsbConfig): WebSocket {
        val value = if (listener.state == ConnectionState.DISCONNECTED) {
            createWebSocket(socketConfig).also { webSocket = it }
        } else {
            webSocket
        }
        return value
    }

    private fun generateSessionId(): String {
        // Builds eight characters, each drawn from the 36 lower-case letters and digits, for
        // example "k3z09abq".
        return (0 until 8).map { Random.nextInt(0, alphabet.size) }
            .map(alphabet::get)
            .joinToString(separator = "")
    }

    private fun createWebSocket(socketConfig: EsbConfig): WebSocket {
        val token = "?access_token=${socketConfig.drmToken}"
        var url = socketConfig.esbUrl + socketConfig.wsServiceName
        val group = Random.nextInt(999)
        val chanel = generateSessionId()
        // With group 417 and id k3z09abq, the URL becomes esbUrl + wsServiceName +
        // "/417/k3z09abq/websocket?access_token=" + drmToken.
        url = "$url/$group/$chanel/websocket".plus(token)
        val request = Request.Builder()
            .url(url)
            .header("InitiatorSystem", socketConfig.platform)
            .build()
        val client = okHttpProvider.client
        // The cast holds because the listener is a StompWebSocketListener, which extends
        // WebSocketListener.
        return client.newWebSocket(request, listener as WebSocketListener)
    }

    fun disconnect() {
        listener.disconnect()
    }

    fun sendMessage(
        stompConfig: StompSubscription,
        socketConfig: EsbConfig,
        contentName: String,
        flag: Boolean
    ) {
        val webSocket = connectIfNeeded(socketConfig)
        // The id is set on the order before the listener serializes it, so the JSON that is sent
        // carries this id.
        stompConfig.order.messageId = counter++
        wsStompMapper.write(stompConfig.order.messageId, contentName, flag)
        listener.connect(webSocket, stompConfig)
    }
}
