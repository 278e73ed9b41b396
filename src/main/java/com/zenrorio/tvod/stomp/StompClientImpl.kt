/*
 * Builds STOMP frames for CONNECT, SEND, SUBSCRIBE and DISCONNECT, turns them into strings through
 * the message mapper and writes them to one WebSocket. Each outgoing frame is logged with a time
 * stamp. The state starts as DISCONNECTED, becomes CONNECTED only when connected() is called, and
 * becomes COMPLETED after disconnect. connect() itself does not change the state.
 */
package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.model.stomp.StompMessage

import okhttp3.WebSocket

import org.apache.commons.text.StringEscapeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class StompClientImpl(
    private val webSocket: WebSocket,
    private val messageMapper: MessageMapper,
    private val logger: Logger? = null
) : StompClient {

    override var currentState: ConnectionState = ConnectionState.DISCONNECTED

    companion object {
        private const val TAG = "StompClientImpl"
    }

    private fun send(message: String) {
        logger?.d(
            TAG,
            DateTimeFormatter.ofPattern("HH:mm:ss")
                .format(LocalDateTime.now()) + " WebSocket <-- $message"
        )
        webSocket.send(message)
    }

    override fun connect() {
        // Offers STOMP 1.1 and 1.0 and asks for heart-beats every 10000 ms in both directions.
        val stompMessageConnect = StompMessage(command = "CONNECT", headers =
        linkedMapOf(
            "accept-version" to
                    "1.1,1.0",
            "heart-beat" to "10000,10000"
        )
        )
        send(messageMapper.stompMsgToStompString(stompMessageConnect))
    }

    override fun connected() {
        currentState = ConnectionState.CONNECTED
    }

    /**
     * code and text are not used. A DISCONNECT frame is sent and the state is set to COMPLETED,
     * not DISCONNECTED.
     */
    override fun disconnect(code: Int, text: String) {
        disconnectStomp()
        currentState = ConnectionState.COMPLETED
    }

    override fun disconnectStomp() {
        val stompMessageConnect = StompMessage(command = "DISCONNECT")
        send(messageMapper.stompMsgToStompString(stompMessageConnect))
    }

    override fun sendOrder(destination: String, payload: String) {
        logger?.d(TAG, payload)
        send(
            messageMapper.stompMsgToStompString(
                StompMessage(
                    command = "SEND",
                    headers = linkedMapOf(
                        "destination" to destination,
                        "content-length" to payload.toByteArray().size.toString()
                    ),
                    payload = StringEscapeUtils.escapeJson(payload)
                )
            )
        )
    }

    override fun subscribeToTopic(id: String, destination: String) {

        val stompMessageConnect = StompMessage(command = "SUBSCRIBE", headers =
        linkedMapOf(
            "id" to id,
            "destination" to destination
        )
        )
        send(messageMapper.stompMsgToStompString(stompMessageConnect))
    }
}
