/*
 * Runs a QR-code login over a websocket. connect() opens a socket to the server address for the
 * app type, and once the handshake completes the listener sends a get_qr_code request. Incoming
 * text frames are routed by their message_type field: qr_code_info is passed to MiddlewareWrapper,
 * token_info is handed to DrmLibWrapper.loginShield and answered with an auth confirmation, and
 * error is reported. Connection errors, decode failures and send failures are reported and end the
 * session through cancelShieldAuthorization. The instance number, app type and last decoded
 * messages live in companion-object fields shared by every ClientWebSocket.
 */
package com.zenrorio.walle

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.neovisionaries.ws.client.WebSocket
import app.websocket2.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import org.json.JSONObject

class ClientWebSocket (val instanceNumber: Long, val type: AppType) {

    /**
     * Null means no live session; the listener callbacks check it and ignore events that arrive
     * after cancelShieldAuthorization has cleared it.
     */
    var connection: WebSocket? = null
        private set

    /**
     * Building an object starts an asynchronous connect at once, so the QR flow begins without a
     * separate call.
     */
    init {
        connect()
    }

    /*
    * Класс нужен для обработки запросов от сервера при авторизации
    * */
    companion object {
        private const val TAG = "Websocket"
        /**
         * These fields are shared by all objects and overwritten by connect(), so with two
         * ClientWebSocket objects, callbacks of the first report under the number last set by the
         * second.
         */
        var instance: Long = 0L
        var appType: Long = 0L
        var getQRcodeMessage = GetQRcodeMessage()
        var qrCodeInfoMessage = QRCodeInfoMessage()
        var tokenInfoMessage = TokenInfoMessage()
        /**
         * One confirmation object is reused for every token_info reply; its errors list is cleared
         * after each send so entries do not pile up.
         */
        var authInfoMessage = AuthConfirmMessage()
        var errorMessage = ErrorMessage()
    }

    inner class SocketListener: WebSocketAdapter() {


        /**
         * The QR request is sent as soon as the handshake succeeds, so the server receives no
         * earlier message from this client.
         */
        override fun onConnected(websocket: WebSocket, headers: Map<String, List<String>>) {
            super.onConnected(websocket, headers)
            startShieldAuthorization()
            Logger.trace(TAG, "onConnected")

        }

        /**
         * The connection check keeps a failure that arrives after the session was cancelled from
         * being reported a second time.
         */
        override fun onConnectError(websocket: WebSocket, cause: WebSocketException) {
            if (connection != null) {
                Logger.trace(TAG, "onConnectError -->" + cause.message)
                MiddlewareWrapper.errorReceived(instance, DrmLibWrapper.getError(instance, FailCodes.MC_NO_CONNECTION.value))
                cancelShieldAuthorization()
            }
        }

        override fun onDisconnected(websocket: WebSocket, serverCloseFrame: WebSocketFrame, clientCloseFrame: WebSocketFrame, closedByServer: Boolean) {
            Logger.trace(TAG, "onDisconnected")
            MiddlewareWrapper.errorReceived(instance, DrmLibWrapper.getError(ClientWebSocket.instance, FailCodes.MC_NO_CONNECTION.value))
        }

        override fun onError(websocket: WebSocket, cause: WebSocketException) {
            if (connection != null) {
                Logger.trace(TAG, "onError -->" + cause.message)
                MiddlewareWrapper.errorReceived(instance, DrmLibWrapper.getError(ClientWebSocket.instance, FailCodes.MC_NO_CONNECTION.value))
                cancelShieldAuthorization()
            }
        }

        /**
         * A pong is answered only while the session is active.
         */
        override fun onPingFrame(websocket: WebSocket, frame: WebSocketFrame) {
            if (connection != null) {
                super.onPingFrame(websocket, frame)
                websocket.sendPong()
            }
        }

        override fun onTextMessage(websocket: WebSocket, message: String) {

            // Snake-case naming maps fields such as messageType and qrCodeLink to message_type and
            // qr_code_link in the JSON.
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            if (connection != null) {
                // A frame with an unknown or absent type yields "" or another unmatched value, so
                // no branch runs and it is only logged.
                when (getMessageType(message)) {
                    "qr_code_info" -> {
                        val mes = decode<QRCodeInfoMessage>(message)
                        if (mes != null) {
                            qrCodeInfoMessage = mes
                            MiddlewareWrapper.qrCodeReceived(instance, qrCodeInfoMessage)
                        }
                    }
                    "token_info" -> {
                        val mes = decode<TokenInfoMessage>(message)
                        if (mes != null) {
                            tokenInfoMessage = mes
                            val error = Error()
                            try {
                                // Even on success, the returned code and text are sent back as an
                                // entry in the errors list, with success set to true.
                                val userMessage = DrmLibWrapper.loginShield(instance, tokenInfoMessage.token)
                                error.code = userMessage.code
                                error.title = userMessage.text
                                authInfoMessage.success = true
                                authInfoMessage.errors.add(error)
                                MiddlewareWrapper.authorized(instance, userMessage)
                            } catch (e: DrmException) {
                                MiddlewareWrapper.errorReceived(
                                    instance,
                                    UserMessage(e.code, e.message.toString())
                                )
                                authInfoMessage.success = false
                                error.code = e.code
                                error.title = e.message.toString()
                                authInfoMessage.errors.add(error)
                            } finally {
                                // The confirmation is sent before the socket is dropped, because
                                // sendText does nothing once connection is null; the errors are
                                // cleared afterwards for the next reply.
                                sendText(gson.toJson(authInfoMessage))
                                cancelShieldAuthorization()
                                authInfoMessage.errors.clear()
                            }
                        }
                    }
                    "error" -> {
                        val mes = decode<ErrorMessage>(message)
                        if (mes != null) {
                            errorMessage = mes
                            // Only the first error is forwarded; an empty array reports nothing,
                            // but the session is still cancelled below.
                            if (errorMessage.errors.size != 0) {
                                MiddlewareWrapper.errorReceived(
                                    instance,
                                    UserMessage(errorMessage.errors[0].code, errorMessage.errors[0].title)
                                )
                            }
                        }
                        // This runs even when decoding failed, in which case decode has already
                        // cancelled the session.
                        cancelShieldAuthorization()
                    }
                }
            }
            // The raw message may carry an auth token, so only its size is logged
            Logger.trace(TAG, "Message --> (${message.length} chars)")
        }

        override fun onUnexpectedError(websocket: WebSocket, cause: WebSocketException) {
            if (connection != null) {
                Logger.trace(TAG, "onUnexpectedError -->" + cause.message)
                MiddlewareWrapper.errorReceived(instance, DrmLibWrapper.getError(instance, FailCodes.MC_NO_CONNECTION.value))
                cancelShieldAuthorization()
            }
        }

        /**
         * Reified T makes T::class.java usable for Gson. A parse failure is reported as no
         * connection, ends the session and returns null, so callers skip the message.
         */
        inline fun <reified T> decode(message: String): T? {
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            var qrMes: T? = null
            try {
                qrMes = gson.fromJson(message, T::class.java)
            } catch (e: Exception) {
                MiddlewareWrapper.errorReceived(
                    instance,
                    DrmLibWrapper.getError(
                        instance,
                        FailCodes.MC_NO_CONNECTION.value
                    )
                )
                cancelShieldAuthorization()
            }
            return qrMes
        }

        fun getMessageType(msg: String): String {
            val jsonObj = JSONObject(msg)
            // A frame without message_type gives "", which no branch matches.
            return if (jsonObj.has("message_type")) jsonObj.getString("message_type") else ""
        }
    }

    /**
     * recreate() copies the settings of the old socket and connect() blocks until the handshake
     * ends; if it throws, the assignment is skipped and connection keeps the old socket.
     */
    private fun reconnect() {
        try {
            connection = connection?.recreate()?.connect()
        } catch (e: Exception) {
            MiddlewareWrapper.errorReceived(
                instance,
                DrmLibWrapper.getError(instance, FailCodes.MC_NO_CONNECTION.value)
            )
        }
    }

    fun connect() {
        if (connection != null) {
            reconnect()
        } else {
            try {
                // The enum ordinal is the key for the server address; for example, the second
                // constant of AppType gives 1.
                appType = type.ordinal.toLong()
                instance = instanceNumber
                val factory = WebSocketFactory()
                connection =
                    factory.createSocket(DrmLibWrapper.getServerAddress(appType) + "/api/v1/ws/connect")
                connection?.addListener(SocketListener())
                // Headers and listener are set before connectAsynchronously so they apply to the
                // handshake.
                connection?.addHeader("Accept-Language", with(Walle) { curLanguage.toHeaderString() })
                connection?.addHeader("X-aptp-code", with(Walle) { type.toHeaderString() })
                connection?.connectAsynchronously()
            } catch (e: Exception) {
                MiddlewareWrapper.errorReceived(
                    instance,
                    DrmLibWrapper.getError(instance, FailCodes.MC_NO_CONNECTION.value)
                )
            }
        }
    }


    fun startShieldAuthorization() {
        sendGetQrCodeMessageText()
    }

    fun cancelShieldAuthorization() {
        // The socket is disconnected before connection is nulled; callbacks from the closing
        // socket then see null and skip their work.
        connection?.disconnect()
        connection = null
        MiddlewareWrapper.setShieldListener(null)
    }

    /**
     * A send failure is reported as an internal error and ends the session; with no connection the
     * call does nothing.
     */
    fun sendText(text: String) {
        try {
            connection?.sendText(text)
        }
        catch (e: Exception) {
            MiddlewareWrapper.errorReceived(
                instance,
                DrmLibWrapper.getError(instance, FailCodes.MC_INTERNAL_ERROR.value)
            )
            cancelShieldAuthorization()
        }
    }

    fun sendGetQrCodeMessageText() {
        // With this naming policy the request serialises to {"message_type":"get_qr_code"}.
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        sendText(gson.toJson(getQRcodeMessage))
    }
}
