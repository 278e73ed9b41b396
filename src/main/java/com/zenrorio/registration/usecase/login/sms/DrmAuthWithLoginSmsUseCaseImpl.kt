/*
 * Runs the login-and-SMS DRM authorization through AuthorizationInteractor and wraps the outcome
 * in CoroutineResult, turning thrown errors into Failure while letting cancellation escape.
 */
package com.zenrorio.registration.usecase.login.sms

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult

import java.util.concurrent.CancellationException

class DrmAuthWithLoginSmsUseCaseImpl(
    private val authorizationInteractor: AuthorizationInteractor
) : DrmAuthWithLoginSmsUseCase {
    override suspend fun invoke(param: DrmAuthWithLoginSmsUseCase.Param): CoroutineResult<DrmResult.Login> {
        return try {
            CoroutineResult.Success(
                authorizationInteractor.authWithLoginSms(
                    param.login,
                    param.sms
                )
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops; without this it would
            // be reported as an ordinary Failure.
            if (e is CancellationException) {
                throw e
            }

            CoroutineResult.Failure(e)
        }
    }
}
