package com.zenrorio.registration.usecase.login.sms

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.DrmResult

/**
 * Login in to DRM with login and SMS.
 */
interface DrmAuthWithLoginSmsUseCase : UseCase<DrmAuthWithLoginSmsUseCase.Param, DrmResult.Login> {

    /**
     * The implementation passes login, then sms, to authWithLoginSms in that order.
     */
    data class Param(
        val login:String,
        val sms:String): UseCase.Param
}
