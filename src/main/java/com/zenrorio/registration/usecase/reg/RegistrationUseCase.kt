/*
 * Declares the registration use case, which maps a Param of optional id, phone, confirmation code
 * and an askId flag to a RegistrationResult.
 */
package com.zenrorio.registration.usecase.reg

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.RegistrationResult

interface RegistrationUseCase : UseCase<RegistrationUseCase.Param, RegistrationResult> {
    data class Param(
        val id: String? = null,
        val phone: String? = null,
        val confirmCode: String? = null,
        val askId: Boolean = false
    ) : UseCase.Param
}
