/*
 * Converts a Retrofit registration response into a RegistrationResult by branching on the status
 * code. A 500 decodes the error body through the injected error mapper, and a 200 maps the body to
 * a code-sent or token-sent result. The UNKNOWN_ERROR code yields an error carrying
 * defaultMessage, and every other code yields null.
 */
package com.zenrorio.mapper

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.reg.model.ErrorRegResponse
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RegistrationResult
import retrofit2.Response

class RegistrationResponseToRegistrationResultMapperImpl(
    private val errorBodyToRegistrationErrorItem: ErrorBodyToRegistrationErrorItemMapper,
    private val defaultMessage: String,
    private val defaultMessageNoText: String
) : RegistrationResponseToRegistrationResultMapper {

    /**
     * An empty server message is replaced by defaultMessageNoText; a non-empty one passes through
     * unchanged.
     */
    private fun toRegistrationResult(errorResponse: ErrorRegResponse): RegistrationResult {
        return RegistrationResult.Error(
            errorCode = errorResponse.code,
            message = errorResponse.message.isEmpty().then(defaultMessageNoText, errorResponse.message),
            devices = errorResponse.devices
        )
    }


    private fun toRegistrationResult(response: RegistrationResponse): RegistrationResult {
        // A null or empty token means a code was sent. expTime becomes an absolute
        // epoch-millisecond deadline, for example now plus 60000 for an expiryTime of 60000, or
        // just now when expiryTime is missing.
        return if (response.token.isNullOrEmpty()) {

            RegistrationResult.CodeSend(
                message = response.message ?: "",
                expTime = System.currentTimeMillis() + (response.expiryTime ?: 0)
            )
        } else {
            RegistrationResult.TokenSend(
                message = response.message ?: "",
                token = response.token
            )
        }
    }


    override fun map(value: Response<RegistrationResponse>): RegistrationResult? {
        return when {
            value.code() == 500 -> {
                val result = errorBodyToRegistrationErrorItem.map(value.errorBody())
                toRegistrationResult(result)
            }

            value.code() == 200 -> {
                // A 200 response with a null body maps to null.
                value.body()?.let {
                    toRegistrationResult(it)
                }
            }

            value.code() == ErrorType.UNKNOWN_ERROR.code -> {
                RegistrationResult.Error(
                    errorCode = ErrorType.UNKNOWN_ERROR.code,
                    message = defaultMessage
                )
            }
            else -> null
        }
    }
}
