package com.zenrorio.walle

/**
 * Класс для обработки ошибок
 */
class Error {
    /**
     * The defaults stay when the server omits a field. In that case code is 0 and title is empty.
     */
    var code: Int = 0
    var title: String = ""
    var detail: String = ""
}
