/*
 * Opens a WebSocket to the server for the given app type while the object is being constructed,
 * asks for a QR code as soon as the handshake finishes, and passes server events on to a weakly
 * held listener. Incoming text is routed by its "message_type" field. QR code info goes to
 * qrCodeReceived. A token goes through drmLib.loginShield, the result is reported to the listener
 * and confirmed to the server, and the session is then closed. Error messages, decode failures,
 * socket errors and closes all pass through notifyError. The listener reference is the shared
 * state: it is cleared on disconnect, so any later callback reaches no one.
 */
package com.zenrorio.walle.socket

import com.zenrorio.walle.AppType
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.FailCodes
import com.zenrorio.walle.Logger
import com.zenrorio.walle.UserMessage
import com.zenrorio.walle.toHeaderString
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Construction blocks while connect() runs. A failure does not throw: it reports NO_CONNECTION
 * once and leaves connection null, so disconnect() then only clears the listener.
 */
internal class ClientWebSocket internal constructor(
    type: AppType,
    listener: ShieldNotifications,
    val drmLib: SocketDrmLib
) {

    /**
     * Every callback goes through get()?., so once this is cleared or the listener is collected,
     * notifications quietly stop.
     */
    private val listenerRef = WeakReference(listener)
    private val tag = "ClientWebSocket"
    /**
     * Stays null until connect() returns successfully, so sends made before that point are
     * skipped.
     */
    private var connection: WebSocket? = null
    /**
     * Used only as the connect timeout passed to createSocket, in milliseconds.
     */
    private val timeOutInMillis = 10000

    init {
        try {
            val webSocket = WebSocketFactory().createSocket(
                drmLib.getServerAddress(
                    type.ordinal
                ) + "/api/v1/ws/connect",
                timeOutInMillis
            )
            // Added before connect() so that the handshake and the first messages already reach
            // SocketListener.
            webSocket.addListener(SocketListener())
            webSocket.addHeader("Accept-Language", drmLib.language.toHeaderString())
            webSocket.addHeader("X-aptp-code", type.toHeaderString())
            // With false, the library treats a connection that ends without a close frame as an
            // error rather than as a normal close.
            webSocket.setMissingCloseFrameAllowed(false)
            webSocket.connect()
            connection = webSocket
        } catch (e: Exception) {
            Logger.error(tag, "connect() exception: $e")
            // Reported once, then the reference is cleared so that any callbacks the failed
            // attempt still produces stay silent.
            listenerRef.get()?.errorReceived(
                drmLib.instance,
                drmLib.getError(FailCodes.NO_CONNECTION)
            )
            listenerRef.clear()
        }
    }

    /**
     * Reports the error, then disconnects. For example, onError reaches the listener, disconnect
     * clears the reference, and the onDisconnected that follows finds get() null, so the listener
     * hears about the failure once.
     */
    private fun notifyError(error: UserMessage) {
        Logger.trace(tag, "notifyError($error)")
        synchronized(listenerRef) {
            listenerRef.get()?.errorReceived(drmLib.instance, error)
        }
        disconnect()
    }

    /**
     * The reference is cleared before the socket closes, so the onDisconnected caused by this
     * close notifies nobody. Calling this more than once only repeats both steps.
     */
    fun disconnect() {
        synchronized(listenerRef) { listenerRef.clear() }
        connection?.disconnect()
    }

    inner class SocketListener : com.neovisionaries.ws.client.WebSocketAdapter() {

        /**
         * The naming policy maps Kotlin fields such as qrCodeLink to qr_code_link, both when
         * parsing and when serializing outgoing messages.
         */
        private val gson: com.google.gson.Gson = com.google.gson.GsonBuilder()
            .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        /**
         * Any parse error or failed isValid() reports NO_CONNECTION, which also ends the session,
         * and returns null so that the caller's ?.let does nothing.
         */
        private inline fun <reified T : DecodableMessage> decode(message: String): T? =
            try {
                gson.fromJson(message, T::class.java)
                    .apply {
                        Logger.trace(tag, "decoded: $this")
                        // Thrown only to reach the catch below, which handles it like a parse
                        // failure.
                        if (!isValid()) throw IOException()
                    }
            } catch (e: Exception) {
                Logger.trace(tag, "decode() failed to decode $message as ${T::class.simpleName}")
                notifyError(drmLib.getError(FailCodes.NO_CONNECTION))
                null
            }

        /**
         * Returns null for unparsable JSON, a missing field (which becomes "" and matches nothing)
         * or an unknown name; "qr_code_info" becomes QR_CODE_INFO.
         */
        private fun getMessageType(msg: String): MessageType? {
            return try {
                val json = gson.fromJson(msg, com.google.gson.JsonObject::class.java)
                val element = json.get("message_type")
                MessageType.fromString(element?.asString ?: "")
            } catch (e: Exception) {
                Logger.trace(tag, "getMessageType() failed to parse message type from $msg")
                null
            }
        }

        /**
         * Called after the WebSocket opening handshake has been finished and the WebSocket
         * connection has been established.
         */
        override fun onConnected(
            websocket: WebSocket,
            headers: Map<String, List<String>>
        ) {
            Logger.trace(tag, "onConnected() with headers = $headers")
            // connect() may call this before it returns and connection is set
            websocket.sendText(
                gson.toJson(
                    GetQRCodeMessage()
                )
            )
        }

        /**
         * Called after the WebSocket connection has been closed.
         */
        override fun onDisconnected(
            websocket: WebSocket,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame,
            closedByServer: Boolean
        ) {
            Logger.trace(tag, "onDisconnected(): closedByServer = $closedByServer")
            // After disconnect() the reference is already cleared, so this notifies the listener
            // only when the server or the network closed the socket.
            notifyError(
                drmLib.getError(FailCodes.NO_CONNECTION)
            )
        }

        /**
         * Called when an error has occurred.
         */
        override fun onError(websocket: WebSocket, cause: WebSocketException) {
            Logger.trace(tag, "onError(): message = ${cause.message}")
            notifyError(
                drmLib.getError(FailCodes.NO_CONNECTION)
            )
        }

        /**
         * Called with an incoming frame. This is called when a WebSocket
         * frame is received.
         */
        override fun onFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
            Logger.trace(tag, "onFrame(), frame = $frame")
        }

        /**
         * Called after a WebSocket frame has been sent.
         */
        override fun onFrameSent(websocket: WebSocket?, frame: WebSocketFrame?) {
            Logger.trace(tag, "onFrameSent(), frame = $frame")
        }

        /**
         * Called when the state of the client has changed.
         */
        override fun onStateChanged(websocket: WebSocket?, newState: com.neovisionaries.ws.client.WebSocketState?) {
            Logger.trace(tag, "onStateChanged(): state = $newState")
        }

        /**
         * Called when a text message has been received.
         */
        override fun onTextMessage(websocket: WebSocket, message: String) {
            Logger.trace(tag, "onTextMessage(): message = $message")
            // Null and the client-only types fall to the else branch, which logs the message and
            // keeps the session open.
            when (getMessageType(message)) {
                MessageType.QR_CODE_INFO -> decode<QRCodeInfoMessage>(message)
                    ?.let { qrCodeInfo ->
                        synchronized(listenerRef) {
                            listenerRef.get()?.qrCodeReceived(
                                drmLib.instance,
                                QRCodeInfo(
                                    qrCodeInfo.qrCodeLink,
                                    qrCodeInfo.authCode,
                                    qrCodeInfo.expireTime
                                )
                            )
                        }
                    }
                MessageType.TOKEN_INFO -> decode<TokenInfoMessage>(message)
                    ?.let { tokenInfo ->
                        try {
                            // On success the listener gets authorized and the server gets a
                            // success confirmation. A DrmException instead produces errorReceived
                            // and a failure confirmation. In both cases finally ends the session.
                            val userMessage = drmLib.loginShield(tokenInfo.token)
                            synchronized(listenerRef) {
                                listenerRef.get()?.authorized(drmLib.instance, userMessage)
                            }
                            // The success confirmation still carries one DrmError, built from
                            // userMessage with its text used as both title and detail.
                            connection?.sendText(
                                gson.toJson(
                                    AuthConfirmMessage(
                                        success = true,
                                        errors = listOf(
                                            DrmError(
                                                userMessage.code,
                                                userMessage.text,
                                                userMessage.text
                                            )
                                        )
                                    )
                                )
                            )
                        } catch (e: DrmException) {
                            synchronized(listenerRef) {
                                listenerRef.get()?.errorReceived(
                                    drmLib.instance,
                                    UserMessage(e.code, e.message ?: "")
                                )
                            }
                            connection?.sendText(
                                gson.toJson(
                                    AuthConfirmMessage(
                                        success = false,
                                        errors = listOf(
                                            DrmError(e.code, e.message ?: "", e.message ?: "")
                                        )
                                    )
                                )
                            )
                        } finally {
                            // Runs after the confirmation is sent, and also when an exception
                            // other than DrmException escapes. It clears the listener first, so
                            // the close that follows never reports an error after authorized.
                            disconnect()
                        }
                    }
                MessageType.ERROR -> decode<ErrorMessage>(message)
                    ?.let { messageError ->
                        if (messageError.errors.isNotEmpty()) {
                            val error = messageError.errors[0]
                            notifyError(
                                UserMessage(error.code, error.title)
                            )
                        }
                    }
                else -> Logger.trace(tag, "onTextMessage(): event is not supported - $message")
            }
        }
    }
}
