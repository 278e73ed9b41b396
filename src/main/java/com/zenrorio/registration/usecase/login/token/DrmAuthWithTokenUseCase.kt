package com.zenrorio.registration.usecase.login.token

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.DrmResult

/**
 * Login in to DRM with token.
 */
interface DrmAuthWithTokenUseCase : UseCase<DrmAuthWithTokenUseCase.Param, DrmResult.Login> {

    /**
     * The implementation hands token unchanged to authWithLoginToken.
     */
    data class Param(val token:String): UseCase.Param
}
