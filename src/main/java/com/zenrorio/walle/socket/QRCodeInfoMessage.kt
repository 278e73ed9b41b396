/*
 * A socket message holding a QR code link, auth code and expiry, with a default message type.
 */
package com.zenrorio.walle.socket

data class QRCodeInfoMessage(
    override val messageType: String = MessageType.QR_CODE_INFO.lowercased,
    val qrCodeLink: String,
    val authCode: String,
    val expireTime: Int,
) : SocketMessage, DecodableMessage {
    override fun isValid(): Boolean = qrCodeLink != null && authCode != null
}
