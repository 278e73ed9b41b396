/*
 * Suspending authorization contract covering login with password, login with SMS code, and token
 * login, each returning DrmResult.Login. sendSms requests a code for a login and returns
 * DrmResult.SendSms.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.registration.model.DrmResult

interface AuthorizationInteractor {
    suspend fun authWithLoginPass(login: String, pass: String): DrmResult.Login

    suspend fun authWithLoginSms(
        login: String,
        sms: String
    ): DrmResult.Login

    suspend fun authWithLoginToken(token: String): DrmResult.Login

    suspend fun sendSms(currentLogin: String): DrmResult.SendSms
}
