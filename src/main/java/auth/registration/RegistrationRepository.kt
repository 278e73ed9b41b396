/*
 * Registers a subscriber by sending the phone, id, confirmation code and askId flag, along with
 * the operating-system string given at construction, to the registration API, then maps the reply
 * to an ApiResponse. An exception from building the request, calling the API or mapping the reply
 * becomes Result.Failure, except cancellation, which is rethrown.
 */
package auth.registration

import auth.AuthRepository
import com.zenrorio.registration.model.AuthOrRegRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import registration.errors.RegistrationMapper
import app.api.ApiProvider
import app.auth.result.ApiResponse
import app.result.Result
import app.registration.api.TricolorService

class RegistrationRepository(
    private val operationsSystem: String,
    private val registrationApi: ApiProvider<TricolorService>,
    private val registrationResponseToRegistrationResult: RegistrationMapper,
) : AuthRepository {

    override suspend fun register(
        phone: String?,
        id: String?,
        confirmCode: String?,
        askId: Boolean,
    ): Result<ApiResponse> = coroutineScope {
        val result: Result<ApiResponse> = try {
            val request = AuthOrRegRequest(
                phone,
                operationsSystem,
                id,
                confirmCode,
                askId,
            )
            // If transform returns null, the !! throws, and the Throwable catch below turns that
            // into a Failure.
            Result.Success(
                registrationResponseToRegistrationResult.transform(
                    registrationApi.get().registerNonStbAbonent(request)
                )!!
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        when (result) {
            is Result.Failure -> Result.Failure(result.error)
            is Result.Success -> Result.Success(result.data)
        }
    }
}
