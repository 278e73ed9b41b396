/*
 * Single suspending registration-or-authorization call; every argument is optional, with null
 * strings and askId false by default, and the outcome comes back as RegistrationResult inside
 * CoroutineResult.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.model.RegistrationResult

interface RegistrationGateWay {
    suspend fun postRegistrationAuthorization(
        phone: String? = null,
        id: String? = null,
        confirmCode:String? = null,
        askId: Boolean = false
    ): CoroutineResult<RegistrationResult>

}
