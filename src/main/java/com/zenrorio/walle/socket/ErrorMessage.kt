/*
 * Server error message. It is valid only when the list is present and every entry in it is valid.
 */
package com.zenrorio.walle.socket

internal data class ErrorMessage(
    override val messageType: String = MessageType.ERROR.lowercased,
    val errors: List<DrmError>
) : SocketMessage, DecodableMessage {

    override fun isValid(): Boolean =
        errors != null && errors.all { it.isValid() }

}
