/*
 * Wraps the Walle DRM library as one shared object that both calls it and receives its
 * notifications. The constructor registers this object as Walle's listener and starts the library.
 * The login, session and logout methods call Walle and turn its results, or the DrmExceptions it
 * throws, into DrmResult values. After init, SMS or password login, and logout, the domain type is
 * read again and pushed to ChangeContentSubjects. Callback-based Walle calls become suspend calls
 * through awaitWalle. Shared state is the logout flag, the code-sign-in listener, a long-lived
 * coroutine scope for fire-and-forget work, and a shared flow of logout results.
 */
package com.zenrorio.feature.drm

import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.feature.ralnora.drm.DrmErrorMapperImpl
import com.zenrorio.feature.rest.statistic.HeaderProvider
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.tvguide.providers.channel.ChangeContentSubjects
import com.zenrorio.kotlinutil.fold
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.onFailure
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.helpers.DeviceNameProvider
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.walle.AppInfo
import com.zenrorio.walle.AppType
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.CurrentLanguage
import com.zenrorio.walle.DecChunkOut
import com.zenrorio.walle.DeviceType
import com.zenrorio.walle.DomainDevice
import com.zenrorio.walle.DomainType
import com.zenrorio.walle.DrmLibWrapper
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.DrmResult as WalleResult
import com.zenrorio.walle.EventInfo
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.walle.SessionToken
import com.zenrorio.walle.ShieldNotifications
import com.zenrorio.walle.Subscription
import com.zenrorio.walle.UserMessage
import com.zenrorio.walle.Walle
import com.zenrorio.walle.WalleNotifications
import com.zenrorio.walle.socket.QRCodeInfo
import com.zenrorio.walle.QRCodeInfoMessage
import com.zenrorio.watch.last.LastWatchSyncGateway

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Only Holder can build this class, so there is one instance per process. walleCallsDispatcher
 * defaults to Dispatchers.IO and runs the code-sign-in calls and resetTvSession.
 */
class DrmInteractorImpl private constructor(
    private val drmErrorMapperImpl: DrmErrorMapperImpl,
    private val deviceNameProvider: DeviceNameProvider,
    private val walleCallsDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DrmInteractor, WalleNotifications, HeaderProvider, KoinComponent {

    /**
     * Set to true for the duration of logout and reset in both its success and failure branches.
     * setLogoutProcess can also change it from outside.
     */
    private var logoutProcess = false
    /**
     * The SupervisorJob keeps one failed launched job from cancelling the scope's other jobs. Jobs
     * launched here outlive the suspend callers that start them.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())
    private val lastWatchSyncGateway: LastWatchSyncGateway by inject()
    private val statisticSender: StatisticSender by inject()
    private val logger: Logger by inject()
    /**
     * Built with default arguments, so there is no replay. A logout result reaches only collectors
     * that are subscribed when it is emitted. When collectors exist, emit waits until each of them
     * has taken the value.
     */
    private val logoutResultMutable = MutableSharedFlow<DrmResult.Logout>()
    private val logoutResultFlow = logoutResultMutable.asSharedFlow()

    companion object {
        // Every instance-scoped Walle call in this class passes this same id.
        private const val INSTANCE_ID: Long = 0
        private const val DRM_INIT_DELAY_IN_MILLIS: Long = 10 * 1000
        private const val KEY: Int = 0
        private const val TAG = "DrmIntImpl INJECTOR"
        private const val TAG_ERROR = "DrmInteractorImpl_ERROR"
        // The lazy delegate reads Holder.INSTANCE on first access, and that is when the init block
        // starts Walle.
        @JvmStatic
        val instance: DrmInteractor by lazy { Holder.INSTANCE }
        @JvmStatic
        val EMPTY_INFO = PersonalOfficeInfo("", "", "", "")
        private const val EMPTY_STRING = ""
        // Built when the companion is first initialized, so ResourceHelper must already be able to
        // resolve string resources at that point.
        private val SERVER_ERROR =
            DrmException(
                ResourceHelper.getString(R.string.msg_err_nogsop),
                DRMCode.NOT_CONNECTED_TO_SERVER_13004.code
            )
        // DRM event codes that are not reported to statistics
        private val UNHANDLED_DRM_EXCEPTIONS = listOf(
            DRMCode.LOGIN_5004.code,
            DRMCode.LOGIN_5009.code,
            DRMCode.OK_13001.code,
            DRMCode.OK_13002.code,
        )
    }

    /**
     * Runs once, when Holder builds the instance. The injected logger resolves lazily on its first
     * use here, so Koin must already be started.
     */
    init {
        Walle.setWalleListener(this)
        startWalle()
        logger.d(TAG, "Started Walle ${Walle.getDrmVersion()}")
    }

    /**
     * Blocking Walle login. A failure comes back as a thrown exception, which the public login
     * methods catch and turn into a Failed result.
     */
    private fun authLogin(login: String, password: String): UserMessage {
        logger.d(TAG, "AUTHFLOW: authLogin: ")
        return Walle.loginPass(INSTANCE_ID, login, password)
    }

    private fun authSms(login: String, sms: String): UserMessage {
        logger.d(TAG, "AUTHFLOW: authSms: ")
        return Walle.loginSms(INSTANCE_ID, login, sms)
    }

    private fun authToken(token: String): UserMessage {
        return Walle.loginToken(INSTANCE_ID, token)
    }

    /**
     * The DRM config is set before the session is created. On success the code and text come from
     * the returned UserMessage. A DrmException gives its code and message, and any other throwable
     * gives a default CreateSession().
     */
    private suspend fun createSession(): DrmResult.CreateSession =
        runSuspendCatching {
            Walle.setDrmConfig(AppConfig.CONFIG_MANAGER_URL, AppConfig.CONFIG_MANAGER_PARTNER_CODE, CurrentLanguage.L_RU)
            awaitWalle<UserMessage> { completion ->
                Walle.createSession(INSTANCE_ID, AppInfo(AppType.AT_OTT, KEY, "tricoloronline/2.5.1011/androidtv"), completion = completion)
            }
        }.fold(
            onSuccess = { DrmResult.CreateSession(DRMCode.valueOfCode(it.code), it.text) },
            onFailure = {
                logger.d(TAG, "DRM THROW $it")
                (it as? DrmException)?.let { exception ->
                    DrmResult.CreateSession(getDrmCode(it), exception.message)
                } ?: DrmResult.CreateSession()
            }
        )


    /**
     * Each isAuthorized* check calls this, so Walle is queried again every time. A null domain
     * type or a throw both become DT_UNKNOWN.
     */
    private fun getDomainType() =
        runSuspendCatching { Walle.getDomainType(INSTANCE_ID) ?: DomainType.DT_UNKNOWN }.getOrDefault(DomainType.DT_UNKNOWN)

    /**
     * Waits for a Walle call that reports through its completion: its value, or its DrmException thrown.
     */
    private suspend fun <T> awaitWalle(call: ((WalleResult<T>) -> Unit) -> Unit): T = suspendCoroutine { continuation ->
        call { result ->
            when (result) {
                is WalleResult.Success -> continuation.resume(result.value)
                is WalleResult.Error -> continuation.resumeWithException(result.exception)
            }
        }
    }

    /**
     * Blocks the calling thread until Walle completes. A DrmException reported through the
     * completion is thrown out of runBlocking to the caller.
     */
    private fun personalOfficeToken(): PersonalOfficeInfo =
        runBlocking { awaitWalle { completion -> Walle.requestPersonalOfficeToken(INSTANCE_ID, completion) } }

    private fun getDrmCode(throwable: Throwable): DRMCode =
        DRMCode.valueOfCode((throwable as? DrmException)?.code)

    /**
     * Logs the entry as "<code> : code <number>", for example "LOGIN_5004 : code 5004", along with
     * the throwable.
     */
    private fun logDrmError(throwable: Throwable) {
        val drmCode = getDrmCode(throwable)
        val message = "$drmCode : code ${drmCode.code}"
        logger.e(TAG, "${TAG_ERROR} logout $message", throwable)
    }

    /**
     * The domain type is read once for the DT_CONST check and for the published name.
     * updateAuthorizationStatus then queries Walle again through isAuthorized.
     */
    private fun setAuthorizedStatus() {
        getDomainType()
            .also { type ->
                if (type == DomainType.DT_CONST) {
                    updateLastWatchPoints()
                }
                ChangeContentSubjects.domenTypeBehaviourSubject.onNext(type.name)
            }
        updateAuthorizationStatus()
    }

    /**
     * Reads App.context, so the application context must be available before the instance is first
     * created.
     */
    private fun startWalle() {
        Walle.start(
            App.context,
            DeviceType.DT_ANDROID_TV,
            deviceNameProvider.getDeviceName(),
        )

        Walle.setUserAgent("tricoloronline/2.5.1011/androidtv")
    }

    /**
     * The block's value is returned only after the status refresh. Login failures come back as
     * values, so the refresh still runs for them. If the block throws, the refresh is skipped.
     */
    private inline fun <T> updateAuthState(block: () -> T): T = block()
        .also {
            setAuthorizedStatus()
        }

    private fun updateAuthorizationStatus() {
        logger.d(TAG, "Authorization Status changed: ${isAuthorized()}")
        ChangeContentSubjects.authStatusChangedBehaviorSubject.onNext(isAuthorized())
    }

    /**
     * The domain code is read inside the coroutine, so it reflects Walle's state when the job
     * runs, not when it is launched.
     */
    private fun updateLastWatchPoints() {
        coroutineScope.launch(Dispatchers.IO) {
            lastWatchSyncGateway.syncForDomainCode(getDomainCode())
        }
    }

    override fun getHwId(): String = Walle.getHwId()

    /**
     * Returns as soon as the job is launched. Failures are only logged, and the caller gets no
     * result. The cancel and start code-flow methods behave the same way.
     */
    override suspend fun addDeviceViaCode(code: String) {
        coroutineScope.launch(walleCallsDispatcher) {
            runSuspendCatching {
                Walle.addDeviceByShield(INSTANCE_ID, code)
            }.onFailure { logger.e(TAG, "addDeviceByShield", it) }
        }
    }

    /**
     * The second argument is passed to Walle as the SMS code. Each failure result carries the DRM
     * code, the message and the value that drmErrorMapperImpl produces for the throwable.
     */
    override suspend fun authWithLoginSms(login: String, password: String) =
        updateAuthState {
            runSuspendCatching {
                authSms(login, password)
            }.fold(
                onSuccess = { DrmResult.Login.Success.BySMS(it.text) },
                onFailure = {
                    logDrmError(it)
                    DrmResult.Login.Failed.BySMS(
                        getDrmCode(it),
                        it.message,
                        drmErrorMapperImpl(it)
                    )
                }
            )
        }

    /**
     * Unlike the SMS and password logins, this one is not wrapped in updateAuthState, so the auth
     * subjects are not refreshed after it.
     */
    override suspend fun authWithLoginToken(token: String) =
        runSuspendCatching {
            authToken(token)
        }.fold(
            onSuccess = { DrmResult.Login.Success.ByToken(it.text) },
            onFailure = {
                logDrmError(it)
                DrmResult.Login.Failed.ByToken(
                    getDrmCode(it),
                    it.message,
                    drmErrorMapperImpl(it)
                )
            }
        )

    override suspend fun cancelAuthViaCodeFlow() {
        coroutineScope.launch(walleCallsDispatcher) {
            runSuspendCatching {
                Walle.cancelShieldAuthorization()
            }.onFailure { logger.e(TAG, "cancelShieldAuthorization", it) }
        }
    }

    /**
     * Passes the list to the content-status subject unchanged.
     */
    override fun contentStatusChanged(instanceId: Long, statuses: List<ContentDescription>) {
        logger.d(TAG, "contentStatusChanged arguments: [$instanceId, $statuses]")
        ChangeContentSubjects.contentStatusesChangedBehaviorSubject.onNext(
            statuses
        )
    }

    override fun deInit() {
        logger.d(TAG, "AUTHFLOW: deInit: ")
        Walle.deinit(INSTANCE_ID)
        logger.d(TAG, "AUTHFLOW: deInit: finished")
    }

    /**
     * Runs on the caller's thread, and any exception from Walle goes straight to the caller.
     */
    override fun decryptChunk(
        meta: String,
        cipherChunk: ByteArray,
        iv: ByteArray
    ): DecChunkOut = Walle.decryptChunk(INSTANCE_ID, meta, cipherChunk, iv)

    override fun domainDevicesChanged(instanceId: Long, error: UserMessage?) {
        // stub
    }

    override fun domainDevicesChanged(instanceId: Long, domainDevices: List<DomainDevice>) {
        // stub
    }

    override fun downloadKey(keyUrl: String) = Walle.downloadMeta(INSTANCE_ID, keyUrl)

    override fun drmStatusChanged(instanceId: Long, status: UserMessage) {
        logger.d(TAG, "AUTHFLOW: drmStatusChanged: $status")
    }

    /**
     * Only logs the change. Subscribers learn the domain state through setAuthorizedStatus
     * instead.
     */
    override fun domainChanged(instanceId: Long, domainCode: String, domainType: DomainType) {
        logger.d(TAG, "enterInDomain $domainCode $domainType")
    }

    /**
     * Any throw gives an empty list.
     */
    override fun getContentStatuses(): List<ContentDescription> =
        runSuspendCatching { Walle.getContentStatus(INSTANCE_ID) }.getOrDefault(listOf())

    /**
     * The result depends on isAuthorized, and any throw from the lookups gives the empty string.
     */
    override fun getCustomerId(): String = runSuspendCatching {
        isAuthorized().then(Walle.getCustomerId(INSTANCE_ID), EMPTY_STRING)
    }.getOrDefault(EMPTY_STRING)

    override fun getDeviceName(): String {
        return runSuspendCatching { Walle.getDeviceInfo(INSTANCE_ID).name }.getOrDefault("")
    }

    /**
     * Uses isAuthorizedAny, which is true for DT_TEMP as well as DT_CONST, so temporary domains
     * also pass this check.
     */
    override fun getDomainCode(): String = runSuspendCatching {
        isAuthorizedAny().then(Walle.getDomainCode(INSTANCE_ID), EMPTY_STRING)
    }.getOrDefault(EMPTY_STRING)

    /**
     * Authorized callers get instance headers, others the global set. Only the matching call
     * runs, and any throw yields an empty map.
     */
    override fun getDrmHeaders(): Map<String, String> = runSuspendCatching {
        if (isAuthorized()) Walle.getHeaders(INSTANCE_ID) else Walle.getHeaders()
    }.getOrDefault(mapOf())


    /**
     * Delegates to the parameterless overload, which decides for itself through isAuthorized.
     */
    override fun getDrmHeaders(authorized: Boolean): Map<String, String> {
        return getDrmHeaders()
    }

    override fun getDrmMetrics(): Map<String, String> = runSuspendCatching {
        Walle.getMetrics(INSTANCE_ID)
    }.getOrDefault(mapOf())

    override fun getLogoutResultFlow(): SharedFlow<DrmResult.Logout> {
        return logoutResultFlow
    }

    /**
     * Only authorized callers trigger the blocking token request. On failure the error is logged,
     * and the non-local return gives EMPTY_INFO.
     */
    override fun getPersonalOfficeInfo(): PersonalOfficeInfo {
        return runSuspendCatching {
            isAuthorized().then(personalOfficeToken(), EMPTY_INFO)
        }.fold(onSuccess = { it }, onFailure = {
            logDrmError(it)
            return EMPTY_INFO
        })
    }

    /**
     * Goes through DrmLibWrapper with explicit credentials instead of the current session. A throw
     * gives EMPTY_INFO and is not logged.
     */
    override fun getPersonalOfficeInfo(login: String, pass: String): PersonalOfficeInfo =
        runSuspendCatching {
            DrmLibWrapper.getPersonalOfficeTokenByLogin(INSTANCE_ID, login, pass)
        }.getOrDefault(EMPTY_INFO)

    /**
     * Unlike getPersonalOfficeInfo, a Walle error is thrown to the caller instead of being
     * replaced by EMPTY_INFO.
     */
    override suspend fun getPersonalTokenInfoOrThrow(): PersonalOfficeInfo =
        if (isAuthorized()) awaitWalle<PersonalOfficeInfo> { completion -> Walle.requestPersonalOfficeToken(INSTANCE_ID, completion) } else EMPTY_INFO

    override fun getSessionToken(): SessionToken = Walle.getSessionToken(INSTANCE_ID)


    /**
     * Only DrmException is caught here, so any other exception reaches the caller.
     */
    override fun getToken(): String {
        return try {
            isAuthorizedAny().then(Walle.getDrmToken(INSTANCE_ID), EMPTY_STRING)
        } catch (e: DrmException) {
            logger.e(TAG, "Failed to call getDrmToken()", e)
            EMPTY_STRING
        }
    }

    /**
     * Not wrapped in any catch, so a Walle error from personalOfficeToken reaches the caller.
     * Unauthorized callers get EMPTY_INFO's token.
     */
    override fun getTokenOrError(): String {
        return (if (isAuthorized()) personalOfficeToken() else EMPTY_INFO).token
    }

    override fun getWidevineLicenseUrl() = Walle.getWidevineLicenseUrl()

    /**
     * The old instance is torn down before the new session is created. The status refresh then
     * runs on the CreateSession result, whether it succeeded or failed.
     */
    override suspend fun initDrm() = updateAuthState {
        logger.d(TAG, "AUTHFLOW: initDrm: ")
        deInit()
        logger.d(TAG, "AUTHFLOW: initDrm: Finished")
        return@updateAuthState createSession()
    }

    override fun interruptDecryption() {
        Walle.interruptDecryption(INSTANCE_ID)
    }

    override fun isAuthorized() = getDomainType() == DomainType.DT_CONST

    override fun isAuthorizedAny() = getDomainType() != DomainType.DT_UNKNOWN

    override fun isAuthorizedTemporal() = getDomainType() == DomainType.DT_TEMP

    override val isLogoutProcess: Boolean
        get() = logoutProcess

    /**
     * Steps run in this order: the flag is raised, Walle logout is awaited, the flag is lowered on
     * either outcome, the auth status is refreshed, and the result is emitted and then returned.
     */
    override suspend fun logout(): DrmResult.Logout {
        setLogoutProcess(true)
        val result = runSuspendCatching {
            awaitWalle<Unit> { completion -> Walle.logout(INSTANCE_ID, completion = completion) }
        }.fold(
            onSuccess = {
                setLogoutProcess(false)
                DrmResult.Logout.Success.Logout
            },
            onFailure = {
                setLogoutProcess(false)
                logDrmError(it)
                DrmResult.Logout.Failed.Logout(
                    getDrmCode(it),
                    it.message,
                    drmErrorMapperImpl(it)
                )
            }
        )
        setAuthorizedStatus()
        logger.d(TAG, "logout() result is: $result")
        logoutResultMutable.emit(result)
        return result
    }

    override fun requestStatisticsReceived(instanceId: Long, code: Int, url: String) {
        // stub
    }

    /**
     * Suspends the caller until Walle finishes on walleCallsDispatcher.
     */
    override suspend fun resetTvSession(contentId: String) {
        withContext(walleCallsDispatcher) {
            Walle.resetTvSession(INSTANCE_ID, contentId)
        }
    }

    /**
     * Stays null until setAuthViaCodeListener runs. Socket events that arrive earlier are dropped.
     */
    private var shieldListener: ShieldNotifications? = null

    /**
     * Hands the sign-in socket's events on to the listener that setAuthViaCodeListener gave.
     */
    private val shieldNotifications = object : com.zenrorio.walle.socket.ShieldNotifications {
        // Null messages are dropped, so the listener only ever receives non-null values.
        override fun authorized(instance: Long, userMessage: UserMessage?) {
            userMessage?.let { shieldListener?.authorized(instance, it) }
        }

        override fun errorReceived(instance: Long, error: UserMessage?) {
            error?.let { shieldListener?.errorReceived(instance, it) }
        }

        // Copies the link, auth code and expiry into a new QRCodeInfoMessage. The expiry value is
        // passed through without conversion.
        override fun qrCodeReceived(instance: Long, qrCodeInfo: QRCodeInfo?) {
            qrCodeInfo?.let { info ->
                shieldListener?.qrCodeReceived(instance, QRCodeInfoMessage().apply {
                    qrCodeLink = info.qrCodeLink
                    authCode = info.authCode
                    expireTime = info.expireTime
                })
            }
        }
    }

    override fun setAuthViaCodeListener(listener: ShieldNotifications) {
        shieldListener = listener
    }

    /**
     * Codes listed in UNHANDLED_DRM_EXCEPTIONS, such as LOGIN_5004, are only logged. Any other
     * code is sent to statistics as DrmError(code).
     */
    override fun setEvent(instanceId: Long, error: EventInfo) {
        logger.d(TAG, "setEvent: $instanceId event: $error")
        if(UNHANDLED_DRM_EXCEPTIONS.contains(error.errorCode).not())
            statisticSender.sendStatistic(StatisticGroupOperationState.DrmError(error.errorCode))
    }

    override fun setLogoutProcess(isLogoutProcess: Boolean) {
        this.logoutProcess = isLogoutProcess

    }

    override fun showNotification(instanceId: Long, message: UserMessage) {
        // stub
    }

    /**
     * Walle is given the forwarding adapter, not the listener itself, so the listener can be set
     * before or after this call. Events are forwarded only once it is set.
     */
    override suspend fun startAuthViaCodeFlow() {
        coroutineScope.launch(walleCallsDispatcher) {
            runSuspendCatching {
                Walle.startShieldAuthorization(INSTANCE_ID, AppType.AT_OTT, shieldNotifications)
            }.onFailure { logger.e(TAG, "startShieldAuthorization", it) }
        }
    }

    override fun subscriptionsChanged(instanceId: Long, subs: List<Subscription>) {
        logger.d(TAG, "subscriptionsChanged:$instanceId event: $subs")
    }

    override suspend fun suspAuthWithLoginPass(login: String, password: String) =
        updateAuthState {
            runSuspendCatching {
                authLogin(login, password)
            }.fold(
                onSuccess = { DrmResult.Login.Success.ByPass(it.text) },
                onFailure = {
                    logDrmError(it)
                    DrmResult.Login.Failed.ByPass(
                        getDrmCode(it),
                        it.message,
                        drmErrorMapperImpl(it)
                    )
                }
            )
        }

    /**
     * The DRM session is rebuilt first, and its CreateSession result is ignored. expiredTime is
     * treated as seconds and turned into an absolute time in milliseconds: 60 at a current time of
     * 1_000_000 gives 1_060_000.
     */
    override suspend fun suspSendPassBySMS(login: String): DrmResult.SendSms {
        initDrm()
        return runSuspendCatching {
            Walle.requestPhoneMask(INSTANCE_ID, login)
        }.fold(
            onSuccess = {
                DrmResult.SendSms.Success(
                    it.message, it.mask, (it.expiredTime * 1000) + System.currentTimeMillis()
                )
            },
            onFailure = {
                logDrmError(it)
                DrmResult.SendSms.Failed(getDrmCode(it), it.message, drmErrorMapperImpl(it))
            }
        )
    }

    override fun wasDestroyedInstance(instanceId: Long) {
        logger.d(TAG, "wasDestroyedInstance: $instanceId")
    }

    /**
     * Resolves the mapper and device-name provider through Koin's Java API, so Koin must be
     * started before instance is first read.
     */
    private object Holder {
        val INSTANCE: DrmInteractorImpl = DrmInteractorImpl(
            KoinJavaComponent.get(DrmErrorMapperImpl::class.java),
            KoinJavaComponent.get(DeviceNameProvider::class.java),
        )
    }
}
