/*
 * Checks three things about the codec. map writes a StompMessage as a one-element array of
 * command, header lines, a blank line, the body and an escaped NUL, and parse reads that frame
 * back to an equal message. parse also accepts the a-prefixed form the server sends.
 */
package app.stomp

import org.junit.Assert.assertEquals
import org.junit.Test
import stomp.StompMessage

/** The payment socket's STOMP frames, written as and read from SockJS array frames with escaped newlines. */
class StompMessageCodecTest {

    private val codec = StompMessageCodec()

    @Test
    fun aSentFrameReadsBackAsItsMessage() {
        val order = StompMessage("SEND", mapOf("destination" to "/app/payments/"), "{\"orderId\":\"o-1\"}")
        val frame = codec.map(order)
        assertEquals("[\"SEND\\ndestination:/app/payments/\\n\\n{\"orderId\":\"o-1\"}\\u0000\"]", frame)
        assertEquals(order, codec.parse(frame))
    }

    @Test
    fun aReceivedMessageKeepsItsHeadersAndJsonBody() {
        val frame = "a[\"MESSAGE\\nsubscription:sub-0\\n\\n{\\\"status\\\":\\\"paid\\\"}\\u0000\"]"
        val message = codec.parse(frame)
        assertEquals("MESSAGE", message.command)
        assertEquals(mapOf("subscription" to "sub-0"), message.headers)
        // The payload keeps the frame's backslash-escaped quotes, while the newlines between
        // headers are split on.
        assertEquals("{\\\"status\\\":\\\"paid\\\"}", message.payload)
        // Input that can't be parsed yields a message whose command is UNKNOWN instead of an
        // exception.
        assertEquals(StompMessage("UNKNOWN"), codec.parse(" "))
    }
}
