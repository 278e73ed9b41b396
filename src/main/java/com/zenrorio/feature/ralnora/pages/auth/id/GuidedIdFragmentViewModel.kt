/*
 * Drives a guided ID entry step of registration: text edits replace the stored login and toggle
 * the next button, validation posts an error string or clears it, and choosing an account or
 * pressing next starts a heartbeat request through the session service. Results come back as
 * one-shot events: success fills the current login mask with the registration message and expiry,
 * known wrong-login codes raise a wrong-login event, and other failures go to handleAnotherError
 * with a retry callback. The shared loginMask field decides whether a late response is still
 * applied.
 */
package com.zenrorio.feature.ralnora.pages.auth.id

import com.zenrorio.validator.DreIdValidator
import app.analytics.events.AppRegistrationEvent.RegistrationEvent
import app.common.android.ResourceHelper
import app.feature.ralnora.RegistrationViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import android.os.Parcelable
import com.zenrorio.feature.ralnora.R
import com.zenrorio.feature.ralnora.pages.helpers.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import statistics.StatisticSender
import app.errorcodes.DrmStatus
import app.auth.session.SessionService
import com.zenrorio.registration.model.Device
import app.auth.result.AuthOutcome
import com.zenrorio.util.architecture.SingleLiveEvent

class GuidedIdFragmentViewModel(
    private val dreIdValidator: DreIdValidator,
    private val authorizationInteractor: SessionService,
    private val resourcesProvider: ResourceHelper,
    statisticSender: StatisticSender
) : RegistrationViewModel(statisticSender, resourcesProvider) {
    companion object {
        private val TAG = GuidedIdFragmentViewModel::class.java.simpleName
    }

    private val errorMessage = SingleLiveEvent<String?>()
    private val nextEnabled = SingleLiveEvent<Boolean>()
    private val loginMaskEvent = SingleLiveEvent<LoginMask>()
    private val wrongLoginEvent = SingleLiveEvent<Unit>()
    private val messageData = messageState
    private val errorData = errorState
    private val loadingData = loadingState

    /**
     * Replaced on every edit or account choice; authorize compares it with a snapshot to drop
     * stale responses.
     */
    private var loginMask: LoginMask? = null

    data class LoginMask(
            val login: String,
            val mask: String? = null,
            var expTime: Long? = null,
            var regMessage: String? = null
    ) {
        /**
         * Mutates this instance and returns it, so the stored loginMask itself changes, which
         * getLoginMask also exposes.
         */
        fun withRegMessage(regMessage: String, expTime: Long?): LoginMask {
            this.regMessage = regMessage
            this.expTime = expTime
            return this
        }
    }

    fun getErrorMessage(): LiveData<String?> = errorMessage
    fun getWrongLoginEvent(): LiveData<Unit> = wrongLoginEvent
    fun getLoginMask() = loginMask
    fun getLoginMaskEvent(): LiveData<LoginMask> = loginMaskEvent
    fun getNextEnabled(): LiveData<Boolean> = nextEnabled
    fun getErrorData() = errorData
    fun getLoadingData() = loadingData
    fun getMessageData() = messageData

    fun onBack() = sendStatistic(RegistrationEvent.BackButtonPressed)

    fun onScreenShown() {
        sendStatistic(RegistrationEvent.UiRegScreenShown)
    }

    fun setLoginMask(login: String?, mask: String) {
        sendStatistic(RegistrationEvent.UiAccountIdSelectButtonPressed)
        // A null login becomes empty, which makes checkAndAuthorize skip the request.
        val tmpLogin = login.orEmpty()
        this.loginMask = LoginMask(login = tmpLogin, mask = mask)
        checkAndAuthorize()
    }

    // Authorizes only when no request is running, no validation error is shown and a login is set.
    fun checkAndAuthorize() {
        if (!isInProgress() && errorMessage.value.isNullOrEmpty() && !loginMask?.login.isNullOrEmpty()) {
            authorize()
        }
    }

    fun onLoginChanged(login: String?) {
        // A fresh mask drops any previous mask, message and expiry; clearing the error lets
        // checkAndAuthorize proceed until validation runs again.
        loginMask = LoginMask(login.orEmpty())
        errorMessage.postValue(null)
        nextEnabled.postValue(login.isNullOrEmpty().not())
    }

    fun validateDreId() {
        val login = loginMask?.login.orEmpty()
        val result = dreIdValidator.validate(login)
        // postValue applies on the main thread later, so a checkAndAuthorize call right after may
        // still read the previous error value.
        errorMessage.postValue(if (!result.isValid()) {
            resourcesProvider.getStringValue(R.string.title_guided_id_fiscal)
        } else {
            sendStatistic(RegistrationEvent.UiAccountIdEntered)
            null
        })
    }
    /**
     * Parcelable bundle of login, screen type and an optional device list, each device carrying a
     * guid and maskId.
     */
    @Parcelize
    data class Payload(
    private val login: String,
    val screenType: ScreenType,
    val devices: List<DeviceImpl>?
    ): Parcelable {
    @Parcelize
    data class DeviceImpl(
    override val guid: String,
    override val maskId: String
    ): Device, Parcelable
}

    private fun handleSessionFailure(sessionFailed: AuthOutcome.SessionResult.Failed) {
        // For example, code DRM_WRONG_LOGIN_CANNOT_BE_USED_3111 ends in the wrong-login event,
        // while any unlisted code offers authorize as the retry.
        when (sessionFailed.code) {
            DrmStatus.DRM_WRONG_LOGIN_3110,
            DrmStatus.DRM_WRONG_LOGIN_CANNOT_BE_USED_3111,
            DrmStatus.DRM_WRONG_LOGIN_CANNOT_BE_USED_3112,
            DrmStatus.DRM_WRONG_LOGIN_FORBIDDEN_3113 -> handleAnotherError(sessionFailed.appException) {
                onWrongLogin()
            }

            else -> handleAnotherError(sessionFailed.appException) { authorize() }
        }
    }

    private fun onWrongLogin() {
        wrongLoginEvent.postValue(Unit)
    }

    private fun authorize() {
        showLoading()
        val login = loginMask?.login ?: return
        // Snapshot of the mask at request time, compared after the response arrives.
        val mask = loginMask
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher; the failure branch stays there, which is why events are
            // posted rather than set. Other outcome types are ignored.
            when (val result = authorizationInteractor.sendHeartbeat(login)) {
                is AuthOutcome.SessionResult.Success -> withContext(Dispatchers.Main) {
                    // Data class equality is structural: if the user typed "ab" then "abc" while
                    // the "ab" request ran, LoginMask("abc") differs from the snapshot and the
                    // result is dropped.
                    if (loginMask == mask) applySessionSuccess(result.message.orEmpty(), result.expTime)
                }
                is AuthOutcome.SessionResult.Failed -> handleSessionFailure(result)
                else -> {}
            }
        }.invokeOnCompletion {
            // Runs when the job finishes, whether it completed, failed or was cancelled.
            hideLoading()
        }
    }

    private fun applySessionSuccess(regMessage: String, expTime: Long?) {
        // With no stored mask nothing is posted.
        loginMask?.withRegMessage(regMessage, expTime)?.let { loginMaskEvent.postValue(it) }
    }

}
