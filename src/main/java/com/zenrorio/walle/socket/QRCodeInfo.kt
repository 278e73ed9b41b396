/*
 * QR code data handed to the listener, copied field by field from the decoded server message.
 */
package com.zenrorio.walle.socket

data class QRCodeInfo(
    val qrCodeLink: String,
    val authCode: String,
    val expireTime: Int
)
