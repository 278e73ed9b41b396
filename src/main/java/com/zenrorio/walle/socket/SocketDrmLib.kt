/*
 * What a socket client needs from the DRM library: its instance number and language, a server
 * address per app type, a shield login that trades an auth token for a user message, and error
 * messages by fail code.
 */
package com.zenrorio.walle.socket

import com.zenrorio.walle.CurrentLanguage
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.FailCodes
import com.zenrorio.walle.UserMessage

interface SocketDrmLib {
    val instance: Long

    val language: CurrentLanguage

    @Throws(DrmException::class)
    fun getServerAddress(appType: Int): String

    /**
     * Failure is reported by throwing DrmException.
     */
    @Throws(DrmException::class)
    fun loginShield(authToken: String): UserMessage

    /**
     * Declares no DrmException, unlike the two calls above.
     */
    fun getError(code: FailCodes): UserMessage
}
