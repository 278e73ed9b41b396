/*
 * STOMP session contract: tracks connection state, connects, sends orders, subscribes to topics
 * and disconnects.
 */
package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.constant.ConnectionState

interface StompClient {

    var currentState: ConnectionState

    fun connect()

    fun connected()

    fun sendOrder(destination: String, payload: String)

    fun subscribeToTopic(id: String, destination: String)

    fun disconnect(code: Int = 1000, text: String = "")

    fun disconnectStomp()
}
