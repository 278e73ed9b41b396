/*
 * Turns raw socket frames into WsMessage results. wsAnswerToMessage routes each frame by its first
 * character. Array frames go through the given MessageMapper and are then routed by STOMP command.
 * MESSAGE payloads are decoded with the injected Json, and the decoded status picks success or
 * error. The names map, filled through addNaming, is shared state: a name registered under a
 * message id replaces #NAME in later confirmation and order messages.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.constant.Commands
import com.zenrorio.tvod.constant.Statuses
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.model.stomp.StompMessage
import kotlinx.serialization.json.Json
import org.apache.commons.text.StringEscapeUtils

class WsStompBridgeMapperImpl(
    private val json: Json,
) : WsStompBridgeMapper {

    /**
     * Maps message id to name. Confirmation lookups remove their entry after use, while order
     * lookups leave it in place.
     */
    private val names: HashMap<Int, String> = HashMap()

    private fun mapToMessage(stompMessage: StompMessage): WsMessage =
        when (stompMessage.command) {
            Commands.MESSAGE -> parseMessagePayload(stompMessage)
            Commands.ERROR -> WsMessage.ApplicationError(stompMessage)
            Commands.CONNECTED -> WsMessage.StompConnected
            else -> WsMessage.Unknown
        }

    @Suppress("DuplicatedCode")
    private fun parseMessagePayload(stompMessage: StompMessage): WsMessage {
        // A message without a payload maps to Unknown, and a decode failure isn't caught here but
        // passes to the caller.
        var payload: Payload = stompMessage.payload?.toDTOPayload() ?: return WsMessage.Unknown

        if (payload is Payload.GetConfirmation) {
            payload = payload.updatePayloadMessage()
        } else if (payload is Payload.GetOrder) {
            payload = payload.updatePayloadMessage()
        }

        // Confirmations take the status of their first content item, so an empty contentItems list
        // throws, and Payload.Unknown always counts as ERROR.
        val status: String? = when (payload) {
            is Payload.GetInAppConfirmation -> payload.status
            is Payload.GetInAppRestoreConfirmation -> payload.status
            is Payload.GetConfirmation -> payload.contentItems.first().status
            is Payload.GetOrder -> payload.status
            is Payload.Unknown -> Statuses.ERROR
        }

        // Any status other than SUCCESS, null included, yields ResultError carrying the payload.
        return when (status) {
            Statuses.SUCCESS -> WsMessage.ResultSuccess(payload)
            else -> WsMessage.ResultError(payload)
        }
    }

    /**
     * unescapeJava turns escapes such as backslash-quote back into plain characters, so the
     * frame's escaped JSON can be decoded.
     */
    private fun String.toDTOPayload(): Payload =
        json.decodeFromString(Payload.serializer(), StringEscapeUtils.unescapeJava(this))

    /**
     * After addNaming(7 to "Film"), a payload with messageId "7" and first item message "Buy
     * #NAME" is changed in place to "Buy Film", and 7 leaves names. A missing or non-numeric
     * messageId matches nothing.
     */
    private fun Payload.GetConfirmation.updatePayloadMessage(): Payload.GetConfirmation {
        val messageId = messageId?.toIntOrNull()
        val name = names[messageId]
        if (name != null) {
            contentItems.first().message = contentItems.first().message?.replace("#NAME", name)
            names.remove(messageId)
        }
        return this
    }

    private fun Payload.GetOrder.updatePayloadMessage(): Payload.GetOrder {
        val messageId = messageId?.toIntOrNull()
        val name = names[messageId]

        if (name != null) {
            this.message = this.message?.replace("#NAME", name)
        }
        return this
    }

    override fun addNaming(idMessageToNamePair: Pair<Int, String>) {
        names[idMessageToNamePair.first] = idMessageToNamePair.second
    }

    /**
     * The first character routes the frame: o means connecting, a is a frame array parsed as
     * STOMP, h is a heartbeat, and c is a server error keeping the raw text. An empty text throws
     * NoSuchElementException from first().
     */
    override fun wsAnswerToMessage(text: String, messageMapper: MessageMapper): WsMessage =
        when (text.first()) {
            'o' -> WsMessage.StompConnecting
            'a' -> mapToMessage(stompMessage = messageMapper.stompStringToStompMessage(text))
            'h' -> WsMessage.HeartBeat
            'c' -> WsMessage.ServerError(text)
            else -> WsMessage.Unknown
        }
}
