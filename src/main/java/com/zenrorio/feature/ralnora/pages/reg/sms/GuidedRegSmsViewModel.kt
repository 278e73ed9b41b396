/*
 * Runs the SMS-code step of registration. setPayload stores the phone or identifier and sets the
 * input mask, the hint text and the resend state, then starts a countdown coroutine that refreshes
 * the hint about once a second until the code expires. The send and resend clicks run the
 * registration use case on the IO dispatcher, and each ApiResponse type is handled in its own way:
 * a TokenResponse goes on to DRM token authorization, whose success is posted as a
 * RegistrationResult. The fields smsCode, phone, dreId, isPhone and expTime are read by later
 * requests and countdowns, so setPayload has to run before the click handlers do.
 */
package com.zenrorio.feature.ralnora.pages.reg.sms

import app.analytics.events.AppRegistrationEvent.RegistrationEvent
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.result.ApiResponse
import app.auth.result.AuthOutcome
import com.zenrorio.feature.ralnora.R.string
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import app.config2.AppConfig
import usecase.DrmAuthWithTokenUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import com.zenrorio.util.architecture.SingleLiveEvent
import ru.tinkoff.decoro.MaskDescriptor
import app.auth.screens.MaskWrapper
import app.auth.screens.PhoneMaskProvider
import app.registration.RegistrationUseCase
import app.common.android.ResourceHelper
import statistics.StatisticSender
import app.player.formatDuration
import app.result.onFailure
import app.result.onSuccess
import app.util2.whenOrNull
import app.feature.ralnora.RegistrationViewModel

internal class GuidedRegSmsViewModel(
    private val drmAuthWithTokenUseCase: DrmAuthWithTokenUseCase,
    private val regAuthUseCase: RegistrationUseCase,
    private val textViewFormatter: PhoneMaskProvider,
    private val resourcesProvider: ResourceHelper,
    statisticSender: StatisticSender,
) : RegistrationViewModel(statisticSender, resourcesProvider) {

    private val inProgressData = MutableLiveData<Boolean>()
    private val codeValidData = MutableLiveData<Boolean>()
    private val phoneMaskData = MutableLiveData<MaskDescriptor>()
    private val infoData = MutableLiveData<String>()
    private val hintTextData = MutableLiveData<String>()
    private val resendEnabledData = MutableLiveData<Boolean>()
    private val resetData = MutableLiveData<Unit>()
    private val refreshData = SingleLiveEvent<Unit>()
    private val cancelData = SingleLiveEvent<Boolean>()
    private val registrationData = SingleLiveEvent<RegistrationResult>()

    /**
     * Starts empty and then takes whatever the input reports, null included. Only first-time sends
     * include it in the request; resends leave it out.
     */
    private var smsCode: String? = ""
    private var phone: String? = null
    private var dreId: String? = null
    private var isPhone = false
    /**
     * Expiry as epoch milliseconds, compared against System.currentTimeMillis(). Null means there
     * is no timer, and updateResendState then enables resend.
     */
    private var expTime: Long? = null

    /**
     * Holds only the countdown coroutine. The coroutines launched by requestSms and
     * checkRalnoRaResult are not stored here and are tied only to viewModelScope.
     */
    private var job: Job? = null

    val errors = errorState
    val messages = messageState
    val loading = loadingState
    val infos: LiveData<String> = infoData
    val hintText: LiveData<String> = hintTextData
    val resetInput: LiveData<Unit> = resetData
    val inProgress: LiveData<Boolean> = inProgressData
    val phoneMask: LiveData<MaskDescriptor> = phoneMaskData
    val refreshEvents: LiveData<Unit> = refreshData
    val cancelEvents: LiveData<Boolean> = cancelData
    val resendEnabled: LiveData<Boolean> = resendEnabledData
    val codeValid: LiveData<Boolean> = codeValidData
    val registrationEvents: LiveData<RegistrationResult> = registrationData

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }

    fun onCancelClick() {
        runIfNotInProgress {
            cancelData.value = true
            sendStatistic(RegistrationEvent.BackButtonPressed)
            job?.cancel()
        }
    }

    /**
     * The statistic is sent outside the runIfNotInProgress block, so it is recorded whatever that
     * helper does with the block.
     */
    fun onResendClick() {
        sendStatistic(RegistrationEvent.UiRegRepeatButtonPressed)
        runIfNotInProgress {
            resendEnabledData.value = false
            codeValidData.value = false
            inProgressData.value = false
            showLoading()
            requestSms(true)
        }
    }

    /**
     * Same steps as a resend, but with isResend false, so the current smsCode goes into the
     * request.
     */
    fun onSendCodeClick() {
        sendStatistic(RegistrationEvent.UiRegistrationButtonPressed)
        runIfNotInProgress {
            showLoading()
            resendEnabledData.value = false
            codeValidData.value = false
            inProgressData.value = false
            requestSms(false)
        }
    }

    fun onCodeChanged(code: String?) {
        smsCode = code
        updateCodeValidity(code)
    }

    /**
     * The isPhone field comes from resolvePhoneFlag, which is also true when dreId is null or
     * empty, while the mask and the first hint use payload.isPhone directly. For example, with
     * payload.isPhone false and dreId "", the wildcard mask is used, but later hints from a
     * TimedResponse show the default SMS prompt.
     */
    fun setPayload(
        payload: Payload
    ) {
        phone = payload.phone
        dreId = payload.dreId
        isPhone = resolvePhoneFlag(payload)
        expTime = payload.expTime
        val maskWrapper = if (payload.isPhone) {
            MaskWrapper.AlternateMaskWrapper(textViewFormatter.fallbackMask).apply {
                // The phone mask starts with the configured phone prefix followed by the number.
                descriptor.setInitialValue(AppConfig.INSTANCE.phonePrefix + payload.phone)
            }
        } else {
            MaskWrapper.WildcardMaskWrapper(textViewFormatter.unifiedMask).apply {
                descriptor.setInitialValue(payload.dreId)
            }
        }
        phoneMaskData.value = maskWrapper.descriptor
        hintTextData.value =
            buildHintText(payload.isPhone, payload.smsMessage, expTime)
        runIfNotInProgress {
            updateResendState(expTime)
        }

        startCountdown(payload.isPhone, payload.smsMessage, expTime)
    }

    /**
     * A null response shows the unknown error. Every non-token response clears the input and
     * recomputes validity and resend state. A TokenResponse skips that step and keeps loading
     * shown while DRM authorization runs.
     */
    private fun onAuthResult(authResult: ApiResponse?) {
        if (authResult == null) {
            showUnknownError()
        } else {
            val devicePairingRequested = authResult is ApiResponse.TokenResponse
            if (!devicePairingRequested) {
                inProgressData.value = true
                resetData.value = Unit
                updateCodeValidity(smsCode)
                updateResendState(expTime)
            }
            if (devicePairingRequested) {
                sendStatistic(RegistrationEvent.RegistrationCompleted)
                checkRalnoRaResult(authResult)
            } else if (authResult is ApiResponse.CodedResponse) {
                hideLoading()
                handleRegistrationResult(authResult)
            } else if (authResult is ApiResponse.TimedResponse) {
                // A TimedResponse replaces the stored expiry and restarts the countdown with the
                // message from the server.
                expTime = authResult.expiry
                hintTextData.value = buildHintText(isPhone, authResult.message, expTime)
                startCountdown(isPhone, authResult.message, expTime)
                hideLoading()
            } else {
                hideLoading()
            }
        }
    }

    private fun startCountdown(
        isPhone: Boolean,
        smsMessage: String?,
        expTime: Long?,
    ) {
        // Only one countdown runs at a time; any earlier one is cancelled first.
        job?.cancel()
        if (expTime != null) {
            val localExp = expTime
            // If the expiry is at or before now, no coroutine is started and the hint keeps
            // whatever setPayload or onAuthResult set.
            if (localExp <= System.currentTimeMillis()) {
                job?.cancel()
                return
            }
            job = viewModelScope.launch {
                do {
                    val remain = localExp - System.currentTimeMillis()
                    // Wake up right after the remaining time crosses the next whole second
                    val nextUpdateShouldBeAfter = remain - remain / 1000 * 1000
                    hintTextData.value = buildHintText(isPhone, smsMessage, expTime)
                    // Worked example: with remain 4350 ms, nextUpdateShouldBeAfter is 350, so the
                    // delay is 351 ms and the next pass sees about 3999 ms, just below the next
                    // whole second.
                    delay(nextUpdateShouldBeAfter + 1)
                } while (isActive && localExp > System.currentTimeMillis())
                // After the loop ends, the hint is rebuilt once more; with the expiry now past,
                // the time-left line is dropped, and resend is re-evaluated.
                hintTextData.value = buildHintText(isPhone, smsMessage, expTime)
                runIfNotInProgress {
                    updateResendState(expTime)
                }
            }
        }
    }

    private fun updateCodeValidity(code: String?) {
        // Only exactly four characters count as valid; null is invalid. UiSmsCodeEntered is sent
        // on every check that passes, including the re-checks after a response.
        val valid = code?.length == 4
        if (valid) {
            sendStatistic(RegistrationEvent.UiSmsCodeEntered)
        }
        codeValidData.value = valid
    }

    protected fun updateResendState(expTime: Long?) {
        // Resend is enabled only when there is no expiry or it is strictly in the past; an expiry
        // equal to the current millisecond keeps it disabled.
        resendEnabledData.value = (expTime == null || expTime < System.currentTimeMillis())
    }

    protected fun buildHintText(isPhone: Boolean, smsMessage: String?, expTime: Long?): String {
        // For phone flows the fixed resource prompt always wins and smsMessage is ignored.
        // Otherwise smsMessage is used, falling back to the same prompt when it is null.
        val defaultMessage = if (isPhone) {
            resourcesProvider.getStringValue(string.core_enter_sms_code)
        } else {
            null
        }

        var hintText: String = defaultMessage ?: textOrDefault(smsMessage)
        if (expTime != null && expTime > System.currentTimeMillis()) {
            // One second is added before formatting, so 4350 ms remaining is passed as 5350.
            val remain = formatDuration(expTime - System.currentTimeMillis() + 1000)
            hintText += "\n${resourcesProvider.getStringValue(string.code_send_time_left)} $remain"
        }
        return hintText
    }

    private fun textOrDefault(smsMessage: String?): String {
        return smsMessage ?: resourcesProvider.getStringValue(string.core_enter_sms_code)
    }

    /**
     * This reads the dreId field, not payload.dreId, so setPayload must assign dreId before
     * calling it.
     */
    private fun resolvePhoneFlag(payload: Payload): Boolean =
        payload.isPhone || dreId.isNullOrEmpty()

    /**
     * Params are rebuilt on each call, so a retry sends the smsCode current at retry time. On
     * failure the input is reset, and handleAnotherError gets a lambda that repeats the request
     * with the same isResend flag.
     */
    private fun requestSms(isResend: Boolean) {
        viewModelScope.launch {
            val params = createRegistrationParam(isResend)
            // Only the use case call runs on IO. The onSuccess and onFailure handlers run back on
            // the viewModelScope dispatcher, which is why they can set LiveData values directly.
            withContext(Dispatchers.IO) { regAuthUseCase(params) }
                .onSuccess { onAuthResult(it) }
                .onFailure { exception ->
                    updateCodeValidity(smsCode)
                    updateResendState(expTime)
                    inProgressData.value = true
                    resetData.value = Unit
                    handleAnotherError(exception) {
                        requestSms(isResend)
                    }
                }
        }
    }

    private fun checkRalnoRaResult(authResult: ApiResponse.TokenResponse) {
        // The whole block, callbacks included, runs on IO, which is why onDrmAuthSuccess uses
        // postValue. Outcome types other than message and error fall into the empty else branch
        // and change no state.
        viewModelScope.launch(Dispatchers.IO) {
            drmAuthWithTokenUseCase.execute(DrmAuthWithTokenUseCase.DrmAuthParams(authResult.token))
                .onSuccess { verificationResult ->
                    when (verificationResult) {
                        is AuthOutcome.VerificationResult.VerificationMessage -> {
                            onDrmAuthSuccess(verificationResult)
                        }

                        is AuthOutcome.VerificationResult.VerificationError -> {
                            handleVerificationError(verificationResult, authResult)
                        }

                        else -> {

                        }
                    }
                }
                .onFailure { t ->
                    handleAnotherError(t) {
                        checkRalnoRaResult(authResult)
                    }
                }
        }
    }

    /**
     * The error goes first to handleAuthResult, then to handleAnotherError with a retry that
     * repeats DRM authorization using the same token.
     */
    private fun handleVerificationError(
        verificationError: AuthOutcome.VerificationResult.VerificationError,
        authResult: ApiResponse.TokenResponse
    ) {
        handleAuthResult(verificationError)
        handleAnotherError(verificationError.appException) {
            checkRalnoRaResult(authResult)
        }
    }

    private fun onDrmAuthSuccess(verificationResult: AuthOutcome.VerificationResult.VerificationMessage) {
        hideLoading()
        // A null verification message is posted as an empty string.
        registrationData.postValue(RegistrationResult.AuthSuccess(verificationResult.message ?: ""))
    }

    /**
     * The arguments are positional: dreId, phone, the SMS code only when this is not a resend
     * (through whenOrNull), and a flag that is true when dreId is null or empty.
     */
    private fun createRegistrationParam(isResend: Boolean): RegistrationUseCase.Param {
        return RegistrationUseCase.Param(
            dreId,
            phone,
            whenOrNull(!isResend, smsCode),
            dreId.isNullOrEmpty()
        )
    }

    companion object {
        private val TAG = GuidedRegSmsViewModel::class.java.simpleName

        @Parcelize
        data class Payload(
            val phone: String?,
            val dreId: String?,
            val smsMessage: String?,
            val isPhone: Boolean,
            val expTime: Long?
        ) : Parcelable
    }
}
