/*
 * Turns a registration HTTP response into an ApiResponse chosen by status code. A 500 decodes the
 * error body through the injected converter into a coded response. A 200 maps the body into a
 * timed or token response. Otherwise the UNKNOWN_ERROR code gives the default message, and any
 * other code gives null.
 */
package registration.errors

import app.auth.result.ApiResponse
import app.errorcodes.RegistrationError
import app.util2.ifElse
import com.zenrorio.reg.model.ErrorRegResponse
import com.zenrorio.registration.model.RegistrationResponse
import retrofit2.Response

class RegistrationResultMapper(
    private val errorBodyToRegistrationErrorItem: ErrorBodyConverter,
    private val defaultMessage: String,
    private val defaultMessageNoText: String
) : RegistrationMapper {
    override fun transform(value: Response<RegistrationResponse>): ApiResponse? {
        return mapResponse(value)
    }

    // 500 carries an error body, 200 carries the registration result.
    private fun mapResponse(response: Response<RegistrationResponse>): ApiResponse? {
        return when (response.code()) {
            500 -> mapErrorResponse(errorBodyToRegistrationErrorItem.transform(response.errorBody()))
            200 -> {
                // A 200 with no body also yields null.
                response.body()?.let { result ->
                    mapSuccessResponse(result)
                }
            }
            RegistrationError.UNKNOWN_ERROR.code -> ApiResponse.CodedResponse(RegistrationError.UNKNOWN_ERROR.code, defaultMessage)
            else -> null
        }
    }

    /**
     * Without a token, expiry is now plus expiryTime: for example, expiryTime 60000 at clock 1000
     * gives 61000. A missing expiryTime gives the current time.
     */
    private fun mapSuccessResponse(response: RegistrationResponse)=
        if (response.token.isNullOrEmpty()) ApiResponse.TimedResponse(response.message.orEmpty(), System.currentTimeMillis() + (response.expiryTime ?: 0L))
        else ApiResponse.TokenResponse(response.message.orEmpty(), response.token)

    /**
     * An empty error message is replaced by defaultMessageNoText.
     */
    private fun mapErrorResponse(response: ErrorRegResponse): ApiResponse.CodedResponse {
        val error = with(response) {
            ApiResponse.CodedResponse(
                status = code,
                message = ifElse(message.isEmpty(), { defaultMessageNoText }, { message }),
                items = devices
            )
        }
        return error
    }
}
