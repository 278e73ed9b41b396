package usecase

import app.auth.result.AuthOutcome.VerificationResult
import app.auth.session.WalleDrmManager
import java.util.concurrent.CancellationException

/**
 * Signs in with the token that registration answered with. The answer is the DRM's verification:
 * a message on success, an error with its code otherwise.
 */
class DrmAuthWithTokenUseCase internal constructor(private val drmManager: WalleDrmManager) {

    data class DrmAuthParams(val token: String)

    suspend fun execute(params: DrmAuthParams): Result<VerificationResult> = try {
        Result.success(drmManager.getContentStatusAsync(params.token))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
