/*
 * Topics, identifiers and the order payload needed to send one STOMP order.
 */
package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.model.SendOrder

interface StompConfig {
    val sendTopic: String
    val listenTopicId: String
    val listenTopicDestination: String
    val dreId: String
    val sendOrder: SendOrder
}
