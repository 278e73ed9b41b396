/*
 * Callbacks, each keyed by an instance number, for authorization, errors and received QR codes;
 * payloads may be null.
 */
package com.zenrorio.walle.socket

import com.zenrorio.walle.UserMessage

interface ShieldNotifications {
    fun authorized(instance: Long, userMessage: UserMessage?)
    fun errorReceived(instance: Long, error: UserMessage?)
    fun qrCodeReceived(instance: Long, qrCodeInfo: QRCodeInfo?)
}
