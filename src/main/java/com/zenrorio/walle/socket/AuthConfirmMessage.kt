/*
 * Socket auth reply: success flag plus DrmError list, typed as lowercased AUTH_CONFIRM.
 */
package com.zenrorio.walle.socket

data class AuthConfirmMessage(
    override val messageType: String = MessageType.AUTH_CONFIRM.lowercased,
    val success: Boolean,
    val errors: List<DrmError>
): SocketMessage
