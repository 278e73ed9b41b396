/*
 * Drives the SMS-code step of sign-in: it shows the login with an input mask, checks the typed
 * code, sends it for verification and reports the outcome through LiveData and one-shot events.
 * setPayload must be called first, because it sets the login, isPhone and expTime that later calls
 * read. A coroutine in scheduleTimer rewrites the hint message once per second until expTime
 * passes, then allows a resend. Server calls run on viewModelScope, and user actions are gated by
 * the base class's runIfNotInProgress. Failures go to handleAnotherError with a lambda that
 * repeats the same request.
 */
package com.zenrorio.feature.ralnora.pages.auth.sms

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.AppRegistrationEvent.RegistrationEvent
import app.auth.result.AuthOutcome.SessionResult
import app.auth.result.AuthOutcome.VerificationResult.VerificationError
import app.auth.result.AuthOutcome.VerificationResult.VerificationMessage
import com.zenrorio.feature.ralnora.R
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import app.config2.AppConfig
import app.errorcodes.DrmStatus
import com.zenrorio.util.architecture.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import app.auth.screens.MaskWrapper
import app.auth.screens.PhoneMaskProvider
import drm.offer.OfferPresenterBase
import auth2.AuthCommand
import app.common.android.ResourceHelper
import ru.tinkoff.decoro.MaskDescriptor
import app.auth.session.SessionService
import statistics.StatisticSender
import app.player.formatDuration
import usecase.DrmAuthWithLoginSmsUseCase
import usecase.DrmAuthWithLoginSmsUseCase.LoginSmsParams

/**
 * Screen state for SMS-code entry; offer loading, statistics and the loading, message and error
 * states come from OfferPresenterBase.
 */
class GuidedAuthSmsViewModel(
    private val authorizationInteractor: SessionService,
    private val drmAuthWithLoginSmsUseCase: DrmAuthWithLoginSmsUseCase,
    private val textViewFormatter: PhoneMaskProvider,
    private val resourcesProvider: ResourceHelper,
    getOfferOrPrivacyUseCase: AuthCommand,
    drmInteractor: SessionService,
    statisticSender: StatisticSender,
) : OfferPresenterBase(drmInteractor, getOfferOrPrivacyUseCase, statisticSender, resourcesProvider) {

    /**
     * Set only by applyPayload; it stays null for a Payload.Login.
     */
    private var maskId: String? = null
    private var isPhone: Boolean = false
    /**
     * Expiry as epoch milliseconds, compared with System.currentTimeMillis; null means no
     * countdown and a resend is allowed at once.
     */
    private var expTime: Long? = null
    var login: String = ""
        private set
    /**
     * Latest text from onCodeChanged; resendCode and the retry of a failed check send this value.
     */
    private var smsCode: String? = ""

    private val codeSentEvent = SingleLiveEvent<Unit>()
    private val resendEvent = SingleLiveEvent<Unit>()
    private val authSuccessEvent = SingleLiveEvent<RegistrationResult>()
    private val wrongCodeEvent = SingleLiveEvent<String?>()
    private val isCodeValid = MutableLiveData<Boolean>()
    private val maskDescriptor = MutableLiveData<MaskDescriptor>()
    private val inProgress = MutableLiveData<Boolean>()
    private val message = MutableLiveData<String?>()
    private val canResend = MutableLiveData<Boolean>()
    private val timerStarted = MutableLiveData<Unit>()

    /**
     * Only one countdown runs at a time, because scheduleTimer cancels the old job before it
     * starts a new one.
     */
    private var timerJob: Job? = null

    val codeValidLiveData: LiveData<Boolean> = isCodeValid
    val maskDescriptorLiveData: LiveData<MaskDescriptor> = maskDescriptor
    val progressLiveData: LiveData<Boolean> = inProgress
    val messageLiveData: LiveData<String?> = message
    val hintLiveData = messageState
    val maskDescriptorState = loadingState
    val canResendLiveData: LiveData<Boolean> = canResend
    val codeSentLiveData: LiveData<Unit> = codeSentEvent
    val resendLiveData: LiveData<Unit> = resendEvent
    val authSuccessLiveData: LiveData<RegistrationResult> = authSuccessEvent
    val wrongCodeLiveData: LiveData<String?> = wrongCodeEvent
    val timerStartedLiveData: LiveData<Unit> = timerStarted
    val screenEventLiveData = errorState

    /**
     * Keeps the raw code for later sends and refreshes codeValidLiveData on each keystroke.
     */
    fun onCodeChanged(
        code: String?,
    ) {
        this.smsCode = code

        updateCodeValid(code)
    }

    /**
     * Stores the new expiry and refreshes the message, code validity and resend flag, then
     * restarts the countdown with the server's message.
     */
    private fun handleSendSuccess(data: SessionResult.Success) {
        expTime = data.expTime

        this.message.value = buildMessage(isPhone, data.message, expTime)

        updateCodeValid(smsCode)
        updateCanResend(expTime)

        inProgress.value = true
        timerStarted.value = Unit

        scheduleTimer(isPhone, data.message, expTime)
    }

    /**
     * With expTime null or already past, no countdown runs and any old one is cancelled.
     */
    private fun scheduleTimer(
        isPhone: Boolean,
        userMessage: String?,
        expTime: Long?,
    ) {
        timerJob?.cancel()

        if (expTime == null) return
        if (expTime <= System.currentTimeMillis()) {
            timerJob?.cancel()
            return
        } else {
            timerJob = viewModelScope.launch {
                do {

                    // Example: 4350 ms left gives secondsPart 4 and wholeSecondsRemaining 4000, so
                    // the next update waits 350 + 1 = 351 ms and lands just past a whole-second
                    // boundary.
                    val expRemaining: Long = expTime - System.currentTimeMillis()
                    val secondsPart: Long = expRemaining / 1000

                    val wholeSecondsRemaining = secondsPart * 1000
                    val nextUpdateShouldBeAfter = expRemaining - wholeSecondsRemaining

                    message.value = buildMessage(isPhone, userMessage, expTime)
                    // wait until the next whole second of the remaining time
                    delay(nextUpdateShouldBeAfter + 1)
                } while (this.isActive && expTime > System.currentTimeMillis())

                // Now that expTime has passed, buildMessage leaves out the remaining-time line.
                message.value = buildMessage(isPhone, userMessage, expTime)

                runIfNotInProgress {
                    updateCanResend(expTime)
                }
            }
        }
    }

    /**
     * Asks for a code for the current login on the main thread; on failure the retry lambda runs
     * this whole method again.
     */
    private fun performAuthorization() {
        viewModelScope.launch(Dispatchers.Main) {
            when (val sendSmsRes = authorizationInteractor.sendHeartbeat(login)) {
                is SessionResult.Success -> {
                    handleSendSuccess(sendSmsRes)

                }
                is SessionResult.Failed -> handleAnotherError(sendSmsRes.appException) {
                    performAuthorization()
                }
            }
        }.invokeOnCompletion { hideLoading() }
    }

    override fun onCleared() {
        timerJob?.cancel()
        super.onCleared()
    }

    /**
     * The success event is sent only from loadOffer's callback; a null server message becomes an
     * empty string.
     */
    private suspend fun handleAuthSuccess(loginResult: VerificationMessage) {
        loadOffer(loginResult.message ?: "") {
            authSuccessEvent.value = RegistrationResult.AuthSuccess(loginResult.message ?: "")
        }
    }

    /**
     * Passes the error to the base class first, then restores the controls and hides the loader
     * before it picks a branch.
     */
    private fun handleSmsError(
        verificationError: VerificationError,
        code: String,
    ) {
        handleAuthResult(verificationError)
        setLoading2(true)

        hideLoading()
        when (verificationError.code) {
            // A wrong or expired code is reported with the server's own text so the user can type
            // again, and nothing is retried.
            DrmStatus.DRM_SMS_CODE_WRONG_3116, DrmStatus.DRM_SMS_CODE_DIE_3115 -> wrongCodeEvent.value =
                verificationError.originalErrorMessage
            else -> {
                // Any other error is shown through the base handler, and its retry sends the same
                // code again.
                handleAnotherError(verificationError.appException) {
                    sendSmsCode(code)
                }
            }
        }
    }

    private fun applyPayload(payload: Payload) {
        this.login = payload.login
        this.maskId = (payload as? Payload.LoginWithMask)?.maskId
    }

    /**
     * true turns the controls back on from the current smsCode and expTime; false disables the
     * check and resend buttons and clears inProgress while a request runs.
     */
    private fun setLoading2(loading: Boolean) {
       if (loading) {
           updateCodeValid(smsCode)

           updateCanResend(expTime)
           inProgress.value = true
           timerStarted.value = Unit
       } else {
           canResend.value = false

           isCodeValid.value = false

           inProgress.value = false
       }
    }

    /**
     * The use case returns a Result; a verification error is a successful Result carrying a
     * VerificationError, while onFailure handles exceptions thrown by the call.
     */
    private fun sendSmsCode(code: String) {
        viewModelScope.launch(Dispatchers.Main) {

            drmAuthWithLoginSmsUseCase(LoginSmsParams(login = login, code = code)).onSuccess { message ->
                when (message) {
                    is VerificationMessage -> handleAuthSuccess(message)
                    is VerificationError -> handleSmsError(message, code)
                }
            }.onFailure {
                // Controls are turned back on before the error appears, so the user can edit the
                // code or retry.
                setLoading2(true)
                handleAnotherError(it) {
                    sendSmsCode(code)
                }
            }
        }
    }

    private fun updateCodeValid(code: String?) {
        // Only a code of exactly 4 characters is valid, and null is invalid. UiSmsCodeEntered is
        // sent on every call with a valid code, including repeat checks after a send or a load.
        val isValid = code?.length == 4

        if (isValid) {
            sendStatistic(RegistrationEvent.UiSmsCodeEntered)
        }

        isCodeValid.value = isValid
    }

    /**
     * A null expiry counts as expired, so resend is allowed; a time equal to now counts as not
     * expired because the comparison is strict.
     */
    protected fun updateCanResend(expTime: Long?) {
        val isExpired = expTime == null || expTime < System.currentTimeMillis()

        canResend.value = isExpired
    }

    private fun getMessageOrDefault(userMessage: String?): String {
        return userMessage ?: resourcesProvider.getStringValue(R.string.login_via_code_transmitted)
    }

    /**
     * For phone logins the default string is always used and userMessage is ignored; otherwise
     * userMessage is used and the default only when it is null.
     */
    protected fun buildMessage(
        isPhone: Boolean,
        userMessage: String?,
        expTime: Long?,
    ): String {
        var message = if (isPhone) resourcesProvider.getStringValue(R.string.login_via_code_transmitted) else null

        message = message ?: getMessageOrDefault(userMessage)

        if (expTime != null && expTime > System.currentTimeMillis()) {
            // One second is added to the remaining time before formatting, so with 350 ms left the
            // value formatted is 1350 ms.
            val remainTime = formatDuration(expTime - System.currentTimeMillis() + 1000)
            message += "\n${resourcesProvider.getStringValue(R.string.ds_general_more_in)} $remainTime"
        }
        return message
    }

    /**
     * Does nothing while a request is running; a null smsCode skips the send, but the loader is
     * still shown and the controls are still disabled.
     */
    fun resendCode() {
        runIfNotInProgress {
            sendStatistic(RegistrationEvent.UiSmsCodeRepeatButtonPressed)

            showLoading()

            setLoading2(false)

            smsCode?.let(::sendSmsCode)
        }
    }
    /**
     * Stops the countdown and emits resendLiveData; this also happens only when no request is
     * running.
     */
    fun onBackPressed() {
        runIfNotInProgress {
            resendEvent.value = Unit
            timerJob?.cancel()
            sendStatistic(RegistrationEvent.BackButtonPressed)
        }
    }

    /**
     * The statistic is sent even when the gate skips the request.
     */
    fun retryAuthorization() {
        sendStatistic(RegistrationEvent.UiTryAgainButtonPressed)
        runIfNotInProgress {
            setLoading2(false)
            showLoading()
            performAuthorization()
        }
    }

    /** Confirming the wrong-code dialog only records the press; the field stays open for a new code. */
    fun onRetryClicked() = sendStatistic(RegistrationEvent.UiRegRepeatButtonPressed)

    /**
     * Picks the mask from the login type: phone logins use fallbackMask with the configured phone
     * prefix, and others use unifiedMask with no prefix.
     */
    fun setPayload(payload: Payload) {
        applyPayload(payload)

        // For LoginWithMask the mask is filled with maskId instead of the login.
        val identifier = when (payload) {
            is Payload.Login -> payload.login
            is Payload.LoginWithMask -> payload.maskId
        }

        val wrapper = when {
            payload.isPhone -> MaskWrapper.AlternateMaskWrapper(textViewFormatter.fallbackMask)
            else -> MaskWrapper.WildcardMaskWrapper(textViewFormatter.unifiedMask)
        }

        val prefix = if (payload.isPhone) AppConfig.INSTANCE.phonePrefix else ""

        // The initial value is set before the descriptor is published, so observers get it already
        // filled.
        wrapper.descriptor.setInitialValue(prefix + identifier)

        val descriptor = wrapper.descriptor
        maskDescriptor.value = descriptor

        // isPhone and expTime are saved for later handlers; the calls below use the payload values
        // directly.
        isPhone = payload.isPhone
        expTime = payload.expTime
        message.value = buildMessage(payload.isPhone, payload.userMessage, expTime)

        runIfNotInProgress {
            updateCanResend(expTime)
        }

        scheduleTimer(payload.isPhone, payload.userMessage, expTime)
    }

    companion object {
        val tag: String = GuidedAuthSmsViewModel::class.java.simpleName

        /**
         * Parcelable so it can travel in a Bundle; each subclass overrides all four base fields.
         */
        sealed class Payload(
            open val isPhone: Boolean,
            open val login: String,
            open val userMessage: String?,
            open val expTime: Long?,
        ) : Parcelable {

            @Parcelize
            data class Login(
                override val isPhone: Boolean,
                override val login: String,
                override val userMessage: String?,
                override val expTime: Long?,
            ) : Payload(isPhone, login, userMessage, expTime)

            /**
             * Adds maskId, which is shown in the input mask and kept by applyPayload.
             */
            @Parcelize
            data class LoginWithMask(
                override val isPhone: Boolean,
                override val login: String,
                val maskId: String,
                override val userMessage: String?,
                override val expTime: Long?,
            ) : Payload(isPhone, login, userMessage, expTime)
        }
    }
}
