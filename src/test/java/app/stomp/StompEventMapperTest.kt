/*
 * Feeds SockJS frames through the codec into the mapper. After write registers message id 7 with
 * the name "Film", a getOrderResult frame for id 7 maps to Success only when its status is
 * SUCCESS, and its message is replaced by that name. Any other status maps to Failure, and the
 * bare "o" and "h" frames map to Opened and Heartbeat.
 */
package app.stomp

import com.zenrorio.tvod.model.Payload
import events.StompEvent
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The payment socket's frames read into events: an order's answer is paid only on SUCCESS and is told with its content's name. */
class StompEventMapperTest {

    private val mapper = StompEventMapper(Json)
    private val codec = StompMessageCodec()

    /**
     * Builds one MESSAGE frame in the received a[...] form, with escaped newlines and a NUL
     * terminator, whose JSON body carries messageId 7 and the given status.
     */
    private fun orderAnswer(status: String) =
        "a[\"MESSAGE\\nsubscription:sub-0\\n\\n{\\\"messageType\\\":\\\"getOrderResult\\\",\\\"messageId\\\":\\\"7\\\"," +
            "\\\"status\\\":\\\"$status\\\",\\\"message\\\":\\\"#NAME\\\"}\\u0000\"]"

    @Test
    fun anOrderAnswerIsPaidOnlyOnSuccessAndNamesItsContent() {
        // This must run before parse, because it registers the name the SUCCESS answer for message
        // 7 reports.
        mapper.write(7, "Film", false)
        val paid = mapper.parse(orderAnswer("SUCCESS"), codec)
        assertTrue(paid is StompEvent.Success)
        assertEquals("Film", ((paid as StompEvent.Success).payload as Payload.GetOrder).message)
        assertTrue(mapper.parse(orderAnswer("NEW"), codec) is StompEvent.Failure)
        assertEquals(StompEvent.Opened, mapper.parse("o", codec))
        assertEquals(StompEvent.Heartbeat, mapper.parse("h", codec))
    }
}
