/*
 * Authorizes with a single token via AuthorizationInteractor, returning the login result as
 * CoroutineResult.Success or any non-cancellation throwable as Failure.
 */
package com.zenrorio.registration.usecase.login.token

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult

import java.util.concurrent.CancellationException

class DrmAuthWithTokenUseCaseImpl (
    private val authorizationInteractor: AuthorizationInteractor
) : DrmAuthWithTokenUseCase {
    override suspend fun invoke(param: DrmAuthWithTokenUseCase.Param): CoroutineResult<DrmResult.Login> {
        return try {
            CoroutineResult.Success(
                authorizationInteractor.authWithLoginToken(
                    param.token,
                )
            )
        } catch (e: Throwable) {
            // CancellationException must propagate, otherwise cancelling the caller would be
            // swallowed and returned as a Failure value.
            if (e is CancellationException) {
                throw e
            }

            CoroutineResult.Failure(e)
        }
    }
}
