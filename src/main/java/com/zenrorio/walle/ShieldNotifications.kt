package com.zenrorio.walle

/**
 * Класс наследников для принятия сообщений об авторизации
 */
interface ShieldNotifications {
    /**
     * Every callback carries the instance number that was passed to connect.
     */
    fun authorized(instance: Long, userMessage: UserMessage)
    fun errorReceived(instance: Long, error: UserMessage)
    fun qrCodeReceived(instance: Long, qrCodeInfo: QRCodeInfoMessage)
}
