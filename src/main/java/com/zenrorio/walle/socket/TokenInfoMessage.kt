/*
 * Socket message carrying a single token, with the token-info type by default.
 */
package com.zenrorio.walle.socket

data class TokenInfoMessage(
    override val messageType: String = MessageType.TOKEN_INFO.lowercased,
    val token: String,
) : SocketMessage, DecodableMessage {
    override fun isValid(): Boolean = token != null
}
