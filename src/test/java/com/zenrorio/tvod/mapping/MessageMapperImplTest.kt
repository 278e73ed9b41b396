/*
 * Checks MessageMapperImpl in both directions on STOMP frames that travel as a one-element array
 * of text, with their newlines and NUL terminator written escaped.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.constant.Commands
import com.zenrorio.tvod.model.stomp.StompMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The payment-status socket's STOMP frames, written and read in their escaped socket form. */
class MessageMapperImplTest {

    private val mapper = MessageMapperImpl()

    @Test
    fun framesAreWrittenWithHeadersAndTerminator() {
        val frame = mapper.stompMsgToStompString(StompMessage(command = "SEND", headers = linkedMapOf("destination" to "/app/order"), payload = "{\"id\":1}"))
        // The frame holds the command, one header per line as name:value, a blank line, the
        // payload as given and the terminator; the payload's quotes are left unescaped.
        assertEquals("[\"SEND\\ndestination:/app/order\\n\\n{\"id\":1}\\u0000\"]", frame)
    }

    @Test
    fun framesAreReadIntoCommandHeadersAndJsonBody() {
        // A received frame has a leading "a" before the array. The headers are split at their
        // colon, and the body ends at the terminator.
        val message = mapper.stompStringToStompMessage("a[\"MESSAGE\\ndestination:/topic/order\\nsubscription:sub-0\\n\\n{\"status\":\"PAID\"}\\u0000\"]")
        assertEquals("MESSAGE", message.command)
        assertEquals(mapOf("destination" to "/topic/order", "subscription" to "sub-0"), message.headers)
        assertEquals("{\"status\":\"PAID\"}", message.payload)
    }

    @Test
    fun blankInputIsUnknown() {
        // Input holding only an escaped newline has no command, so the result is Commands.UNKNOWN
        // with no payload.
        val message = mapper.stompStringToStompMessage("\\n")
        assertEquals(Commands.UNKNOWN, message.command)
        assertNull(message.payload)
    }
}
