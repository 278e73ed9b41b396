package app.stomp

import stomp.StompMessage

/** Writes STOMP frames as the payment socket sends them (SockJS array frames) and reads the frames it receives. */
interface MessageMapper {
    fun serialize(stompMessage: StompMessage): String

    fun parse(str: String): StompMessage

    /** The frame to send for the message. */
    fun map(stompMessage: StompMessage): String = serialize(stompMessage)
}
