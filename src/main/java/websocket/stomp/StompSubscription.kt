package websocket.stomp

import com.zenrorio.tvod.model.SendOrder

/** What one order on the payment socket subscribes to and sends: topic and destination take the device name as suffix. */
interface StompSubscription {
    val deviceName: String
    val appDestination: String
    val order: SendOrder
    val subscriptionId: String
    val topic: String
}
