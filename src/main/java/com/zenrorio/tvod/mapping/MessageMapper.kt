/*
 * Converts between escaped STOMP frame text and StompMessage objects, both directions.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.model.stomp.StompMessage

interface MessageMapper {
    fun stompStringToStompMessage(str: String): StompMessage
    fun stompMsgToStompString(stompMessage: StompMessage): String
}
