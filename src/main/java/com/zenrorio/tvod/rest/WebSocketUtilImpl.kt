/*
 * Sends a STOMP order over an OkHttp WebSocket. A new socket is opened only when the bridge
 * reports DISCONNECTED; otherwise the last socket is reused. Each send stamps the order with the
 * next message id and, if a film name is given, records it in the mapper under that id. It then
 * hands the socket and config to the bridge, which also serves as the socket's listener.
 */
package com.zenrorio.tvod.rest

import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompConfig

import kotlinx.serialization.json.Json

import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import kotlin.random.Random

class WebSocketUtilImpl(
    private val wsStompMapper: WsStompBridgeMapper,
    private val okHttpProvider: IOkHttpProvider,
    messageMapper: MessageMapper,
    listener: MessageListener,
    json: Json,
    logger: Logger? = null
) : WebSocketUtil {
    /**
     * A counter shared by all sends on this instance. Post-increment means the first order gets 0
     * and the next gets 1.
     */
    private var messageId: Int = 0

    private val charPool: List<Char> = ('a'..'z') + ('0'..'9')

    private val webSocketStompBridgeImpl: WebSocketStompBridge = WebSocketStompBridgeImpl(wsStompMapper, listener, messageMapper, json, logger)

    /**
     * Set only by innerRunWs, which runs when the bridge reports DISCONNECTED.
     */
    private lateinit var webSocket: WebSocket

    override fun sendMessage(stompConfig: StompConfig, socketConfig: WebSocketConfig, filmName: String?) {
        createWsConnection(socketConfig)
        stompConfig.sendOrder.messageId = messageId++
        if (filmName != null) wsStompMapper.addNaming( stompConfig.sendOrder.messageId to filmName)
        webSocketStompBridgeImpl.connect(webSocket, stompConfig)
    }

    override fun disconnect() {
        webSocketStompBridgeImpl.disconnect()
    }

    // Opens a new socket only when the bridge is disconnected, otherwise reuses the current one
    private fun createWsConnection(socketConfig: WebSocketConfig): WebSocket {
        if (webSocketStompBridgeImpl.getConnectionState() == ConnectionState.DISCONNECTED) {
            webSocket = innerRunWs(socketConfig)
        }
        return webSocket
    }

    /**
     * Eight characters, each drawn uniformly from the 36 lowercase letters and digits.
     */
    private fun getRandomString() = (0..7)
        .map{ Random.nextInt(0, charPool.size) }
        .map(charPool::get)
        .joinToString("")

    private fun innerRunWs(socketConfig: WebSocketConfig): WebSocket {
        val token = "?access_token=${socketConfig.token}"
        // The path is server/socketName/a number in 0..998/eight random chars/websocket, for
        // example host/sock/42/a1b2c3d4/websocket.
        val url = "${socketConfig.serverAddress}/${socketConfig.socketName}/${Random.nextInt(999)}/${getRandomString()}/websocket"
        val wsLink = "wss://$url$token"

        val request = Request.Builder()
            .url(wsLink)
            .header("InitiatorSystem", socketConfig.initiatorSystem)
            .build()

        // The cast needs the bridge implementation to extend WebSocketListener, or it throws
        // ClassCastException.
        return okHttpProvider.client.newWebSocket(request, webSocketStompBridgeImpl as WebSocketListener)
    }
}
