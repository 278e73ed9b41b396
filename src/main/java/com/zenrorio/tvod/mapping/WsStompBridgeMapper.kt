/*
 * Turns raw socket frames into WsMessage values and registers names for later substitution.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.model.WsMessage
import kotlin.Pair

interface WsStompBridgeMapper {

    fun wsAnswerToMessage(text: String, messageMapper: MessageMapper): WsMessage

    fun addNaming(idMessageToNamePair: Pair<Int, String>)
}
