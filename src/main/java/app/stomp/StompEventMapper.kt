/*
 * Turns raw text frames into StompEvent values: parseText reads the leading frame character and,
 * for 'a' frames, lets the supplied MessageMapper build a StompMessage whose command picks the
 * event. A MESSAGE payload is unescaped, decoded as a JSON Payload and enriched with a content
 * name stored earlier through registerExtra under the payload's numeric messageId. registerExtra
 * has to run before the matching message arrives, or #NAME stays in the text.
 */
package app.stomp

import org.apache.commons.text.StringEscapeUtils
import com.zenrorio.tvod.model.Payload
import events.StompEvent
import kotlinx.serialization.json.Json
import stomp.StompMessage
import java.util.HashMap

internal class StompEventMapper(private val json: Json) : StompFrameHandler {

    /**
     * A confirmation removes the entry it uses, while an order only reads it, so the entry for an
     * order stays in the map.
     */
    private val extras = HashMap<Int, Extra>()

    data class Extra(val name: String, val isSubscription: Boolean)

    private fun StompMessage.toEvent(): StompEvent {
        return when (command) {
            "MESSAGE" -> toMessageEvent(this)
            "CONNECTED" -> StompEvent.Connected
            "ERROR" -> StompEvent.Error(this)
            else -> StompEvent.Unknown
        }
    }

    private fun toMessageEvent(message: StompMessage): StompEvent {
        val payload = message.payload
            ?.let { decodePayload(it) }
            ?.let {
                when (it) {
                    is Payload.GetConfirmation -> applyExtraToConfirmation(it)
                    is Payload.GetOrder -> applyExtraToOrder(it)
                    else -> it
                }
            } ?: return StompEvent.Unknown
        // A GetConfirmation takes the status of its first content item, so an empty contentItems
        // list makes first() throw. Only the exact string SUCCESS yields Success, and Unknown's
        // ERROR yields Failure.
        val status: String = when (payload) {
            is Payload.GetConfirmation -> payload.contentItems.first().status
            is Payload.GetInAppRestoreConfirmation -> payload.status
            is Payload.GetInAppConfirmation -> payload.status
            is Payload.GetOrder -> payload.status
            is Payload.Unknown -> "ERROR"
        }
        return if (status == "SUCCESS") StompEvent.Success(payload) else StompEvent.Failure(payload)
    }

    private fun decodePayload(s: String) = json.decodeFromString(Payload.serializer(), StringEscapeUtils.unescapeJava(s))

    private fun applyExtraToConfirmation(confirmation: Payload.GetConfirmation): Payload.GetConfirmation {
        // A missing or non-numeric messageId gives a null key, which never matches because
        // registerExtra only stores Int keys, so the payload comes back unchanged.
        val id = confirmation.messageId?.toIntOrNull()
        val extra = extras[id]
        if (extra != null) {
            val first = confirmation.contentItems.first()
            first.message = first.message?.replace("#NAME", extra.name)
            first.isSubscription = extra.isSubscription
            extras.remove(id)
        }
        return confirmation
    }

    private fun applyExtraToOrder(order: Payload.GetOrder): Payload.GetOrder {
        val id = order.messageId?.toIntOrNull()
        val extra = extras[id]
        val name = extra?.name
        if (name != null) {
            order.message = order.message?.replace("#NAME", name)
        }
        return order
    }

    override fun registerExtra(key: Int, contentName: String, isSubscription: Boolean) {
        extras[key] = Extra(contentName, isSubscription)
    }

    // The first character selects the frame type
    override fun parseText(text: String, messageMapper: MessageMapper): StompEvent {
        // Only the first character is checked, so an empty string makes first() throw; Closed
        // keeps the whole frame text.
        return when (text.first()) {
            'o' -> StompEvent.Opened
            'c' -> StompEvent.Closed(text)
            'h' -> StompEvent.Heartbeat
            'a' -> messageMapper.parse(text).toEvent()
            else -> StompEvent.Unknown
        }
    }

}
