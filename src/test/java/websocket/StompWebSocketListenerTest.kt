package websocket

import app.payment.socket.WsMessageProcessor
import app.stomp.StompEventMapper
import app.stomp.StompMessageCodec
import com.zenrorio.tvod.model.SendOrder
import kotlinx.serialization.json.Json
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import websocket.stomp.StompSubscription

/** The payment socket's session: the order goes out only once the server has CONNECTED, and its confirmation ends the session. */
class StompWebSocketListenerTest {

    private val sent = mutableListOf<String>()

    private val socket = object : WebSocket {
        override fun request() = Request.Builder().url("https://esb.example/").build()
        override fun queueSize() = 0L
        override fun send(text: String) = sent.add(text)
        override fun send(bytes: ByteString) = false
        override fun close(code: Int, reason: String?) = true
        override fun cancel() = Unit
    }

    private val subscription = object : StompSubscription {
        override val deviceName = "tv1"
        override val appDestination = "/app/example-websocket/"
        override val order: SendOrder = SendOrder.AppSendOrder(bankSite = "")
        override val subscriptionId = "sub-0"
        override val topic = "/topic/payments/"
    }

    /**
     * Gives each sent frame's STOMP command: the text after the first [" up to the first escaped
     * backslash-n. For example, ["CONNECT\n... gives CONNECT. This relies on outgoing frames being
     * written in the same escaped array form.
     */
    private fun commands() = sent.map { it.substringAfter("[\"").substringBefore("\\n") }

    @Test
    fun theOrderGoesOutAfterConnectedAndItsConfirmationEndsTheSession() {
        val listener = StompWebSocketListener(StompEventMapper(Json), WsMessageProcessor(), StompMessageCodec(), Json)

        listener.connect(socket, subscription)
        assertEquals(listOf("CONNECT"), commands())

        listener.onMessage(socket, "a[\"CONNECTED\\nversion:1.1\\n\\n\\u0000\"]")
        assertEquals(listOf("CONNECT", "SUBSCRIBE", "SEND"), commands())
        // Both destinations are the subscription's path, which ends in a slash, with deviceName
        // tv1 appended.
        assertTrue(sent[1].contains("destination:/topic/payments/tv1"))
        assertTrue(sent[2].contains("destination:/app/example-websocket/tv1"))

        listener.onMessage(
            socket,
            "a[\"MESSAGE\\nsubscription:sub-0\\n\\n{\\\"messageType\\\":\\\"getConfirmation\\\",\\\"messageId\\\":\\\"0\\\"," +
                "\\\"contentItems\\\":[{\\\"contentCode\\\":\\\"c1\\\",\\\"status\\\":\\\"SUCCESS\\\"}]}\\u0000\"]"
        )
        // Only the last frame is checked, so extra frames between SEND and DISCONNECT would not
        // fail the test.
        assertEquals("DISCONNECT", commands().last())
    }

    @Test
    fun anOrderAfterTheSocketDroppedGoesOutOnTheNewSocket() {
        val listener = StompWebSocketListener(StompEventMapper(Json), WsMessageProcessor(), StompMessageCodec(), Json)
        listener.connect(socket, subscription)
        listener.onMessage(socket, "a[\"CONNECTED\\nversion:1.1\\n\\n\\u0000\"]")
        // An EOFException with no response marks the first socket as dropped.
        listener.onFailure(socket, java.io.EOFException(), null)

        val newSent = mutableListOf<String>()
        // Delegation forwards every member except send(text) to the first fake, so request and
        // close behave the same while new frames go to newSent.
        val newSocket = object : WebSocket by socket {
            override fun send(text: String) = newSent.add(text)
        }
        listener.connect(newSocket, subscription)
        listener.onMessage(newSocket, "a[\"CONNECTED\\nversion:1.1\\n\\n\\u0000\"]")
        assertEquals(listOf("CONNECT", "SUBSCRIBE", "SEND"), newSent.map { it.substringAfter("[\"").substringBefore("\\n") })
    }
}
