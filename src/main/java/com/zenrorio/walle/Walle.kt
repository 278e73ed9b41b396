/*
 * Exposes one companion-object facade that forwards DRM operations to DrmLibWrapper and drives
 * ShieldAuthLib single sign-on, with every call keyed by a numeric instance id. start must succeed
 * first: it sets isStart and creates the IO coroutine scope that the callback-style methods
 * (createSession, logout, deleteAccount, SSO login) run on through wrapAsync, and finish tears
 * both down again. Synchronous getters check isStart and turn a null wrapper result into the
 * shared internalException, while callback methods report every failure as DrmResult.Error.
 * createSession may build a ShieldAuthLib for the instance and store it in shieldAuthLibInstances,
 * which all SSO paths read under that map's lock. Failed SSO steps often call tryReset, which
 * resets the wrapper instance, clears its ShieldAuthLib and drops cookies.
 */
package com.zenrorio.walle

import android.content.Context
import androidx.fragment.app.Fragment
import com.zenrorio.shieldauthlib.AbonentInfo
import com.zenrorio.shieldauthlib.JoinedAbonentsDetails
import com.zenrorio.shieldauthlib.ShieldAuthConfig
import com.zenrorio.shieldauthlib.ShieldAuthLib
import com.zenrorio.shieldauthlib.ShieldAuthLibListener
import com.zenrorio.shieldauthlib.ShieldMessage
import com.zenrorio.shieldauthlib.UserInfo
import com.zenrorio.shieldauthlib.sso.SsoConfig
import com.zenrorio.walle.socket.ClientWebSocket
import com.zenrorio.walle.socket.ShieldNotifications
import com.zenrorio.walle.socket.SocketDrmLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.UUID

class Walle {
    companion object {
        /**
         * Set only by start from the result of DrmLibWrapper.start and cleared by finish; nearly
         * every public method checks it first and fails with internalException while it is false.
         */
        private var isStart = false
        /**
         * At most one Shield authorization socket at a time; startShieldAuthorization replaces it,
         * and cancelShieldAuthorization and finish disconnect it and drop it.
         */
        private var clientWebSocket: ClientWebSocket? = null
        /**
         * Created by start (when a context is given) and cancelled and nulled by finish; while it
         * is null, wrapAsync cannot run work and reports an error at once.
         */
        private var walleCoroutineScope: CoroutineScope? = null

        /**
         * Fallback message used to build internalException, and returned by the socket's getError
         * when the wrapper has no message for a code.
         */
        internal val internalUserMessage = UserMessage(5005, "")
        /**
         * One shared exception object that is thrown or reported for every generic failure, so
         * callers see the same code and text whatever actually went wrong.
         */
        internal val internalException = DrmException(internalUserMessage.text, internalUserMessage.code)
        /**
         * ShieldAuthLib clients keyed by instance id; every read and write in this class is
         * wrapped in synchronized on the map itself.
         */
        private val shieldAuthLibInstances: MutableMap<Long, ShieldAuthLib> = mutableMapOf()
        /**
         * Language and partner code stay at these defaults until setDrmConfig runs, and are read
         * when a new ShieldAuthConfig is built in tryCreateShieldInstance.
         */
        internal var curLanguage = CurrentLanguage.L_RU
        internal var deviceType = DeviceType.DT_ANDROID
        internal var partnerCode = ""

        /**
         * Builds request headers for a logged-in instance: fails if Walle is not started or the
         * wrapper returns null, otherwise merges the wrapper's headers over the default ones.
         */
        fun getHeaders(instance: Long): Map<String, String> {
            if (!isStart) {
                Logger.debug(getTag("getHeaders"), "Walle is not initialized")
                throw internalException
            }
            // Map plus keeps the right-hand value on duplicate keys, so if the wrapper also
            // returns "User-Agent", its value wins over Request.userAgent.
            return DrmLibWrapper.getHeaders(instance)?.let { anyHeaders -> getDefaultHeaders() + anyHeaders } ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getHeaders(): Map<String, String> {
            if (!isStart) {
                Logger.debug(getTag("getHeadersAnonymous"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getHeadersAnonymous()?.let { anyHeaders -> getDefaultHeaders() + anyHeaders } ?: throw internalException
        }

        /**
         * With delete true the device is locked instead of a plain logout; any DrmException from
         * the wrapper becomes a DrmResult.Error rather than being thrown.
         */
        internal fun drmLogout(instance: Long, delete: Boolean): DrmResult<Unit> {
            try {
                if (delete) {
                    DrmLibWrapper.lockDevice(instance)
                } else {
                    DrmLibWrapper.logout(instance)
                }
                return DrmResult.Success(Unit)
            } catch (e: DrmException) {
                return DrmResult.Error(e)
            }
        }

        /**
         * A fresh correlation id is generated on each call, so two header maps built back to back
         * carry different X-Correlation-Id values.
         */
        private fun getDefaultHeaders(): Map<String, String> = mapOf (
                "X-Correlation-Id" to UUID.randomUUID().toString(),
                "User-Agent" to Request.userAgent
        )

        /**
         * Non-SSO token path: runs the wrapper call on the Walle scope and maps a null token to
         * internalException; a throw inside the call reaches completion through wrapAsync's error
         * handler.
         */
        private fun getPersonalOfficeTokenAsync(instance: Long, completion: (DrmResult<PersonalOfficeInfo>) -> Unit) {
            if (!isStart) {
                Logger.debug(getTag("getPersonalOfficeToken"), "Walle is not initialized")
                completion(DrmResult.Error(internalException))
                return
            }
            wrapAsync(syncCall = {
                val result = DrmLibWrapper.getPersonalOfficeToken(instance)?.let { tokenInfo -> DrmResult.Success(tokenInfo) } ?: DrmResult.Error(internalException)
                completion(result)
            }) { error ->
                completion(error)
            }
        }

        /**
         * Prefix for log tags; getTag("reset") yields "Walle::reset() ".
         */
        internal fun getTag(funcName: String): String { return "Walle::$funcName() " }

        /**
         * Logs in with an SSO token and reports through completion on the calling thread; a null
         * message or any other failure resets the instance so no half-logged-in state is left.
         */
        internal fun loginSso(instance: Long, token: String, completion: (DrmResult<UserMessage>) -> Unit) {
            try {
                val result: DrmResult<UserMessage>
                val message = DrmLibWrapper.loginSso(instance, token)
                // The wrapper returning null without throwing is treated as a generic failure.
                result = if (message != null) DrmResult.Success(message) else {
                    tryReset(instance)
                    DrmResult.Error(internalException)
                }
                completion(result)
            } catch (e: DrmException) {
                // Only this code leads to a retry, and retryLoginSso never calls back into
                // loginSso, so an expired token is retried at most once.
                if (e.code == FailCodes.ERROR_SSO_TOKEN_1.code) {
                    // The SSO token has expired: fetch a fresh one from Shield and try once more
                    Logger.error("Andromache.loginSso", "Caught ERROR_SSO_TOKEN_1")
                    requestPersonalOfficeTokenFromShield(instance) { tokenRequestResult ->
                        Logger.debug(getTag("requestPersonalOfficeToken"), "'${tokenRequestResult}'")
                        retryLoginSso(instance, tokenRequestResult, completion)
                    }
                } else {
                    // Any other DrmException keeps its own code and text in the reported error.
                    tryReset(instance)
                    completion(DrmResult.Error(e))
                }
            }
        }

        /**
         * Picks the logout path from the instance's auth method: null method fails, SSO without a
         * Fragment fails, SSO with a Fragment signs out through Shield, and anything else logs out
         * locally through drmLogout.
         */
        internal fun performLogout(instance: Long, meta: Fragment?, delete: Boolean, completion: (DrmResult<Unit>) -> Unit) {
            val authMethod = DrmLibWrapper.getAuthMethod(instance)
            Logger.debug(getTag("performLogout"), "getAuthMethod result = '${authMethod}'")

            if (authMethod == null) {
                Logger.error(getTag("performLogout"), "authMethod = 'null'")
                completion(DrmResult.Error(internalException))
            } else if (authMethod == AuthMethod.SSO && meta==null) {
                Logger.error(getTag("performLogout"), "Need SSO logout, but meta = 'null'")
                completion(DrmResult.Error(internalException))
            } else if (authMethod == AuthMethod.SSO && meta!=null) {
                // The DRM token is optional for Shield sign-out; if it cannot be read, signOut is
                // called with null instead of aborting.
                val drmToken = try { getDrmToken(instance) } catch (e: DrmException) {
                    Logger.error(getTag("getDrmToken"), "$e")
                    null
                }

                // The lock is held while signOut is called, so the map cannot change between the
                // lookup and the call.
                synchronized(shieldAuthLibInstances) {
                    val shieldInstance: ShieldAuthLib? = shieldAuthLibInstances[instance]
                    shieldInstance?.sso?.signOut(meta, delete, drmToken) {
                        val errorCode = it?.code
                        // A null ShieldMessage means Shield signed out; the instance is then reset
                        // locally before success is reported.
                        if (errorCode == null) {
                            tryReset(instance)
                            completion(DrmResult.Success(Unit))
                        } else {
                            if (errorCode == FailCodes.ERROR_AUTH_SSO_9.code || errorCode == FailCodes.ERROR_AUTH_SSO_CANCEL_2.code) {
                                // Shield could not sign out: log out locally, but still report the Shield error
                                val logoutResult = drmLogout(instance, delete)
                                // Example: Shield returns ERROR_AUTH_SSO_9 and the local logout
                                // succeeds, so the caller still gets the Shield error; if the
                                // local logout failed, its own error is returned instead.
                                completion(
                                    if (logoutResult is DrmResult.Success)
                                        DrmResult.Error(shieldMessageToException(it) ?: internalException) else
                                        logoutResult
                                )
                            } else {
                                // For any other Shield error no local logout is done and only the
                                // Shield error is reported.
                                completion (
                                        DrmResult.Error(
                                                shieldMessageToException(it) ?: internalException
                                        )
                                )
                            }
                        } } ?: run {
                        // Reached when the chain yields null, for example when no ShieldAuthLib is
                        // stored for this instance or it has no sso part.
                        Logger.error(getTag("performLogout"), "No ShieldAuthLib instance for '$instance'")
                        completion(DrmResult.Error(internalException))
                    }
                }
            } else {
                // Non-SSO methods log out or lock the device locally with no Shield call.
                completion(drmLogout(instance, delete))
            }
        }

        /**
         * Asks the instance's Shield client for a fresh access token and converts it into the
         * Walle PersonalOfficeInfo type; Shield errors keep their code and text.
         */
        private fun requestPersonalOfficeTokenFromShield(instance: Long, completion: (DrmResult<PersonalOfficeInfo>) -> Unit) {
            synchronized(shieldAuthLibInstances) {
                val result = shieldAuthLibInstances[instance]?.sso?.requestFreshAccessToken { tokenInfoObj, errorInfo ->
                    completion(
                            if (tokenInfoObj != null) {
                                DrmResult.Success(tokenInfoObj.toWallePersonalOfficeInfo())
                            } else {
                                DrmResult.Error(
                                        shieldMessageToException(errorInfo) ?: internalException
                                )
                            }
                    )
                }
                // A null chain result means no request was started, so completion is called here;
                // otherwise only the Shield callback calls it.
                if (result == null) {
                    completion(DrmResult.Error(internalException))
                }
            }
        }

        @Throws(DrmException::class)
        fun reset(instance: Long? = null) {
            if (!isStart) {
                Logger.debug(getTag("reset"), "Walle is not initialized")
                throw internalException
            }
            if (instance != null) {
                DrmLibWrapper.resetInstance(instance)
                // Only the lookup runs under the lock; clear() is called outside it, and the entry
                // stays in the map for later reuse.
                synchronized(shieldAuthLibInstances) { shieldAuthLibInstances[instance] }?.let {
                    it.clear()
                    Logger.debug(getTag("reset"), "Cleared ShieldAuthLib instance: '$instance'")
                }
                        ?: Logger.error(getTag("reset"), "No ShieldAuthLib instance: '$instance'")
                // Per-instance reset drops cookies only, while the full reset below calls
                // Request.clear.
                Request.clearCookies(true)
            } else {
                // Full reset clears every Shield client and then empties the map, so later SSO
                // calls fail until createSession builds a new client.
                DrmLibWrapper.reset()
                synchronized(shieldAuthLibInstances) {
                    shieldAuthLibInstances.forEach { (_, shieldAuth) -> shieldAuth.clear() }
                    shieldAuthLibInstances.clear()
                }
                Logger.debug(getTag("reset"), "Cleared all ShieldAuthLib instances")
                Request.clear(true)
            }
        }

        /**
         * Second login attempt after a token refresh: a failed refresh passes its error through, a
         * fresh token is tried once with the wrapper, and any failure resets the instance.
         */
        internal fun retryLoginSso(instance: Long, tokenRequestResult: DrmResult<PersonalOfficeInfo>, completion: (DrmResult<UserMessage>) -> Unit) {
            Logger.debug("Andromache.loginSso", "Retrying loginSso")

            // Starts as an error so that a null result from the wrapper's loginSso, which sets
            // nothing, is still reported as internalException.
            var bRetryResult: DrmResult<UserMessage> = DrmResult.Error(internalException)

            if (tokenRequestResult is DrmResult.Error) {
                Logger.debug("Andromache.loginSso", "Token request result is error. Code: '${tokenRequestResult.exception.code}' message: '${tokenRequestResult.exception.message}'")
                bRetryResult = DrmResult.Error(tokenRequestResult.exception)
            } else if (tokenRequestResult is DrmResult.Success) {
                val token = tokenRequestResult.value.token
                try {
                    DrmLibWrapper.loginSso(instance, token)?.let {
                        bRetryResult = DrmResult.Success(it)
                    }
                } catch (retryException: DrmException) {
                    bRetryResult = DrmResult.Error(retryException)
                }
            }

            // Every failed retry resets the instance, the same as a first-attempt failure in
            // loginSso.
            if (bRetryResult is DrmResult.Error) {
                tryReset(instance)
            }
            completion(bRetryResult)
        }

        /**
         * Returns null for a null message, which lets callers fall back to internalException with
         * the elvis operator.
         */
        internal fun shieldMessageToException(msg: ShieldMessage?): DrmException? = msg?.let {
            DrmException(it.text, it.code)
        }

        /**
         * Starts Shield sign-in from a Fragment, optionally by QR code; on success the returned
         * token is passed to loginSso on the Walle scope, so the wrapper login runs off the Shield
         * callback thread.
         */
        fun signInWithSso(instance: Long, meta: Fragment, qrCode: Boolean = false, completion: (DrmResult<UserMessage>) -> Unit) {
            synchronized(shieldAuthLibInstances) {
                val result = shieldAuthLibInstances[instance]?.sso?.signIn(meta, qrCode) { authInfo, error ->
                    authInfo?.let {
                        wrapAsync({
                            loginSso(instance, it.token, completion)
                        }, { loginError ->
                            completion(loginError)
                        }
                        )
                    } ?: run {
                        // No auth info means sign-in failed or was cancelled; the instance is
                        // reset and the Shield error, or internalException, is reported.
                        tryReset(instance)
                        completion(DrmResult.Error(shieldMessageToException(error) ?: internalException))
                    }
                }
                // A null result means no ShieldAuthLib for this instance, so sign-in never started
                // and completion is called once here.
                if (result == null) {
                    Logger.error(getTag("signInWithSso"), "No ShieldAuthLib instance for '$instance")
                    completion(DrmResult.Error(internalException))
                }
            }
        }

        /**
         * Copies the Shield token record field by field into the Walle type of the same name.
         */
        internal fun com.zenrorio.shieldauthlib.PersonalOfficeInfo.toWallePersonalOfficeInfo(): PersonalOfficeInfo {
            return PersonalOfficeInfo(guid, token, expiryDate, issueDate)
        }

        /**
         * Rebuilds the instance's Shield client after createSession: the old entry is always
         * removed, and a new one is stored only when an SSO config is given, the session
         * succeeded, and a server address and context are available.
         */
        internal fun tryCreateShieldInstance(instance: Long, appInfo: AppInfo, createSessionResult: DrmResult<UserMessage>, ssoConfig: SsoConfig?) {
            // The removed client is not cleared here; it is only dropped from the map.
            synchronized(shieldAuthLibInstances) { shieldAuthLibInstances.remove(instance) }
            ssoConfig?.let { sso ->
                val context: Context? = MiddlewareWrapper.context
                // The server address is looked up by the app type's enum ordinal, the same key
                // createSession passes to the wrapper.
                val serverAddress = DrmLibWrapper.getServerAddress(appInfo.appType.ordinal.toLong())
                val listener = ShieldListener()
                if (createSessionResult is DrmResult.Success && serverAddress != null && context != null) {
                    val shieldConfig = ShieldAuthConfig(serverAddress,
                            Request.userAgent,
                            appInfo.appType.toHeaderString(),
                            deviceType.toHeaderString(),
                            curLanguage.toShieldLanguage(),
                            partnerCode)
                    // construct can return null, in which case the map keeps no entry and later
                    // SSO calls fail with internalException.
                    val newShieldInstance = ShieldAuthLib.construct(instance, shieldConfig, sso, context, listener)
                    synchronized(shieldAuthLibInstances) {
                        newShieldInstance?.let {
                            shieldAuthLibInstances[instance] = it
                            Logger.debug(getTag("createSession"), "ShieldAuthLib instance created. Instance = '$instance'")
                        } ?: Logger.error(getTag("createSession"), "Could not create ShieldAuthLib instance for '$instance'")
                    }
                }
            } ?: Logger.debug(getTag("createSession"), "No SSO config, ShieldAuthLib is not created for '$instance'")
        }

        /**
         * Reset that never throws: errors, such as Walle not being started, are only logged.
         */
        internal fun tryReset(instance: Long) { try { reset(instance) } catch (e: DrmException) { Logger.error(getTag("reset"), "Reset error: '$e'") } }

        // Runs syncCall on the Walle scope; any failure is reported through onError as a DrmException
        internal fun wrapAsync(syncCall: () -> Unit, onError: (error: DrmResult.Error) -> Unit) {
            // Without a scope the error is reported at once on the caller's thread, and syncCall
            // never runs.
            walleCoroutineScope?.let {scope->
                scope.launch {
                    try {
                        syncCall()
                    } catch (throwable: Throwable) {
                        // DrmExceptions keep their own code; any other throwable is replaced by
                        // the shared internalException.
                        val e = if (throwable is DrmException) {
                            throwable
                        } else {
                            internalException
                        }
                        // The reported exception takes the original throwable's stack trace, which
                        // for non-DRM failures is written onto the shared internalException.
                        e.stackTrace = throwable.stackTrace
                        onError(DrmResult.Error(e))
                    }
                }
            } ?: onError(DrmResult.Error(internalException))
        }

        @Throws(DrmException::class)
        fun addDeviceByShield(instance: Long, authCode: String): UserMessage {
            if (!isStart) {
                Logger.debug(getTag("addDeviceByShield"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.addDeviceByShield(instance, authCode) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun addInternalHeaders(headers: Map<String, String>) {
            if (!isStart) {
                Logger.debug(getTag("addInternalHeaders"), "Walle is not initialized")
                throw internalException
            }
            Request.addInternalHeaders(headers)
        }

        /**
         * Stops a pending Shield authorization by closing the socket; does nothing more when none
         * is open, but still throws if Walle is not started.
         */
        fun cancelShieldAuthorization() {
            if (!isStart) {
                Logger.debug(getTag("cancelShieldAuthorization"), "Walle is not initialized")
                throw internalException
            }
            clientWebSocket?.disconnect()
            clientWebSocket = null
        }

        /**
         * Creates a wrapper session on the Walle scope, then rebuilds the instance's Shield
         * client; for DT_CONST domains the call only succeeds once a personal office token is also
         * obtained.
         */
        fun createSession(instance: Long, appInfo: AppInfo, ssoConfig: SsoConfig? = null, completion: (DrmResult<UserMessage>) -> Unit) {
            if (!isStart) {
                Logger.debug(getTag("createSession"), "Walle is not initialized")
                completion(DrmResult.Error(internalException))
                return
            }

            // Cookies are cleared without the true flag before the session call, unlike logout and
            // reset, which pass true.
            wrapAsync(syncCall = {
                Request.clearCookies(false)
                val createSessionResult = DrmLibWrapper.createSession(
                        appInfo.appType.ordinal.toLong(),
                        appInfo.key, instance, appInfo.appVersion)
                        ?.let { andreanResult -> DrmResult.Success(andreanResult) } ?: DrmResult.Error(internalException)

                tryCreateShieldInstance(instance, appInfo, createSessionResult, ssoConfig)

                val domainType = try { getDomainType(instance) } catch (e: Exception) { Logger.error(getTag("getDomainType"), e.message.toString()); null }
                if (domainType == DomainType.DT_CONST) {
                    // The session only counts as created once a personal office token is obtained
                    requestPersonalOfficeToken(instance) { tokenRequestResult ->
                        val tokenRequestOperationResult = when (tokenRequestResult) {
                            is DrmResult.Success -> createSessionResult
                            is DrmResult.Error -> DrmResult.Error(tokenRequestResult.exception)
                        }
                        // Example: session succeeded but the token request failed, so the token
                        // error is reported; a token success returns the session result, which may
                        // itself be an error.
                        completion(tokenRequestOperationResult)
                    }
                } else {
                    // Any other domain type, including null when getDomainType failed, returns the
                    // session result directly.
                    completion(createSessionResult)
                }
            }
            ) {
                // Called for throws inside syncCall or when no scope exists.
                completion(it)
            }
        }

        @Throws(DrmException::class)
        fun deactivateDeviceInDomain(instance: Long, hwId: String) {
            if (!isStart) {
                Logger.debug(getTag("deactivateDeviceInDomain"), "Walle is not initialized")
                throw internalException
            }
            DrmLibWrapper.deactivateDeviceInDomain(instance, hwId)
        }

        @Throws(DrmException::class)
        fun decryptChunk(instance: Long, meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut {
            if (!isStart) {
                Logger.debug(getTag("decryptChunk"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.decryptChunk(instance, meta, cipherChunk, iv) ?: throw internalException
        }

        /**
         * Drops all Shield clients and request state and cancels running jobs before checking
         * isStart, so that cleanup happens even when the method then throws.
         */
        fun deinit(instance: Long): Boolean {
            synchronized(shieldAuthLibInstances) { shieldAuthLibInstances.clear() }
            Request.clear(false)
            // cancelChildren stops running jobs but keeps the scope itself usable, unlike finish,
            // which cancels the scope.
            walleCoroutineScope?.coroutineContext?.cancelChildren()
            if (!isStart) {
                Logger.debug(getTag("deinit"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.deinit(instance)
        }

        /**
         * Logs out with delete set, which locks the device, and clears cookies only if that
         * succeeded; runs on the Walle scope.
         */
        fun deleteAccount(instance: Long, meta: Fragment? = null, completion: (DrmResult<Unit>) -> Unit) {
            if ( !isStart ) {
                Logger.debug(getTag("deleteAccount"), "Walle is not initialized")
                completion(DrmResult.Error(internalException))
                return
            }

            wrapAsync(syncCall = {
                performLogout(instance, meta, true, { logoutResult->
                    if (logoutResult is DrmResult.Success) {
                        Request.clearCookies(true)
                    }
                    completion(logoutResult)
                })
            }
            ) {
                completion(it)
            }
        }

        @Throws(DrmException::class)
        fun downloadMeta(instance: Long, url: String): Meta {
            if (!isStart) {
                Logger.debug(getTag("downloadMeta"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.downloadMeta(instance, url) ?: throw internalException
        }

        /**
         * Teardown that never throws: closes the socket, finishes the wrapper only if it was
         * started, and releases the context and the coroutine scope.
         */
        fun finish() {
            clientWebSocket?.disconnect()
            clientWebSocket = null
            if (isStart) {
                isStart = false
                DrmLibWrapper.finish()
            }
            MiddlewareWrapper.context = null
            walleCoroutineScope?.cancel()
            // Setting the scope to null lets the next start create a new one, because a cancelled
            // scope cannot launch new jobs.
            walleCoroutineScope = null
        }

        /**
         * Best-effort headers: per-instance headers first, then anonymous ones, then an empty map,
         * so this never throws.
         */
        internal fun getAvailableHeaders(instance: Long): Map<String, String> {
            try {
                return getHeaders(instance)
            } catch (e: Throwable) {
                try {
                    return getHeaders()
                } catch (ee: Throwable) {
                    return HashMap()
                }
            }
        }

        /**
         * Returns the status list for all content of the instance; null from the wrapper throws
         * internalException.
         */
        fun getContentStatus(instance: Long): List<ContentDescription> {
            if (!isStart) {
                Logger.debug(getTag("getContentStatus"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getContentStatus(instance) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getContentStatusById(instance: Long, contentIds: List<String>): List<ContentDescription> {
            if (!isStart) {
                Logger.debug(getTag("getContentStatusById"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getContentStatusById(instance, contentIds) ?: throw internalException
        }

        /** A name-based UUID of the customer id, the same for each call. */
        private fun getUuid(customerId: String): String = UUID.nameUUIDFromBytes(customerId.toByteArray()).toString()

        @Throws(DrmException::class)
        fun getCustomerId(instance: Long): String {
            if (!isStart) {
                Logger.debug(getTag("getCustomerId"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getCustomerId(instance) ?: throw internalException
        }

        /**
         * Requires a started Walle; a null wrapper result throws internalException.
         */
        fun getDeviceInfo(instance: Long): DeviceInfo {
            if (!isStart) {
                Logger.debug(getTag("getDeviceInfo"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getDeviceInfo(instance) ?: throw internalException
        }

        fun getDomainCode(instance: Long): String {
            // Used by requestUserInfo and as the source domain in switchToDomain.
            if (!isStart) {
                Logger.debug(getTag("getDomainCode"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getDomainCode(instance) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getDomainCodeSaved(appInfo: AppInfo): String {
            if (!isStart) {
                Logger.debug(getTag("getDomainCodeSaved"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getDomainCodeSaved(appInfo.appType.ordinal.toLong(), appInfo.key) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getDomainDevices(instance: Long): List<DomainDevice> {
            if (!isStart) {
                Logger.debug(getTag("getDomainDevices"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getDomainDevices(instance) ?: throw internalException
        }

        /**
         * Maps the wrapper's integer to a DomainType by enum position; throws only when Walle is
         * not started and returns null for any other failure.
         */
        fun getDomainType(instance: Long): DomainType? {
            if (!isStart) {
                Logger.debug(getTag("getDomainType"), "Walle is not initialized")
                throw internalException
            }
            var dt: DomainType?
            try {
                // Example: 0 maps to the first DomainType constant, while a value outside the
                // enum's range throws, which the catch below turns into null; a DrmException from
                // the wrapper is also turned into null.
                dt = DomainType.values()[DrmLibWrapper.getDomainType(instance)]
            } catch (e: Exception) { dt = null
                Logger.error(getTag("getDomainType"), "Got unexpected domain type from Andromache")
            }
            return dt
        }

        @Throws(DrmException::class)
        fun getDomainTypeSaved(appInfo: AppInfo): DomainType? {
            if (!isStart) {
                Logger.debug(getTag("getDomainTypeSaved"), "Walle is not initialized")
                throw internalException
            }
            var dt: DomainType?
            try {
                dt = DomainType.values()[DrmLibWrapper.getDomainTypeSaved(appInfo.appType.ordinal.toLong(), appInfo.key)]
            } catch (e: Exception) { dt = null
                Logger.error(getTag("getDomainTypeSaved"), "Got unexpected domain type from Andromache")
            }
            return dt
        }

        @Throws(DrmException::class)
        fun getDrmToken(instance: Long): String {
            if (!isStart) {
                Logger.debug(getTag("getDrmToken"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getDrmToken(instance) ?: throw internalException
        }

        fun getDrmVersion(): String {
            // Requires a started Walle; null from the wrapper throws internalException.
            if (!isStart) {
                Logger.debug(getTag("getDrmVersion"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getDrmVersion() ?: throw internalException
        }

        fun getHwId(): String {
            // Returns the hardware id used as hwId in the domain device calls; requires a started
            // Walle.
            if (!isStart) {
                Logger.debug(getTag("getHwId"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getHwId() ?: throw internalException
        }

        fun getMetrics(instance: Long): Map<String, String> {
            // Returns the wrapper's metric map for the instance, throwing if it is null.
            if (!isStart) {
                Logger.debug(getTag("getMetrics"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getMetrics(instance) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getSessionToken(instance: Long): SessionToken {
            if (!isStart) {
                Logger.debug(getTag("getSessionToken"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getSessionToken(instance) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getSubscriptions(instance: Long): List<Subscription> {
            if (!isStart) {
                Logger.debug(getTag("getSubscriptions"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getSubscriptions(instance) ?: throw internalException
        }

        @Throws(DrmException::class)
        fun getWidevineLicenseUrl(): String {
            if (!isStart) {
                Logger.debug(getTag("getWidevineLicenseUrl"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.getWidevineLicenseUrl() ?: throw internalException
        }

        @Throws(DrmException::class)
        fun interruptDecryption(instance: Long) {
            if (!isStart) {
                Logger.debug(getTag("interruptDecryption"), "Walle is not initialized")
                throw internalException
            }
            DrmLibWrapper.interruptDecryption(instance)
        }

        /**
         * Password, SMS and token logins are synchronous and throw; only the SSO login reports
         * through a callback.
         */
        fun loginPass(instance: Long, login: String, pass: String): UserMessage {
            if (!isStart) {
                Logger.debug(getTag("loginPass"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.loginPass(instance, login, pass) ?: throw internalException
        }

        fun loginSms(instance: Long, login: String, sms: String): UserMessage {
            if (!isStart) {
                Logger.debug(getTag("loginSms"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.loginSms(instance, login, sms) ?: throw internalException
        }

        fun loginToken(instance: Long, token: String): UserMessage {
            if (!isStart) {
                Logger.debug(getTag("loginToken"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.loginToken(instance, token) ?: throw internalException
        }

        /**
         * Plain logout on the Walle scope, with delete false; cookies are cleared only after
         * success.
         */
        fun logout(instance: Long, meta: Fragment? = null, completion: (DrmResult<Unit>) -> Unit) {
            if ( !isStart ) {
                Logger.debug(getTag("logout"), "Walle is not initialized")
                completion(DrmResult.Error(internalException))
                return
            }

            wrapAsync(syncCall = {
                performLogout(instance, meta, false, { logoutResult->
                    if (logoutResult is DrmResult.Success) {
                        Request.clearCookies(true)
                    }
                    completion(logoutResult)
                })
            }
            ) {
                completion(it)
            }
        }

        @Throws(DrmException::class)
        fun removeDeviceFromDomain(instance: Long, hwId: String) {
            if (!isStart) {
                Logger.debug(getTag("removeDeviceFromDomain"), "Walle is not initialized")
                throw internalException
            }
            DrmLibWrapper.removeDeviceFromDomain(instance, hwId)
        }

        /**
         * Chooses the token source by auth method: SSO asks Shield, any other known method asks
         * the wrapper, and a null method fails at once.
         */
        fun requestPersonalOfficeToken(instance: Long, completion: (DrmResult<PersonalOfficeInfo>) -> Unit) {
            val authMethod = DrmLibWrapper.getAuthMethod(instance)
            Logger.debug(getTag("requestPersonalOfficeToken"), "getAuthMethod() = '${authMethod}'")
            when (authMethod) {
                null -> {
                    Logger.error(getTag("requestPersonalOfficeToken"), "authMethod = 'null'")
                    completion(DrmResult.Error(internalException))
                }
                AuthMethod.SSO ->
                    requestPersonalOfficeTokenFromShield(instance, completion)
                else ->
                    getPersonalOfficeTokenAsync(instance, completion)
            }
        }

        /**
         * Returns the phone mask for a login; a null wrapper result throws internalException.
         */
        fun requestPhoneMask(instance: Long, login: String): PhoneMask {
            if (!isStart) {
                Logger.debug(getTag("requestPhoneMask"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.requestPhoneMask(instance, login) ?: throw internalException
        }

        /**
         * Returns user info only for DT_CONST domains: SSO instances ask Shield, others build one
         * AbonentInfo locally. Not started, another domain type or a null auth method all end in
         * internalException.
         */
        fun requestUserInfo(instance: Long, completion: (DrmResult<UserInfo>) -> Unit) {
            var e: DrmException? = null
            if (isStart) {
                // A null domain type also fails this check and takes the error path below.
                if (getDomainType(instance) == DomainType.DT_CONST) {
                    val authMethod = DrmLibWrapper.getAuthMethod(instance)
                    Logger.debug(getTag("requestUserInfo"), "getAuthMethod() = '${authMethod}'")
                    if (authMethod == null) {
                        Logger.error(getTag("requestUserInfo"), "authMethod = 'null'")
                        e = internalException
                    } else if (authMethod == AuthMethod.SSO) {
                        // The lock covers only the lookup; the Shield request runs after it is
                        // released.
                        val result = synchronized(shieldAuthLibInstances) { shieldAuthLibInstances[instance] }?.sso?.requestUserInfo { userInfoObj, errorInfo ->
                            completion(
                                    if (userInfoObj != null) {
                                        DrmResult.Success(userInfoObj)
                                    } else {
                                        DrmResult.Error(shieldMessageToException(errorInfo) ?: internalException)
                                    }
                            )
                        }
                        // A null result means no request was sent, so no Shield callback will
                        // arrive.
                        if (result == null) {
                            e = internalException
                        }
                    } else {
                        // Without SSO the user info is built locally from the domain code and customer id
                        try {
                            val domainCode: String = getDomainCode(instance)
                            // A missing customer id does not fail the call; the uuid then becomes
                            // an empty string.
                            val uuid = try { getUuid(getCustomerId(instance)) } catch (uuidException: Exception) { null }
                            val abonentInfo = AbonentInfo(domainCode, uuid ?: "")
                            Logger.debug(getTag("requestUserInfo"), "result = '$abonentInfo'")
                            completion(DrmResult.Success(UserInfo(JoinedAbonentsDetails(listOf(abonentInfo)))))
                            // Returns early so the shared error report below runs only when e was
                            // set.
                            return
                        } catch (e2: DrmException) {
                            Logger.error(getTag("requestUserInfo"), "Could not get domain code with '$e2'")
                            e = internalException
                        }
                    }
                } else {
                    e = internalException
                }
            } else {
                e = internalException
            }
            // Every failure path sets e and ends here, so completion runs exactly once on those
            // paths.
            e?.let {
                Logger.error(getTag("requestUserInfo"), "error = '$it'")
                completion(DrmResult.Error(it))
            }
        }

        /**
         * The content id is optional and defaults to an empty string.
         */
        fun resetTvSession(instance: Long, contentID: String = ""): UserMessage {
            if (!isStart) {
                Logger.debug(getTag("resetTvSession"), "Walle is not initialized")
                throw internalException
            }
            return DrmLibWrapper.resetTvSession(instance, contentID) ?: throw internalException
        }

        /**
         * Sends the config to the wrapper with the language as its enum ordinal, then keeps
         * language and partner code for Shield clients created later; existing Shield clients are
         * not updated here.
         */
        fun setDrmConfig(cmUrl: String, partnerCode: String, language: CurrentLanguage) {
            if (!isStart) {
                Logger.debug(getTag("setDrmConfig"), "Walle is not initialized")
                throw internalException
            }
            DrmLibWrapper.setDrmConfig(cmUrl, partnerCode, language.ordinal.toLong())
            curLanguage = language
            this.partnerCode = partnerCode
        }

        /**
         * Updates the shared user agent and pushes it to every existing Shield client, so both old
         * and new clients use the same value.
         */
        fun setUserAgent(userAgent: String){
            if (!isStart) {
                Logger.debug(getTag("setUserAgent"), "Walle is not initialized")
                throw internalException
            }
            Request.userAgent = userAgent
            synchronized(shieldAuthLibInstances) {
                shieldAuthLibInstances.forEach { (_, shieldAuth) -> shieldAuth.setUserAgent(userAgent) }
            }
        }

        /**
         * Forwards the listener to MiddlewareWrapper; does not check isStart.
         */
        fun setWalleListener(listener: WalleNotifications) { MiddlewareWrapper.setListener(listener) }

        /**
         * Starts Walle only when a context is given: it stores the context, installs the domain
         * listener, ensures a coroutine scope and starts the wrapper. With a null context nothing
         * runs and the current isStart is returned unchanged.
         */
        fun start(context: Context?, deviceType: DeviceType, name: String): Boolean {
            context?.let { MiddlewareWrapper.context = context
                MiddlewareWrapper.setDomainListener(DrmDomainListener())
                // An IO scope is created on start with a context, unless one already exists.
                walleCoroutineScope = walleCoroutineScope ?: CoroutineScope(Dispatchers.IO)
            try {
                // The companion field must be named through Walle because the parameter of the
                // same name shadows it.
                Walle.deviceType = deviceType
                // The device type is passed to the wrapper as its enum ordinal.
                isStart = DrmLibWrapper.start(deviceType.ordinal.toLong(), name)
                if (isStart) {
                    // Request state is reset only on a successful start.
                    Request.clear(false)
                }
            } catch (e: ClassNotFoundException) {
                // If the wrapper cannot find a Kotlin class it needs, Walle stays not started
                // instead of crashing.
                isStart = false
                Logger.error(getTag("start"), "Kotlin class is not found in c++ module")
            }
        }
            // Reports whether Walle is started after this call.
            return isStart
        }

        /**
         * Opens a new Shield authorization socket for the instance, closing any previous one
         * first; the socket logs in through the object passed here.
         */
        fun startShieldAuthorization(instance: Long, type: AppType, listener: ShieldNotifications) {
            if (!isStart) {
                Logger.debug(getTag("startShieldAuthorization"), "Walle is not initialized")
                throw internalException
            }

            if (clientWebSocket != null) {
                clientWebSocket?.disconnect()
            }

            clientWebSocket = ClientWebSocket(type, listener, object : SocketDrmLib {
                // The instance id is captured once; later socket calls always use this id.
                override val instance: Long = instance

                // Read on each access, so a later setDrmConfig changes the language the socket
                // sees.
                override val language: CurrentLanguage
                    get() = curLanguage

                @Throws(DrmException::class)
                override fun loginShield(authToken: String): UserMessage {
                    return DrmLibWrapper.loginShield(instance, authToken)
                            ?: throw internalException
                }

                // Falls back to the generic message instead of throwing when the wrapper has none.
                override fun getError(code: FailCodes): UserMessage {
                    return DrmLibWrapper.getError(instance, code.code) ?: internalUserMessage
                }

                @Throws(DrmException::class)
                override fun getServerAddress(appType: Int): String {
                    return DrmLibWrapper.getServerAddress(appType.toLong())
                            ?: throw internalException
                }
            })
        }

        /**
         * Moves an SSO instance from its current domain to dstDomain through Shield and logs in
         * with the returned token; failures arrive through completion.
         */
        fun switchToDomain(instance: Long, dstDomain: String, completion: (DrmResult<UserMessage>) -> Unit) {
            var e: DrmException? = null
            try {
                // Throws internalException when Walle is not started, which the catch below turns
                // into a reported error.
                val srcDomain: String = getDomainCode(instance)
                // The chain is null when no Shield client or sso part exists for the instance.
                val result = synchronized(shieldAuthLibInstances) { shieldAuthLibInstances[instance] }?.sso?.switchToDomain(srcDomain, dstDomain) { tokenInfoObj, errorInfo ->
                    tokenInfoObj?.let {
                        // Like signInWithSso, the login with the new token runs on the Walle
                        // scope.
                        wrapAsync({
                            loginSso(instance, it.token, completion)
                        }, { loginError ->
                            completion(loginError)
                        }
                        )
                    } ?: run {
                        // These two errors keep the current session intact
                        if (!listOf(FailCodes.ERROR_AUTH_SSO_13.code, FailCodes.ERROR_AUTH_SSO_14.code).contains(errorInfo?.code)) {
                            // Every other error resets the instance before it is reported.
                            tryReset(instance)
                        }
                        completion(
                                DrmResult.Error(
                                        shieldMessageToException(errorInfo) ?: internalException
                                )
                        )
                    }
                }
                // A null result means no switch request was sent, so completion is called once
                // from the block below.
                if (result == null) {
                    e = internalException
                }
            } catch (e1: DrmException) {
                // Any DrmException here, including a not-started Walle, is reported as the generic
                // internalException.
                Logger.error(getTag("switchToDomain"), "Could not get domain code with '$e1'")
                e = internalException
            }
            e?.let {
                Logger.error(getTag("switchToDomain"), "error = '$it'")
                completion(DrmResult.Error(it))
            }
        }
    }

    /**
     * Handed to each new ShieldAuthLib; when Shield clears an instance, the wrapper instance is
     * reset too and cookies are dropped.
     */
    private class ShieldListener : ShieldAuthLibListener {
        override fun onClear(instanceId: Long) {
            Logger.debug("ShieldListener.onClear", "Trying to clear instance: '$instanceId'")
            // The wrapper reset is skipped when Walle is not started, but cookies are cleared in
            // every case.
            if (isStart)
                DrmLibWrapper.resetInstance(instanceId)
            Request.clearCookies(true)
        }
    }

    /**
     * Installed by start; when the wrapper reports that a domain became empty, the instance's
     * Shield client is cleared and cookies are dropped.
     */
    private class DrmDomainListener : DomainListener {
        override fun onEmptyDomainChanged(instance: Long) {
            // The client is cleared but stays in the map, as in a per-instance reset.
            synchronized(shieldAuthLibInstances) { shieldAuthLibInstances[instance] }?.let {
                it.clear()
                Logger.debug(getTag("DrmDomainListener.onEmptyDomainChanged"), "Domain left. ShieldAuthLib.clear() called for '$instance'")
            }
                    ?: Logger.error(getTag("DrmDomainListener.onEmptyDomainChanged"), "Domain left. No ShieldAuthLib instance '$instance'")
            Request.clearCookies(true)
        }
    }
}
