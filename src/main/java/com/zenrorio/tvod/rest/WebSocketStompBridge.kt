/*
 * Declares the link between an open WebSocket and a STOMP session: connecting with a config,
 * tracking connection state, disconnecting, subscribing and sending an order.
 */
package com.zenrorio.tvod.rest

import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.stomp.StompConfig

import okhttp3.WebSocket

interface WebSocketStompBridge {

    fun connect(webSocket: WebSocket, stompConfig: StompConfig)

    fun setConnectionState(newState: ConnectionState)

    fun getConnectionState(): ConnectionState

    fun disconnect()

    fun subscribeToTopic(topicId: String, destination: String)

    fun sendOrder(topic: String, srcJson: String)
}
