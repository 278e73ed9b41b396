/*
 * Registration outcome; every subclass carries a message: TokenSend adds a token, CodeSend a
 * nullable expiry time, Error a code and optional devices.
 */
package com.zenrorio.registration.model

import com.zenrorio.registration.constant.ErrorType

sealed class RegistrationResult(val message: String) {
    class TokenSend(message: String, val token: String) : RegistrationResult(message)

    class CodeSend(message: String, val expTime: Long?) : RegistrationResult(message)

    class Error(
        private val errorCode: Int,
        message: String,
        val devices: List<Device>? = null
    ) : RegistrationResult(message) {
        /**
         * Computed on every read from the private raw code: 1016 gives PHONE_ALREADY_REGED,
         * unknown values give UNKNOWN_ERROR.
         */
        val code: ErrorType
            get() = ErrorType.valueOfErrorCode(errorCode)
    }
}
