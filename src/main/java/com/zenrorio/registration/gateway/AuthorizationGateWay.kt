/*
 * Suspending login contract: one call takes a token, the other a login and password, both yielding
 * DrmResult.Login.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.registration.model.DrmResult

interface AuthorizationGateWay {
    suspend fun authWithLoginToken(token: String): DrmResult.Login

    suspend fun authWithLoginSms(
        login:String,
        password: String
    ): DrmResult.Login
}
