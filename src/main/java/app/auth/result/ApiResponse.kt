/*
 * Models API replies as a closed set sharing a message: coded, timed or token-bearing.
 */
package app.auth.result

import app.errorcodes.RegistrationError

sealed class ApiResponse(val message: String) {
    class CodedResponse(
        private val status: Int,
        message: String,
        val items: List<Any>? = null
    ) : ApiResponse(message) {
        /**
         * Recomputed from the private status on each read via RegistrationError.fromCode.
         */
        val registrationError: RegistrationError get() = RegistrationError.fromCode(status)
    }

    class TimedResponse(
        message: String,
        val expiry: Long?
    ) : ApiResponse(message)

    class TokenResponse(
        message: String,
        val token: String
    ) : ApiResponse(message)
}
