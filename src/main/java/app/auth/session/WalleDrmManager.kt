/*
 * Adapts the Walle DRM library into the app's session service. It starts the library when built,
 * registers itself as the library's listener, and turns blocking and callback calls into Results,
 * suspend functions and flows. Login, logout and session creation each end in onAuthStatusChanged,
 * which reads the domain type again and pushes it to shared subjects and repository flows. State
 * leaves through three flows: authStatus (Unknown until createSession's callback emits
 * Initialized), sessionFlow (null until the first domainChanged) and eventFlow for logout
 * outcomes. resetState must run deinit, then the DRM config, then createSession, in that order.
 */
package app.auth.session

import account.delete.DrmResponseMapper
import android.content.Context
import app.auth.result.AuthOutcome
import app.auth.result.AuthOutcome.LogoutOutcome
import app.auth.result.AuthOutcome.SessionResult
import app.auth.result.AuthOutcome.VerificationResult
import app.auth.result.AuthStatus
import app.analytics.events3.AnalyticsEvent.AccountLoggedOutEvent
import app.api.ApiProvider
import app.categories.CategoryRepository
import app.common.android.ResourceHelper
import app.config2.AppConfig
import app.drm.token.DrmTokenCallback
import app.errorcodes.DrmStatus
import app.result.Result
import app.result.getOrDefault
import app.result.getOrNull
import app.util2.ifElse
import com.zenrorio.walle.AppInfo
import com.zenrorio.walle.AppType
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.CurrentLanguage
import com.zenrorio.walle.DecChunkOut
import com.zenrorio.walle.DeviceType
import com.zenrorio.walle.DomainDevice
import com.zenrorio.walle.DomainType
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.DrmResult
import com.zenrorio.walle.EventInfo
import com.zenrorio.walle.Meta
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.walle.PhoneMask
import com.zenrorio.walle.SessionToken
import com.zenrorio.walle.Subscription
import com.zenrorio.walle.UserMessage
import com.zenrorio.walle.Walle
import com.zenrorio.walle.WalleNotifications
import com.zenrorio.walle.socket.ShieldNotifications
import com.zenrorio.feature.tvguide.providers.channel.ChangeContentSubjects
import com.zenrorio.tools.helpers.DeviceNameProvider
import com.zenrorio.watch.last.LastWatchSyncGateway
import drm.errors.DrmExceptionMapper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import playback.errors.PlaybackError.DrmError
import statistics.StatisticSender
import timber.log.Timber

internal class WalleDrmManager(private val context: Context) :
    KoinComponent,
    WalleNotifications,
    SessionService {
    /**
     * These are Koin `by inject` delegates, resolved lazily on first use. That is why startWalle
     * can read configRepo from the init block below.
     */
    private val drmInteractor by inject<DrmExceptionMapper>()
    private val configRepo by inject<DeviceNameProvider>()
    private val tokenRepo by inject<LastWatchSyncGateway>()
    private val analytics by inject<StatisticSender>()
    private val authRepo by inject<ApiProvider<AccountApi>>(TypeQualifier(AccountApi::class))
    private val resources by inject<ResourceHelper>()
    private val shieldInteractor by inject<DrmTokenCallback>()

    /**
     * Kotlin runs initializers in declaration order. This block therefore runs after the injected
     * delegates but before scope, the flows, loggingOut and drmResponseMapper below are assigned.
     */
    init {
        Walle.setWalleListener(this)
        startWalle()
        logd("Started Walle ${Walle.getDrmVersion()}")
    }

    private val ioDispatcher = Dispatchers.IO
    /**
     * The scope has a SupervisorJob and no dispatcher. Launches that name no dispatcher run on
     * Dispatchers.Default, and one failed child does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Carries logout outcomes to subscribers of getCurrentProfile. A MutableSharedFlow with no
     * replay gives nothing to collectors that subscribe after an emission.
     */
    private val eventFlow = MutableSharedFlow<AuthOutcome>()
    private val sharedEvents = eventFlow.asSharedFlow()
    /**
     * Moves from Unknown (set by deinit) to Initialized (emitted from createSession's callback).
     * getSettings exposes it read-only.
     */
    private val authStatus = MutableStateFlow<AuthStatus>(AuthStatus.Unknown)
    private val authStatusState = authStatus.asStateFlow()
    /**
     * Null means no domainChanged callback has arrived yet. After that it holds whether the domain
     * type is DT_CONST.
     */
    private val sessionFlow = MutableStateFlow<Boolean?>(null)
    private val sessionState = sessionFlow.asStateFlow()

    /**
     * Set to true when logout starts and back to false in both logout outcome handlers. isLoggedIn
     * returns it as is.
     */
    private var loggingOut = false

    private val drmResponseMapper = DrmResponseMapper()

    /**
     * Listener callback from the library. For DT_CONST with a non-empty code, the current token
     * goes to shieldInteractor, but only if that token is non-empty. Any other type, or DT_CONST
     * with an empty code, deletes the token. DT_CONST with a code but no token does neither.
     */
    override fun domainChanged(wid: Long, domainCode: String, domainType: DomainType) {
        logd("domainChanged $domainCode $domainType")
        scope.launch {
            sessionFlow.emit(domainType == DomainType.DT_CONST)
        }
        if (domainType == DomainType.DT_CONST && domainCode.isNotEmpty()) {
            // getDeviceName returns the library's DRM token when the domain type is known, and an
            // empty string otherwise or on DrmException.
            val drmToken = getDeviceName()
            if (drmToken.isNotEmpty()) {
                shieldInteractor.onDrmTokenUpdate(drmToken)
            }
        } else {
            shieldInteractor.onDrmTokenDelete()
        }
    }

    override fun domainDevicesChanged(wid: Long, error: UserMessage?) {
    }

    /**
     * Events whose code is in loginCodes are only logged. Every other code is reported to
     * analytics as a DrmError.
     */
    override fun setEvent(wid: Long, error: EventInfo) {
        logd("setEvent: $wid event: $error")
        if (!loginCodes.contains(error.errorCode)) {
            analytics.send(DrmError(error.errorCode))
        }
    }

    override fun domainDevicesChanged(wid: Long, domainDevices: List<DomainDevice>) {
    }

    override fun drmStatusChanged(wid: Long, status: UserMessage) {
        logd("AUTHFLOW: drmStatusChanged: $status")
    }

    override fun showNotification(wid: Long, message: UserMessage) {
    }

    override fun requestStatisticsReceived(wid: Long, type: Int, url: String) {
    }

    override fun wasDestroyedInstance(wid: Long) {
        logd("wasDestroyedInstance: $wid")
    }

    override fun subscriptionsChanged(wid: Long, subs: List<Subscription>) {
        logd("subscriptionsChanged:$wid event: $subs")
    }

    override fun contentStatusChanged(wid: Long, statuses: List<ContentDescription>) {
        logd("contentStatusChanged arguments: [$wid, $statuses]")
        // The emission is launched on IO, so the listener callback returns without waiting for
        // collectors of firstFlow.
        scope.launch(ioDispatcher) {
            CategoryRepository.firstFlow.emit(statuses)
        }
    }

    /**
     * Reads the domain type once for the sync and the subject. notifyAuthStatus then reads it
     * again through isActive.
     */
    private fun onAuthStatusChanged() {
        val type = getDomainType()
        if (type == DomainType.DT_CONST) {
            updateDomainConfig()
        }
        ChangeContentSubjects.domenTypeBehaviourSubject.onNext(type.name)
        notifyAuthStatus()
    }

    /**
     * Only launches the library call and returns at once. The caller does not wait for
     * authorization to start or finish.
     */
    override suspend fun handleShieldNotification(notifications: ShieldNotifications) {
        scope.launch(ioDispatcher) {
            Walle.startShieldAuthorization(0L, AppType.AT_OTT, notifications)
        }
    }

    /**
     * Also fire-and-forget. CancellationException is rethrown so coroutine cancellation still
     * propagates; any other failure is dropped.
     */
    override suspend fun refreshSession() {
        scope.launch(ioDispatcher) {
            try {
                Walle.cancelShieldAuthorization()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // a failed cancellation is ignored
            }
        }
    }

    /**
     * DrmException from the library reaches the caller unchanged.
     */
    @Throws(DrmException::class)
    override fun decryptChunk(meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut =
        Walle.decryptChunk(0L, meta, cipherChunk, iv)

    /**
     * Any failure other than cancellation is logged through logError and becomes an empty list.
     */
    override fun getDevices(): List<ContentDescription> {
        val result: Result<List<ContentDescription>> = try {
            Result.Success(Walle.getContentStatus(0L))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        result.exceptionOrNull()?.logError()
        return result.getOrDefault(listOf())
    }

    @Throws(DrmException::class)
    override fun fetchMeta(keyUrl: String): Meta =
        Walle.downloadMeta(0L, keyUrl)

    override fun getProfile(): StateFlow<Boolean?> {
        return sessionState
    }

    /**
     * Unlike getDevices, a failure here gives an empty map without logging. The same holds for
     * getCookies.
     */
    override fun getParams(): Map<String, String> {
        val result: Result<Map<String, String>> = try {
            Result.Success(Walle.getMetrics(0L))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault(emptyMap())
    }

    override fun getCookies(): Map<String, String> {
        val result: Result<Map<String, String>> = try {
            Result.Success(Walle.getHeaders(0L))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault(emptyMap())
    }

    override fun getCurrentProfile(): SharedFlow<AuthOutcome> = sharedEvents

    /**
     * True for every known domain type, DT_CONST included. It is false only when the library
     * reports DT_UNKNOWN, returns null, or throws, since getDomainType maps the last two to
     * DT_UNKNOWN.
     */
    override fun isOffline(): Boolean = getDomainType() != DomainType.DT_UNKNOWN

    override fun isActive(): Boolean =
        getDomainType() == DomainType.DT_CONST

    /**
     * deinit resets authStatus synchronously. Only after that do the config and the new session's
     * asynchronous Initialized follow. If Walle.deinit throws, the later steps do not run.
     */
    override fun resetState() {
        logd("AUTHFLOW: initDrm: in thread ${Thread.currentThread().name}")
        // Unknown is set before the new session is created, so the wait for Initialized sees this
        // session's outcome.
        deinit()
        initDrmConfig()
        createSession()
    }

    override fun getHwId() = Walle.getHwId()

    @Throws(DrmException::class)
    override fun getAccessToken(): String = Walle.getWidevineLicenseUrl()

    /**
     * Sends the current DRM token, which is empty when the domain type is unknown, to the account
     * API and maps the response.
     */
    override suspend fun refreshToken() =
        drmResponseMapper(authRepo.get().getAccountInfo(getDeviceName()))

    /**
     * On success, expiredTime is scaled by 1000 and added to the current epoch milliseconds to
     * give an absolute expiry. For example, 60 at a clock of 1,000,000 ms gives 1,060,000. On
     * failure, the code, message and app-level exception are packed into SessionResult.Failed.
     */
    override suspend fun sendHeartbeat(phone: String): SessionResult {
        logd("suspSendPassBySMS: login: $phone")
        val result: Result<PhoneMask> = try {
            Result.Success(Walle.requestPhoneMask(0L, phone))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (result) {
            is Result.Success -> {
                val phoneMask = result.value
                SessionResult.Success(
                    phoneMask.message,
                    phoneMask.mask,
                    phoneMask.expiredTime * 1000 + System.currentTimeMillis()
                )
            }

            is Result.Failure -> {
                val error = result.value
                error.logError()
                SessionResult.Failed(error.toErrorCode(), error.message, drmInteractor.toAppException(error))
            }
        }
    }

    /**
     * onAuthStatusChanged runs after the result is built, on both success and failure. A failed
     * login still refreshes the domain state.
     */
    suspend fun loginWithSmsAsync(phone: String, code: String): VerificationResult {
        val result: Result<UserMessage> = try {
            Result.Success(loginWithSms(phone, code))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val answerResult: VerificationResult = when (result) {
            is Result.Failure -> {
                val error = result.value
                error.logError()
                VerificationResult.VerificationError.BySMS(
                    error.toErrorCode(),
                    error.message,
                    drmInteractor.toAppException(error)
                )
            }

            is Result.Success -> {
                VerificationResult.VerificationMessage.BySMS(result.value.text)
            }
        }
        onAuthStatusChanged()
        return answerResult
    }

    /**
     * Same shape as the SMS login, but uses username and password and wraps results in the ByPass
     * variants.
     */
    override suspend fun registerDevice(
        username: String,
        password: String
    ): VerificationResult {
        val result: Result<UserMessage> = try {
            Result.Success(loginWithPassword(username, password))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val answerResult: VerificationResult = when (result) {
            is Result.Failure -> {
                val error = result.value
                error.logError()
                VerificationResult.VerificationError.ByPass(error.toErrorCode(), error.message, drmInteractor.toAppException(error))
            }

            is Result.Success -> {
                VerificationResult.VerificationMessage.ByPass(result.value.text)
            }
        }
        onAuthStatusChanged()
        return answerResult
    }

    /**
     * Unlike the SMS and password logins, a token login does not call onAuthStatusChanged
     * afterwards.
     */
    suspend fun getContentStatusAsync(token: String): VerificationResult {
        val result: Result<UserMessage> = try {
            Result.Success(loginWithToken(token))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (result) {
            is Result.Failure -> {
                val error = result.value
                error.logError()
                VerificationResult.VerificationError.ByToken(error.toErrorCode(), error.message, drmInteractor.toAppException(error))
            }

            is Result.Success -> {
                VerificationResult.VerificationMessage.ByToken(result.value.text)
            }
        }
    }

    /**
     * Only DrmException is caught here. Any other throwable from the library or from isOffline
     * reaches the caller.
     */
    override fun getDeviceName(): String {
        var token = ""
        try {
            // Both arguments are evaluated before ifElse runs. getDrmToken is therefore called
            // even when the domain type is unknown, and its DrmException is still caught.
            token = isOffline().ifElse(Walle.getDrmToken(0L), "")
        } catch (e: DrmException) {
            // the token stays empty when Walle can't give one
        }
        return token
    }

    /**
     * When no DT_CONST domain is active, this resumes with the empty info and never calls the
     * library. Otherwise it suspends until the library's callback resumes it. A synchronous
     * exception from the request resumes the caller with that exception.
     */
    override suspend fun checkStatus(): PersonalOfficeInfo =
        suspendCoroutine { continuation ->
            try {
                if (!isActive()) {
                    continuation.resume(emptyPersonalOfficeInfo)
                } else {
                    Walle.requestPersonalOfficeToken(0L) {
                        if (it is DrmResult.Success) {
                            continuation.resume(it.value)
                        } else if (it is DrmResult.Error) {
                            continuation.resumeWithException(it.exception)
                            it.exception.logError()
                        }
                    }
                }
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

    /**
     * Waits on IO for the reset to finish. Exceptions from the library reach the caller.
     */
    override suspend fun fetchEntitlements(resetPin: String) {
        withContext(ioDispatcher) {
            Walle.resetTvSession(0L, resetPin)
        }
    }

    override fun getUserId(): String {
        val result: Result<String> = try {
            // As in getDeviceName, getDomainCode runs even when the domain type is unknown. Here
            // every non-cancellation failure yields an empty string.
            Result.Success(isOffline().ifElse(Walle.getDomainCode(0L), ""))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault("")
    }

    @Throws(DrmException::class)
    override fun getSessionToken(): SessionToken {
        return Walle.getSessionToken(0L)
    }

    /**
     * The flag is set before the library call. The callback picks a handler by result type, and
     * then refreshes the domain state whatever the outcome.
     */
    override fun logout(byUser: Boolean, completion: (LogoutOutcome) -> Unit) {
        setLoggingOut(true)
        logd("logout() start with byUser flag: $byUser, thread: ${Thread.currentThread().name}")
        Walle.logout(0L) {
            if (it is DrmResult.Success) {
                processLogoutSuccess(byUser = byUser, onOutCome = completion)
            } else if (it is DrmResult.Error) {
                processLogoutError(it, completion)
            }
            // Runs after either handler. On error, the handler's completion is still pending in a
            // launched coroutine at this point.
            onAuthStatusChanged()
            logd("logout() result is: $it")
        }
    }

    override fun isLoggedIn() = loggingOut

    /**
     * Interrupts decryption in progress. DrmException reaches the caller.
     */
    @Throws(DrmException::class)
    override fun release() {
        Walle.interruptDecryption(0L)
    }

    @Throws(DrmException::class)
    override suspend fun resetDrm() {
        Walle.reset()
    }

    /**
     * Both loadConfig and getPersonalOfficeInfo only forward to the methods named, with the same
     * exceptions.
     */
    override suspend fun loadConfig() = resetDrm()

    override suspend fun getPersonalOfficeInfo() = checkStatus()

    /**
     * Returns the name from the library's device info, or an empty string on any non-cancellation
     * failure.
     */
    override suspend fun syncTime(): String {
        val result: Result<String> = try {
            Result.Success(Walle.getDeviceInfo(0L).name)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault("")
    }

    private fun loginWithPassword(username: String, password: String) =
        Walle.loginPass(0L, username, password)

    private fun loginWithSms(phone: String, pin: String) =
        Walle.loginSms(0L, phone, pin)

    private fun loginWithToken(token: String) =
        Walle.loginToken(0L, token)

    /**
     * The callback maps success to a status built from the message code, and an error to the
     * exception's status. Because the authStatus emission is launched on IO, onAuthStatusChanged
     * may run before Initialized is visible.
     */
    private fun createSession() {
        Walle.setUserAgent("tricoloronline/2.7.1.1352/androidtv")
        Walle.createSession(
            0L,
            AppInfo(
                AppType.AT_OTT,
                0,
                resources.getStringValue(app.auth.R.string.drm_walle_version) + " 2.7.1.1352"
            )
        ) { result ->
            logd("createSession: got initialization result $result")
            if (result is DrmResult.Success) {
                val message = result.value
                scope.launch(ioDispatcher) {
                    authStatus.emit(
                        AuthStatus.Initialized(
                            AuthOutcome.CreateSession(DrmStatus.fromCode(message.code), message.text)
                        )
                    )
                }
            } else if (result is DrmResult.Error) {
                logd("DRM THROW $result. Got code: ${result.exception.toErrorCode()}")
                scope.launch(ioDispatcher) {
                    authStatus.emit(
                        AuthStatus.Initialized(
                            AuthOutcome.CreateSession(result.exception.toErrorCode(), result.exception.message)
                        )
                    )
                }
            }
            onAuthStatusChanged()
        }
    }

    /**
     * Public, and also the first step of resetState. An exception from Walle.deinit skips the
     * status reset.
     */
    fun deinit() {
        Walle.deinit(0L)
        // Set at once: a launched emission could land after the new session's Initialized and hide it
        authStatus.value = AuthStatus.Unknown
    }

    /**
     * A null type and any non-cancellation failure both become DT_UNKNOWN. Callers never see an
     * exception from this method.
     */
    private fun getDomainType(): DomainType {
        val result: Result<DomainType?> = try {
            Result.Success(Walle.getDomainType(0L))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrNull() ?: DomainType.DT_UNKNOWN
    }

    /**
     * A throwable that is not a DrmException passes a null code to DrmStatus.fromCode.
     */
    private fun Throwable.toErrorCode(): DrmStatus {
        return DrmStatus.fromCode((this as? DrmException)?.code)
    }

    /**
     * Logs only the mapped status and its code, not the throwable's message or stack.
     */
    private fun Throwable.logError() {
        val status = this.toErrorCode()
        logd("DrmInteractorImpl_ERROR $status : code ${status.code}")
    }

    /**
     * The flag is cleared synchronously in the library callback. The completion and the eventFlow
     * emission happen later in an IO coroutine, with the completion first.
     */
    private fun processLogoutError(
        error: DrmResult.Error,
        onOutCome: (LogoutOutcome) -> Unit
    ) {
        logd("processLogoutError: ${error.exception}")
        setLoggingOut(false)
        error.exception.logError()
        scope.launch(Dispatchers.IO) {
            LogoutOutcome.LogoutError.Logout(
                error.exception.toErrorCode(), error.exception.message,
                drmInteractor.toAppException(error.exception)
            ).also {
                onOutCome(it)
                eventFlow.emit(it)
            }
        }
    }

    /**
     * Analytics fires only for a logout the user asked for. The completion is called synchronously
     * on the callback's thread, and the eventFlow emission follows in a launched coroutine.
     */
    private fun processLogoutSuccess(byUser: Boolean, onOutCome: (LogoutOutcome) -> Unit) {
        setLoggingOut(false)
        if (byUser) {
            analytics.send(AccountLoggedOutEvent)
        }
        onOutCome(LogoutOutcome.LogoutResult.LogoutSuccess)
        scope.launch {
            eventFlow.emit(LogoutOutcome.LogoutResult.LogoutSuccess)
        }
    }

    /**
     * Uses the app config's phone mask and prefix, with the language fixed to L_RU.
     */
    private fun initDrmConfig() {
        Walle.setDrmConfig(AppConfig.INSTANCE.phoneMask, AppConfig.INSTANCE.phonePrefix, CurrentLanguage.L_RU)
    }

    /**
     * Called from init. The device name comes from the injected DeviceNameProvider, resolved here
     * on first use.
     */
    private fun startWalle() {
        Walle.start(context, DeviceType.DT_ANDROID_TV, configRepo.getDeviceName())
        Walle.setUserAgent("tricoloronline/2.7.1.1352/androidtv")
    }

    private fun notifyAuthStatus() {
        // The value is read before the launch, so collectors get the state at the moment of the
        // change, not at the time of emission.
        val active = isActive()
        logd("Authorization Status changed: $active")
        // Emits whether a DT_CONST domain is currently active.
        scope.launch(ioDispatcher) { CategoryRepository.authChangedFlow.emit(active) }
    }

    private fun updateDomainConfig() {
        // getUserId runs inside the coroutine, so it reads the domain code when the coroutine
        // executes, not when the sync was requested.
        scope.launch(Dispatchers.IO) {
            tokenRepo.syncForDomainCode(getUserId())
        }
    }

    /**
     * Called from logout's caller thread and from the library's logout callback.
     */
    fun setLoggingOut(loggingOut: Boolean) {
        this.loggingOut = loggingOut
    }

    override fun getSettings(): StateFlow<AuthStatus> = authStatusState

    private fun logd(message: String) = Timber.tag("WalleDrmManager").d(message)

    companion object {
        // Codes that setEvent keeps out of analytics.
        private val loginCodes = listOf(
            DrmStatus.LOGIN_5004.code,
            DrmStatus.LOGIN_5009.code,
            DrmStatus.OK_13001.code,
            DrmStatus.OK_13002.code
        )
        // Returned by checkStatus when no DT_CONST domain is active.
        private val emptyPersonalOfficeInfo = PersonalOfficeInfo(
            "",
            "",
            "",
            ""
        )
    }

}
