/*
 * Declares the DRM and account contract on top of AuthorizationGateWay: authorization checks,
 * login, SMS, code-based device auth and logout flows, session and token access, and content key
 * download with chunk decryption. Only signatures are declared, so ordering rules such as calling
 * initDrm before other operations are left to implementations. Logout results are published
 * through a SharedFlow, and the logout-in-progress flag is readable as a property but changed only
 * through setLogoutProcess.
 */
package com.zenrorio.feature.drm

import com.zenrorio.registration.gateway.AuthorizationGateWay
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.DecChunkOut
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.Meta
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.walle.SessionToken
import com.zenrorio.walle.ShieldNotifications
import kotlinx.coroutines.flow.SharedFlow

interface DrmInteractor : AuthorizationGateWay {

    @Throws(DrmException::class)
    fun getWidevineLicenseUrl(): String
    fun isAuthorized(): Boolean
    fun isAuthorizedTemporal(): Boolean
    fun isAuthorizedAny(): Boolean

    fun getHwId(): String

    fun setAuthViaCodeListener(listener: ShieldNotifications)

    suspend fun suspAuthWithLoginPass(login: String, password: String): DrmResult.Login
    @Throws(DrmException::class)
    suspend fun addDeviceViaCode(code: String)
    suspend fun suspSendPassBySMS(login: String): DrmResult.SendSms
    suspend fun logout(): DrmResult.Logout
    @Throws(DrmException::class)
    suspend fun resetTvSession(contentId: String)
    suspend fun cancelAuthViaCodeFlow()

    @Throws(DrmException::class)
    suspend fun startAuthViaCodeFlow()

    fun getPersonalOfficeInfo(login: String, pass: String): PersonalOfficeInfo
    fun getPersonalOfficeInfo(): PersonalOfficeInfo
    @Throws(DrmException::class)
    suspend fun getPersonalTokenInfoOrThrow(): PersonalOfficeInfo
    fun getCustomerId(): String

    fun getDrmHeaders(): Map<String, String>
    fun getDomainCode(): String
    fun getDeviceName(): String
    fun getToken(): String
    fun getTokenOrError(): String
    @Throws(DrmException::class)
    fun getSessionToken(): SessionToken

    suspend fun initDrm(): DrmResult.CreateSession

    fun deInit()

    /**
     * A SharedFlow does not replay past values unless its implementation configures replay, so
     * collectors should subscribe before a logout is triggered.
     */
    fun getLogoutResultFlow(): SharedFlow<DrmResult.Logout>

    fun getContentStatuses(): List<ContentDescription>

    @Throws(DrmException::class)
    fun downloadKey(keyUrl: String): Meta
    @Throws(DrmException::class)
    fun decryptChunk(meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut

    @Throws(DrmException::class)
    fun interruptDecryption()

    /**
     * Read-only in the contract; the only declared way to change it is setLogoutProcess.
     */
    val isLogoutProcess: Boolean

    fun setLogoutProcess(isLogoutProcess: Boolean)


    fun getDrmMetrics(): Map<String, String>
}
