package usecase

import app.auth.result.AuthOutcome.VerificationResult
import app.auth.session.WalleDrmManager
import java.util.concurrent.CancellationException

/**
 * Signs in with a login and the code that was sent to it by SMS. The answer is the DRM's
 * verification: a message on success, an error with its code otherwise.
 */
class DrmAuthWithLoginSmsUseCase internal constructor(private val drmManager: WalleDrmManager) {

    data class LoginSmsParams(val login: String, val code: String)

    suspend operator fun invoke(params: LoginSmsParams): Result<VerificationResult> = try {
        Result.success(drmManager.loginWithSmsAsync(params.login, params.code))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
