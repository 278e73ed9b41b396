package drm

import account.delete.DeleteAccountResult
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.walle.socket.ShieldNotifications

/**
 * The DRM session that app.auth.session.SessionService extends: the suspending members that
 * SessionService repeats in Java form, and the ones its callers use beside them.
 */
interface DrmSession {

    suspend fun handleShieldNotification(shieldNotification: ShieldNotifications): Any?

    suspend fun registerDevice(deviceName: String, uuid: String): Any?

    suspend fun syncTime(): String

    suspend fun sendHeartbeat(streamId: String): Any?

    suspend fun refreshSession()

    suspend fun fetchEntitlements(streamId: String): Any?

    suspend fun checkStatus(): PersonalOfficeInfo

    suspend fun refreshToken(): DeleteAccountResult

    @Throws(DrmException::class)
    suspend fun loadConfig()

    suspend fun getPersonalOfficeInfo(): PersonalOfficeInfo

    @Throws(DrmException::class)
    suspend fun resetDrm()
}
