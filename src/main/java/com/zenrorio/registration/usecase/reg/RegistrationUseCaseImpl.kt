/*
 * Implements registration by passing every Param field straight to the gateway's authorization
 * call and returning its result unchanged.
 */
package com.zenrorio.registration.usecase.reg

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.RegistrationGateWay
import com.zenrorio.registration.model.RegistrationResult

class RegistrationUseCaseImpl(
    private val registrationGateWay: RegistrationGateWay
) : RegistrationUseCase {
    override suspend fun invoke(param: RegistrationUseCase.Param): CoroutineResult<RegistrationResult> {
        // Phone goes before id here, unlike the Param's declaration order, and null fields pass
        // through as they are.
        return registrationGateWay.postRegistrationAuthorization(
            param.phone,
            param.id,
            param.confirmCode,
            param.askId
        )
    }
}
