/*
 * Lists every kind of WebSocket message as a sealed hierarchy, so a `when` over it can be
 * exhaustive; data-free cases are singleton objects.
 */
package com.zenrorio.tvod.model

import com.zenrorio.tvod.model.stomp.StompMessage

sealed class WsMessage {

    data class ServerError(val errorText: String) : WsMessage()

    object HeartBeat : WsMessage()
    object StompConnected : WsMessage()
    object StompConnecting : WsMessage()
    object Unknown : WsMessage()

    data class ApplicationError(val payload: StompMessage) : WsMessage()

    object Failure : WsMessage()

    /**
     * Both result cases carry the same Payload type, so only the case tells success from error.
     */
    data class ResultSuccess(val payload: Payload) : WsMessage()
    data class ResultError(val payload: Payload) : WsMessage()
}
