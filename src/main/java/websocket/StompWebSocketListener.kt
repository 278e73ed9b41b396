/*
 * Receives OkHttp web socket callbacks and drives a StompClient session for one order at a time.
 * connect stores the subscription and, depending on the client's state, sends it at once, waits
 * for the handshake, or creates a new StompClient. Incoming text is parsed into StompEvents. A
 * CONNECTED frame triggers subscribing to the order's topic and sending the order. Other events go
 * to the StompListener first, and only unconsumed ones are handled here, mostly by closing the
 * session with a WebSocket close code. Transport state and the client reference are reset on close
 * or failure.
 */
package websocket

import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import connection.ConnectionState
import kotlinx.serialization.json.Json
import app.stomp.MessageMapper
import app.stomp.StompFrameHandler
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import events.StompEvent
import websocket.stomp.StompCallbacks
import websocket.stomp.StompClient
import websocket.stomp.StompSubscription
import websocket.stomp.StompListener
import stomp.StompMessage

internal class StompWebSocketListener(
    private val wsStompMapper: StompFrameHandler,
    private val messageListener: StompListener,
    private val messageMapper: MessageMapper,
    private val json: Json
) : WebSocketListener(), ConnectionStrategy {
    /**
     * Current STOMP client. It is created by startConnection and cleared on close or failure, so a
     * later connect starts a fresh client.
     */
    private var connection: StompCallbacks? = null

    /**
     * Last subscription passed to connect. sendStompRequest reads it both for an immediate send
     * and after the handshake completes.
     */
    private var stompConfig: StompSubscription? = null

    /**
     * Socket-level state that StompConnectionManager reads to decide whether to open a new socket.
     * Only onOpen, onClosed and onFailure change it.
     */
    override var state: ConnectionState = ConnectionState.DISCONNECTED

    override fun connect(webSocket: WebSocket, stompConfig: StompSubscription) {
        this.stompConfig = stompConfig
        when (connection?.currentState) {
            // Nothing is sent yet, because the stored subscription goes out when the CONNECTED
            // frame arrives in onMessage.
            ConnectionState.CONNECTING -> {
            }
            ConnectionState.CONNECTED -> {
                sendStompRequest()
            }
            ConnectionState.DISCONNECTED,
            ConnectionState.COMPLETED,
            null -> {
                startConnection(webSocket)
            }
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)

        state = ConnectionState.CONNECTED
    }

    /**
     * State is not changed here. It becomes DISCONNECTED only once onClosed reports that the
     * socket is closed.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)

        state = ConnectionState.DISCONNECTED
        connection = null
    }

    override fun disconnect() {
        connection?.close()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)

        state = ConnectionState.DISCONNECTED

        // The listener is told of the failure only when a STOMP client existed, with the
        // throwable's message as the error payload.
        connection?.let { socket ->
            messageListener.handle(socket, StompEvent.Error(StompMessage("ERROR", payload = t.message)))
        }
        connection = null
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)

        // Once the client has completed, any further frames are dropped.
        if (connection?.currentState == ConnectionState.COMPLETED) {
            return
        }
        when (val stompEvent = wsStompMapper.parse(text, messageMapper)) {
            // The session is up: the listener hears of it, then the order's topic is subscribed and the order sent.
            StompEvent.Connected -> {
                connection?.onConnected()
                connection?.let { socket -> messageListener.handle(socket, stompEvent) }
                sendStompRequest()
            }
            else -> {
                // Events the listener does not consume are handled here
                val handled = connection?.let { socket ->
                    messageListener.handle(socket, stompEvent)
                } ?: true
                // Without a client the elvis yields true, so the event counts as handled and
                // nothing is closed.
                if (!handled) {
                    handleMessageType(stompEvent)
                }
            }
        }
    }

    private fun startConnection(webSocket: WebSocket) {
        val client = StompClient(webSocket, messageMapper)
        connection = client
        client.connect()
    }

    private fun handleMessageType(event: StompEvent) {
        when (event) {
            // These events need no action here beyond what the listener has already done.
            StompEvent.Heartbeat, StompEvent.Opened, StompEvent.Idle, StompEvent.Connected, is StompEvent.Closed -> Unit
            StompEvent.Unknown -> {
                // 1003 is the WebSocket close code for data that cannot be accepted. Below, 1002
                // marks a protocol error and 1000 a normal closure.
                connection?.close(1003)
            }
            is StompEvent.Error -> {
                connection?.close(1002, "Server error")
            }
            is StompEvent.Success -> {
                handleResponsePayload(event.payload)
            }
            is StompEvent.Failure -> {
                connection?.close(1000, "Message received status Error")
            }
        }
    }

    private fun handleResponsePayload(payload: Payload) {
        // An order reply keeps the session open. Either confirmation ends it with a normal
        // closure, and other payloads are ignored.
        when (payload) {
            is Payload.GetOrder -> Unit
            is Payload.GetInAppConfirmation,
            is Payload.GetConfirmation -> {
                connection?.close(1000)
            }
            else -> Unit
        }
    }

    private fun sendStompRequest() {
        // Does nothing when no subscription has been given yet.
        stompConfig?.apply {
            // Both destinations append deviceName; for example, topic "/orders/" and device "tv1"
            // give "/orders/tv1".
            subscribeTopic(subscriptionId, topic + deviceName)
            // The order is encoded with the message id that StompConnectionManager set just before
            // the call to connect.
            val srcJson = json.encodeToString(SendOrder.serializer(), order)
            sendTopicMessage(appDestination + deviceName, srcJson)
        }
    }

    override fun sendTopicMessage(topic: String, srcJson: String) {
        connection?.sendMessage(topic, srcJson)
    }

    override fun subscribeTopic(topicId: String, destination: String) {
        connection?.subscribe(topicId, destination)
    }

    companion object {
        private val TAG = StompWebSocketListener::class.java.simpleName

        private const val TYPE_NAME = "WebSocket"
    }
}
