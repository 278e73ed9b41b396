package com.zenrorio.walle

/**
 * Класс принимает сообщения об QR коде
 */
class QRCodeInfoMessage {
    /**
     * The fields map to snake_case keys such as expire_time and auth_code.
     */
    var expireTime: Int = 0
    var messageType: String = "qr_code_info"
    var qrCodeLink: String = ""
    var authCode: String = ""
}
