package com.zenrorio.walle

/**
 * Класс принимает сообщения об авторизации
 */
class TokenInfoMessage {
    var messageType: String = "token_info"
    /**
     * The token is passed to loginShield. It stays empty if absent.
     */
    var token: String = ""
}
