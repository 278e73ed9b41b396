/*
 * Serves authorization calls and auth-state queries by forwarding each one to DrmInteractor. On
 * top of that it only logs the login for login/password sign-in and reports an empty token as
 * null. It declares itself a CoroutineScope on Dispatchers.IO, but its suspend methods run in
 * whatever context the caller uses.
 */
package com.zenrorio.feature.ralnora.interactor

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.rest.statistic.AuthStateProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.extensions.logd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class AuthorizationInteractorImpl(
    private val drmInteractor: DrmInteractor
) : AuthorizationInteractor, AuthStateProvider, CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.IO

    override suspend fun authWithLoginPass(login: String, pass: String): DrmResult.Login {
        logd("AUTHFLOW: authWithLoginPass: $login", TAG)
        return drmInteractor.suspAuthWithLoginPass(login, pass)
    }

    override suspend fun authWithLoginSms(login: String, sms: String) =
        drmInteractor.authWithLoginSms(login, sms)

    override suspend fun authWithLoginToken(token: String) =
        drmInteractor.authWithLoginToken(token)

    /**
     * getToken is read twice, once to test for emptiness and once for the value. An empty string
     * therefore becomes null, and any other string is returned as is.
     */
    override val token: String? get() = drmInteractor.getToken().isNotEmpty().then({ drmInteractor.getToken() }, { null })

    override val isAuthorized: Boolean get() = drmInteractor.isAuthorized()

    override suspend fun sendSms(currentLogin: String) =
        drmInteractor.suspSendPassBySMS(currentLogin)

    companion object {
        private const val TAG = "AuthorizationInteractorImpl"
    }
}
