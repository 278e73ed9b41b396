package com.zenrorio.walle

/**
 * Класс для получение сообщения о QR коде
 */
class GetQRcodeMessage {
    /**
     * This serializes as {"message_type":"get_qr_code"}.
     */
    var messageType: String = "get_qr_code"
}
