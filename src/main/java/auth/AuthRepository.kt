package auth

import app.auth.result.ApiResponse
import app.result.Result

/** Registration and sign-in by phone and ID on the registration server (`auth.registration.RegistrationRepository`). */
interface AuthRepository {
    suspend fun register(phone: String?, id: String?, confirmCode: String?, askId: Boolean): Result<ApiResponse>
}
