/*
 * Implements RegistrationGateWay by sending one AuthOrRegRequest through RegistrationApi and
 * mapping the response to a RegistrationResult. The operationsSystem string given at construction
 * is added to every request next to the caller's phone, id, confirm code and askId flag. Errors
 * come back as CoroutineResult.Failure and are not thrown, except for cancellation.
 */
package com.zenrorio.reg.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapper
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.gateway.RegistrationGateWay
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.RegistrationResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

class RegistrationGateWayImpl(
    private val operationsSystem: String,
    private val registrationApi: RegistrationApi,
    private val registrationResponseToRegistrationResult: RegistrationResponseToRegistrationResultMapper,
) : RegistrationGateWay {
    override suspend fun postRegistrationAuthorization(
        phone: String?,
        id: String?,
        confirmCode: String?,
        askId: Boolean,
    ): CoroutineResult<RegistrationResult> = coroutineScope {
        // Cancellation is rethrown; any other error becomes a Failure.
        val result: CoroutineResult<RegistrationResult> = try {
            // If the mapper returns null, the !! throws NullPointerException, which the Throwable
            // catch below turns into a Failure.
            CoroutineResult.Success(
                registrationResponseToRegistrationResult.map(
                    registrationApi.susGetMessageForRalnoRa(
                        AuthOrRegRequest(
                            phone,
                            operationsSystem,
                            id,
                            confirmCode,
                            askId,
                        ),
                    ),
                )!!,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // Rebuilds the result case by case; the returned kind and value match those of result.
        when (result) {
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
            is CoroutineResult.Success -> CoroutineResult.Success(result.value)
        }
    }
}
