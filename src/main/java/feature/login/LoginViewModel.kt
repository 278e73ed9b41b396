/*
 * Holds the state of a login form and runs the sign-in request. Text edits pass through
 * updateLogin and updatePassword. Each stores the value in a field and emits it on a single-shot
 * event, and loginEnabled watches both events to recompute whether the form is valid. A login
 * click, when nothing is loading, shows progress and launches doLogin on the main dispatcher.
 * doLogin calls the authorization interactor and routes the outcome either to loading an offer or
 * to error reporting. Results reach the view through the public streams, which mostly expose the
 * private SingleLiveEvent fields.
 */
package feature.login

import com.zenrorio.R
import kotlinx.coroutines.Dispatchers
import app.analytics.events.AnalyticsEvents
import app.auth.result.AuthOutcome
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.errorcodes.DrmStatus
import app.util2.whenOrNull
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import auth2.AuthCommand
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import drm.offer.OfferPresenterBase
import com.zenrorio.settings.SettingsRepository
import kotlinx.coroutines.launch
import statistics.StatisticSender
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.util.architecture.SingleLiveEvent
import utils.ViewModelUtils

class LoginViewModel(
    private val authorizationInteractor: AuthorizationInteractor,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourceHelper,
    drmInteractor: SessionService,
    statisticSender: StatisticSender,
    getOfferOrPrivacyUseCase: AuthCommand,
) : OfferPresenterBase(
    drmInteractor,
    getOfferOrPrivacyUseCase,
    statisticSender,
    resourcesProvider,
) {
    /**
     * Starts hidden and is flipped only by togglePasswordVisibility, which then pushes it to
     * passwordVisibilitySource.
     */
    private var passwordVisible = false
    /**
     * Current form values, null until the first edit or a loaded saved login. doLogin and
     * isFormValid read these fields, not the emitted event values.
     */
    private var login: String? = null
    private var password: String? = null

    private val messageEvent = SingleLiveEvent<String>()
    private val successEvent = SingleLiveEvent<Boolean>()
    private val loginInput = SingleLiveEvent<String?>()
    private val passwordInput = SingleLiveEvent<String>()
    private val buttonEnabled = SingleLiveEvent<Any>()
    private val errorEvent = SingleLiveEvent<Any>() // may contain the original error message
    private val progressEvent = SingleLiveEvent<Any>()
    private val passwordVisibilitySource = SingleLiveEvent<Boolean>()

    val loginFormState = loginStateLiveData()
    val passwordFormState = passwordStateLiveData()
    val passwordVisibility: SingleLiveEvent<Boolean> = passwordVisibilitySource
    val submitState = submitStateLiveData()
    val messages: SingleLiveEvent<String> = messageEvent
    val successes: SingleLiveEvent<Boolean> = successEvent
    val buttonState: SingleLiveEvent<Any> = buttonEnabled
    val errors: SingleLiveEvent<Any> = errorEvent
    val progress: SingleLiveEvent<Any> = progressEvent
    /**
     * Recomputed from the fields whenever either input event fires; MediatorLiveData sources
     * deliver only while loginEnabled has an active observer.
     */
    val loginEnabled: MediatorLiveData<Boolean> = MediatorLiveData()

    init {
        loginEnabled.addSource(loginInput) { _ ->
            loginEnabled.value = isFormValid()
        }
        loginEnabled.addSource(passwordInput) { _ ->
            loginEnabled.value = isFormValid()
        }
        // Seeds the login from settings at construction, which also triggers the first validity
        // computation through loginInput.
        updateLogin(loadSavedLogin())
    }


    private fun updateLogin(login: String?) {
        // The field is set before emitting because the loginEnabled callback, run when loginInput
        // emits, reads the field rather than the emitted value.
        this@LoginViewModel.login = login
        loginInput.value = login
    }

    private fun updatePassword(password: String) {
        this@LoginViewModel.password = password
        passwordInput.value = password
    }


    private fun postPasswordVisibility() {
        val visible = passwordVisible
        passwordVisibilitySource.value = visible
    }

    /**
     * True only when login and password are both non-null and non-empty; for example, login "a"
     * with password "" gives false.
     */
    private fun isFormValid(): Boolean {
        return login.isNullOrEmpty().not() &&
            login.isNullOrEmpty().not() &&
            password.isNullOrEmpty().not()
    }

    /**
     * Falls back to the current login field when the whenOrNull result is null; during init that
     * field is still null, so the result is null.
     */
    fun loadSavedLogin(): String? {
        return (whenOrNull(
            settingsRepository.isLoginSaved(),
            settingsRepository.getSavedLogin()
        ) as String?) ?: login
    }

    fun loginIfNotInProgress() {
        ViewModelUtils.logTag()
        // debug log message, built and discarded
        "runIfNotInProgress: ${ViewModelUtils.isLoadingState(this)}"
        // The guard stops a second tap from starting a parallel request while a load is flagged.
        if (!ViewModelUtils.isLoadingState(this)) {
            // Clears any earlier inline error before the new attempt.
            errorEvent.value = null
            showProgress()
            trackEvent(AnalyticsEvents.Event.LoginClick)
            viewModelScope.launch(Dispatchers.Main) {
                doLogin()
            }
        }
    }

    fun checkAndProceed() {
        ViewModelUtils.logTag()
        // debug log message, built and discarded
        "runIfNotInProgress: ${ViewModelUtils.isLoadingState(this)}"
        if (!ViewModelUtils.isLoadingState(this)) {
            // Proceeds only when nothing is loading; during a load the user gets the generic auth
            // error text instead.
            successEvent.value = true
            trackEvent(AnalyticsEvents.Event.CheckAndProceed)
        } else {
            messageEvent.value = resourcesProvider.getStringValue(R.string.auth_error)
        }
    }

    fun onLoginChanged(loginString: String) {
        ViewModelUtils.logTag()
        // debug log message, built and discarded
        "onLoginChanged: $loginString"
        updateLogin(loginString)
        // Editing either field clears any error currently shown.
        errorEvent.value = null
    }

    fun onPasswordChanged(passwordString: String) {
        updatePassword(passwordString)
        errorEvent.value = null
    }

    fun togglePasswordVisibility() {
        trackEvent(AnalyticsEvents.Event.PasswordVisibilityToggle)
        passwordVisible = !passwordVisible
        postPasswordVisibility()
    }

    private suspend fun doLogin() {
        // Missing credentials end the attempt without calling the interactor.
        val savedLogin = login ?: return
        val savedPassword = password ?: return
        authorizationInteractor.login(
            savedLogin,
            savedPassword
        ).let { result ->
            when (result) {
                is AuthOutcome.VerificationResult.VerificationMessage -> {
                    processLoginResult(result)
                }

                is AuthOutcome.VerificationResult.VerificationError -> {
                    handleLoginFailure(result)
                }
            }
        }
    }

    private suspend fun processLoginResult(result: AuthOutcome.VerificationResult.VerificationMessage) {
        when (result) {
            is AuthOutcome.VerificationResult.VerificationMessage.ByPassMessage -> {
                handleLoginSuccess(result)
            }
        }
    }

    private suspend fun handleLoginSuccess(result: AuthOutcome.VerificationResult.VerificationMessage) {
        // A null message becomes an empty string, and buttonEnabled receives AuthSuccess only when
        // loadOffer invokes the lambda.
        loadOffer(result.message ?: "") {
            buttonEnabled.value =
                RegistrationResult.AuthSuccess(result.message ?: "")
        }
    }

    private fun handleLoginFailure(failure: AuthOutcome.VerificationResult.VerificationError) {
        reportFailure(failure)
        ViewModelUtils.logTag()
        // debug log message, built and discarded
        "onFailedLogin: code: ${failure.code}"
        when (failure) {
            is AuthOutcome.VerificationResult.VerificationError.ByPassError -> {
                // Progress is hidden before either error path runs.
                hideProgress()
                // A wrong login or password code shows the server's message inline; any other code
                // goes to showError, with loginIfNotInProgress passed as the callback.
                if (failure.code == DrmStatus.DRM_WRONG_LOGIN_PASS_3121) {
                    errorEvent.value = failure.originalErrorMessage
                } else {
                    showError(
                        failure.appException,
                        ::loginIfNotInProgress
                    )
                }
            }
        }

    }
}
