/*
 * Bridges OkHttp WebSocket callbacks to a STOMP client. connect stores the config and creates a
 * StompClientImpl on the given socket, unless the current client is already connected, in which
 * case it only subscribes and sends again. Each incoming text frame is mapped to a WsMessage and
 * first offered to messageListener; it is handled here only when the listener returns false. A
 * STOMP CONNECTED reply then subscribes to the listen topic and sends the serialized order.
 * Closing or failure sets the state to DISCONNECTED and drops the client, so the next connect
 * builds a new one.
 */
package com.zenrorio.tvod.rest

import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompClient
import com.zenrorio.tvod.stomp.StompClientImpl
import com.zenrorio.tvod.stomp.StompConfig

import kotlinx.serialization.json.Json

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class WebSocketStompBridgeImpl(
    private val wsStompMapper: WsStompBridgeMapper,
    private val messageListener: MessageListener,
    private val messageMapper: MessageMapper,
    private val json: Json,
    private val logger: Logger? = null
) : WebSocketListener(), WebSocketStompBridge {

    // region vars
    private var connectionState: ConnectionState = ConnectionState.DISCONNECTED
    /**
     * Null until connect creates a client and set back to null by onClosing and onFailure; every
     * STOMP call in this class is skipped while it is null.
     */
    private var stompClient: StompClient? = null
    /**
     * Kept from the last connect so subscribeAndSend can still use it later, when the CONNECTED
     * frame arrives in onMessage.
     */
    private var stompConfig: StompConfig? = null

    companion object {
        private const val TAG = "WebSocketStompBridgeImpl"
    }
    // endregion vars

    // region handlers
    private fun handleMessage(
        wsMessage: WsMessage
    ) {
        // Reached only for messages the listener declined. Unknown frames disconnect with 1003,
        // server and application errors with 1002, and a result error with 1000.
        when {
            wsMessage == WsMessage.StompConnecting -> logger?.d(TAG, "Connecting")
            wsMessage == WsMessage.HeartBeat -> logger?.d(TAG, "HeartBeat")
            wsMessage == WsMessage.StompConnected -> {
                stompClient?.connected()
                subscribeAndSend()
            }
            wsMessage == WsMessage.Unknown -> {
                stompClient?.disconnect(1003)
            }
            wsMessage is WsMessage.ServerError -> {
                stompClient?.disconnect(
                    1002,
                    "Server error"
                )
            }
            wsMessage is WsMessage.ApplicationError -> {
                stompClient?.disconnect(
                    1002,
                    "Server app error"
                )
            }
            // A successful result ends the session only when its payload is a confirmation; see
            // onMessageSuccess.
            wsMessage is WsMessage.ResultSuccess -> onMessageSuccess(wsMessage.payload)
            wsMessage is WsMessage.ResultError -> {
                stompClient?.disconnect(
                    1000,
                    "Message received status Error"
                )
            }
            wsMessage is WsMessage.Failure -> {
                // Do nothing
            }
        }
    }

    private fun onMessageSuccess(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                // do nothing
            }
            is Payload.GetInAppConfirmation, is Payload.GetConfirmation -> {
                // Either kind of confirmation is treated as the end of the exchange, so the client
                // disconnects with the normal code 1000.
                stompClient?.disconnect(1000)
            }
            else -> Unit
        }
    }
    // endregion handlers

    // region subscription
    private fun subscribeAndSend() {
        // Does nothing if no config was stored. Both topics get dreId appended: a destination
        // "/topic/" with dreId "42" subscribes to "/topic/42". The order is sent as JSON right
        // after subscribing.
        stompConfig?.run {
            subscribeToTopic(
                listenTopicId, listenTopicDestination + dreId
            )
            sendOrder(
                sendTopic + dreId,
                json.encodeToString(SendOrder.serializer(), sendOrder)
            )
        }
    }
    // endregion subscription

    // region connect disconnect
    override fun connect(webSocket: WebSocket, stompConfig: StompConfig) {
        this.stompConfig = stompConfig
        // A client that is already CONNECTED is reused, so only the subscription and the order are
        // repeated. A DISCONNECTED or COMPLETED client is replaced, and any other state makes the
        // call do nothing.
        stompClient?.currentState?.let {
            when (it) {
                ConnectionState.CONNECTED -> subscribeAndSend()
                ConnectionState.DISCONNECTED, ConnectionState.COMPLETED -> {
                    innerConnect(webSocket)
                }
                else -> {}
            }
        } ?: run {
            // No client exists yet, or it was dropped by onClosing or onFailure.
            innerConnect(webSocket)
        }
    }

    private fun innerConnect(webSocket: WebSocket) {
        // Overwrites any previous client. The CONNECTED reply handled in onMessage is what later
        // triggers subscribeAndSend.
        stompClient = StompClientImpl(
            webSocket,
            messageMapper,
            logger
        )
        stompClient?.connect()
    }

    override fun disconnect() {
        stompClient?.disconnect()
    }
    // endregion connect disconnect

    // region socket listener callbacks
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        logger?.d(TAG, "onOpen")
        connectionState = ConnectionState.CONNECTED
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        logger?.d(
            TAG,
            "${DateTimeFormatter.ofPattern("HH:mm:ss").format(LocalDateTime.now())} WebSocket <-- $text"
        )
        // Frames that arrive once the client has reached COMPLETED are dropped before any mapping.
        if (stompClient?.currentState == ConnectionState.COMPLETED) {
            logger?.d(
                TAG, "Current Stomp client has already disconnected. No messages should be handled"
            )
            return
        }

        val message = wsStompMapper.wsAnswerToMessage(text, messageMapper)
        logger?.d(TAG, "message received is: $message")
        // The listener gets the first chance at each message. With no client the expression is
        // null rather than true, so the local handler does not run.
        if (stompClient?.let { !messageListener.onMessage(it, message) } == true) {
            logger?.d(TAG, "message not Handled: $message")
            handleMessage(message)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        logger?.d(TAG, "onClosing")
        connectionState = ConnectionState.DISCONNECTED
        // Dropping the client here means the next connect always builds a fresh one.
        stompClient = null
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        logger?.d(TAG, "onClosed")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        logger?.e(TAG, "onFailure Text " + t.message + ' ' + response?.message)
        connectionState = ConnectionState.DISCONNECTED
        // The listener is told about the failure along with the client that was active;
        // handleMessage is not called for it.
        stompClient?.let {
            messageListener.onMessage(
                it,
                WsMessage.Failure
            )
        }
        stompClient = null
    }
    // endregion socket listener callbacks

    // region get/set
    override fun setConnectionState(newState: ConnectionState) {
        // Only this field changes; the STOMP client's own currentState is left as it is.
        connectionState = newState
    }

    override fun getConnectionState(): ConnectionState = connectionState

    override fun subscribeToTopic(topicId: String, destination: String) {
        stompClient?.subscribeToTopic(topicId, destination)
    }

    override fun sendOrder(topic: String, srcJson: String) {
        stompClient?.sendOrder(topic, srcJson)
    }
    // endregion get/set
}
