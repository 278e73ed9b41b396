package com.zenrorio.walle

/**
 * Класс принимает сообщения об ошибках
 */
class ErrorMessage {
    var messageType: String = "error"
    /**
     * This may be empty, and then no error is forwarded.
     */
    var errors: Array<Error> = arrayOf()
}
