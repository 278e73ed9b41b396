package registration.errors

import app.auth.result.ApiResponse
import com.zenrorio.registration.model.RegistrationResponse
import retrofit2.Response

/** Turns the registration server's answer into an [ApiResponse], as [RegistrationResultMapper] does; null for a status it doesn't handle. */
interface RegistrationMapper {
    fun transform(value: Response<RegistrationResponse>): ApiResponse?
}
