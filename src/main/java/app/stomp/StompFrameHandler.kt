package app.stomp

import events.StompEvent

/**
 * Reads the payment socket's text frames into events (StompEventMapper) and remembers, by an
 * order's message id, the content name and kind that its later answers are told with. The socket
 * callers name the two as write and parse.
 */
interface StompFrameHandler {
    fun registerExtra(key: Int, contentName: String, isSubscription: Boolean)

    fun parseText(text: String, messageMapper: MessageMapper): StompEvent

    fun write(key: Int, contentName: String, isSubscription: Boolean) = registerExtra(key, contentName, isSubscription)

    fun parse(text: String, messageMapper: MessageMapper): StompEvent = parseText(text, messageMapper)
}
