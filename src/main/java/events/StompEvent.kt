package events

import com.zenrorio.tvod.model.Payload
import stomp.StompMessage

/**
 * What the payment socket's STOMP frames become (StompEventMapper makes them; the message
 * listener hands them to its subscribers): the socket opened, closed or beat, the server
 * connected or sent an ERROR frame, an order or confirmation message whose status is SUCCESS
 * or not, a frame of no known kind, and Idle, which a listener emits once an event is handled.
 */
sealed class StompEvent {
    object Opened : StompEvent()
    data class Closed(val reason: String) : StompEvent()
    object Heartbeat : StompEvent()
    object Connected : StompEvent()
    data class Error(val message: StompMessage) : StompEvent()
    object Unknown : StompEvent()
    object Idle : StompEvent()

    sealed class Message(val payload: Payload) : StompEvent()
    class Success(payload: Payload) : Message(payload)
    class Failure(payload: Payload) : Message(payload)
}
