/*
 * Drives a login-and-password sign-in screen. Text edits go through property setters that post to
 * the _login and _password events, and btnAuthEnable recomputes from both fields whenever either
 * one changes. onAuthClicked shows progress and runs authWithLoginPass off the main thread. A
 * by-password success requests an auth offer before emitting onAuthSuccess, while a by-password
 * failure hides progress and offers retry through onAuthClicked. Repeated auth clicks are ignored,
 * and back presses show a toast, while isSomethingInProgress is true.
 */
package com.zenrorio.feature.ralnora.pages.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.feature.ralnora.pages.offer.AbstractOfferViewModel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.ralnora.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.util.logi
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedLoginAndPassViewModel(
    private val authorizationInteractor: AuthorizationInteractor,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourcesProvider,
    drmInteractor: DrmInteractor,
    statisticSender: StatisticSender,
    getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase,
    logger: Logger,
) : AbstractOfferViewModel(
    drmInteractor,
    getOfferOrPrivacyUseCase,
    statisticSender,
    resourcesProvider,
    logger
) {

    private var inputLogin: String? = null
        /**
         * Posting to _login wakes the btnAuthEnable mediator, which reads the stored fields rather
         * than the posted value.
         */
        private set(value) {
            field = value
            _login.postValue(value)
        }

    private var inputPassword: String? = null
        get() = field
        private set(value) {
            field = value
            // Like the login setter, this post triggers the btnAuthEnable source, which re-reads
            // inputPassword itself.
            _password.postValue(value.toString())
        }

    private val _toastMessage = SingleLiveEvent<String?>()
    private val _backAction = SingleLiveEvent<Any?>()
    private val _login = SingleLiveEvent<String?>()
    private val _password = SingleLiveEvent<String?>()
    private val _onAuthSuccess = SingleLiveEvent<RegistrationResult.AuthSuccess>()
    private val _errorLoginPass = SingleLiveEvent<String?>()
    private val _errorLogin = SingleLiveEvent<String?>()
    private var isPasswordShown: Boolean = false
    private val _isPasswordVisible = SingleLiveEvent<Boolean>()

    val notFatalError: LiveData<RalnoRaBaseViewModel.NotFatalError> = _notFatalError
    val fatalError: LiveData<String> = _fatalError
    val isPasswordVisible: LiveData<Boolean> = _isPasswordVisible

    val progressBarVisibility: LiveData<Boolean> = _isProgressBarVisible
    val toastMessage: LiveData<String?> = _toastMessage
    val backAction: LiveData<Any?> = _backAction
    val onAuthSuccess: LiveData<RegistrationResult.AuthSuccess> = _onAuthSuccess
    val errorLoginPass: LiveData<String?> = _errorLoginPass

    val errorLogin: LiveData<String?> = _errorLogin
    /**
     * For example, login "a" with an empty password posts false; typing "x" as the password then
     * posts true.
     */
    val btnAuthEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(_login) {
            postValue(isAuthBtnEnabled)
        }
        addSource(_password) {
            postValue(isAuthBtnEnabled)
        }
    }

    init {
        // lastLogin falls back to inputLogin, which is still null here, so the first value comes
        // from settingsRepository alone; going through the setter also seeds _login.
        lastLogin.let { inputLogin = it }
    }

    private suspend fun authWithLoginPass() {
        // Snapshotting both fields into locals allows the null check to smart-cast and keeps edits
        // made during the call out of the request.
        val inputLogin = this.inputLogin
        val inputPassword = this.inputPassword
        if (inputLogin == null || inputPassword == null) return
        when (val loginResponse = authorizationInteractor.authWithLoginPass(login = inputLogin, pass = inputPassword)) {
            is DrmResult.Login.Success -> onSuccessLogin(loginResponse)
            is DrmResult.Login.Failed -> onFailedLogin(loginResponse)
        }
    }

    /**
     * A null or empty field disables the button; whitespace still counts as filled.
     */
    private val isAuthBtnEnabled
        get() = when {
            inputLogin.isNullOrEmpty() -> false
            inputPassword.isNullOrEmpty() -> false
            else -> true
        }

    private suspend fun onAuthSuccess(result: DrmResult.Login.Success) {
        // A null message becomes "" for both the offer request and the success event, which is
        // posted only from the callback requestAuthOffer runs.
        requestAuthOffer(result.message.orEmpty()) {
            _onAuthSuccess.postValue(RegistrationResult.AuthSuccess(result.message.orEmpty()))
        }
    }

    private fun onFailedLogin(data: DrmResult.Login.Failed) {
        // Statistics are sent for every failure; only the ByPass variant hides progress and shows
        // an error whose retry reruns onAuthClicked.
        sendOnAuthFailedStatistic(data)
        when (data) {
            is DrmResult.Login.Failed.ByPass -> {
                hideProgressBar()
                onAnotherError(data.appException) {
                    onAuthClicked()
                }
            }
            else -> Unit
        }
    }


    private suspend fun onSuccessLogin(data: DrmResult.Login.Success) {
        // Only ByPass successes proceed; other success kinds are dropped here.
        when (data) {
            is DrmResult.Login.Success.ByPass -> {
                onAuthSuccess(data)
            }
            else -> Unit
        }
    }


    private fun updatePasswordVisibility() {
        // isPasswordShown remains the source of truth, and this only republishes it.
        _isPasswordVisible.postValue(isPasswordShown)
    }

    val lastLogin: String?
        get() = settingsRepository.isRememberLogin.then(settingsRepository.lastLogin) ?: inputLogin

    fun onAuthClicked() {
        // The same progress flag gates both auth and back actions.
        logger.d(TAG, "runIfNotInProgress: $isSomethingInProgress")
        if (!isSomethingInProgress) {
            // Clears any earlier credentials error before the new attempt.
            _errorLoginPass.postValue(null)
            showProgressBar()
            sendStatistic(StatisticGroupRegistration.Common.UiLoginButtonPressed)
            // The request runs on the IO dispatcher, and results return to observers through
            // postValue.
            viewModelScope.launch(Dispatchers.IO) {
                authWithLoginPass()
            }
        }
    }

    fun onBackPressed() {
        logger.d(TAG, "runIfNotInProgress: $isSomethingInProgress")
        if (!isSomethingInProgress) {
            // Back navigation is emitted only when idle; otherwise the user gets a toast
            // explaining that back is blocked.
            _backAction.postValue(true)
            sendStatistic(StatisticGroupRegistration.Common.BackButtonPressed)
        } else _toastMessage.postValue(resourcesProvider.getString(R.string.back_is_blocked))
    }

    fun onLoginChanged(loginString: String) {
        "onLoginChanged $loginString".logi(TAG)
        // Assigning through the setter keeps btnAuthEnable in step, and a new edit clears the
        // stale error.
        inputLogin = loginString
        _errorLoginPass.postValue(null)
    }

    fun onPasswordChanged(passwordString: String) {
        inputPassword = passwordString
        _errorLoginPass.postValue(null)
    }

    fun onShowPassClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiShowpassButtonPressed)
        // Toggles and then publishes, so every click flips the visible state.
        isPasswordShown = !isPasswordShown
        updatePasswordVisibility()
    }

}
