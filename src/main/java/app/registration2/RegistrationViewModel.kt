/*
 * Drives a login and registration screen: it keeps the typed login, picks an input mask for it,
 * validates it, sends it to the registration use case and turns the coded reply into an SMS
 * request, a navigation event or an error. setLoginString records the text and re-resolves
 * registrationState, the mask that decides whether the input is treated as a phone number
 * (AlternateMaskWrapper) or an id (PrimaryMaskWrapper). onSubmitClicked only validates and posts
 * an error or a statistic, while onLoginClicked starts the request on Dispatchers.IO when nothing
 * is in progress and no error is shown. Replies are routed by handleErrorResponse, and the SMS
 * step reuses the login saved in requestedLogin. Results reach the UI through LiveData and
 * SingleLiveEvent with postValue, because most of this work runs off the main thread.
 */
package app.registration2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.R
import app.analytics.events.AppRegistrationEvent.RegistrationEvent as Event
import com.zenrorio.registration.model.DrmResult.SendSms as AuthorizationErrorType
import com.zenrorio.registration.model.DrmResult.SendSms.Failed as SessionFailed
import com.zenrorio.registration.model.DrmResult.SendSms.Success as SessionSuccess
import app.auth.result.ApiResponse as RegistrationResult
import app.auth.result.ApiResponse.CodedResponse
import app.auth.screens.AuthScreen
import ru.tinkoff.decoro.MaskDescriptor
import app.auth.screens.MaskWrapper
import app.auth.screens.PhoneMaskProvider
import app.common.android.ResourceHelper
import com.zenrorio.util.AppConfig
import app.errorcodes.RegistrationError.*
import app.feature.ralnora.RegistrationViewModel as BaseRegistrationViewModel
import app.registration.RegistrationUseCase
import app.result.getOrThrow
import app.util2.ifElse
import app.util2.whenOrNull
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.settings.SettingsRepository
import statistics.StatisticSender
import com.zenrorio.validator.DreIdValidator
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.validator.Validator.ValidateState
import java.util.concurrent.CancellationException

class RegistrationViewModel(
    private val regAuthUseCase: RegistrationUseCase,
    private val authorizationInteractor: AuthorizationInteractor,
    private val textViewFormatter: PhoneMaskProvider,
    private val phoneValidator: PhoneValidator,
    private val dreidValidator: DreIdValidator,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourceHelper,
    statisticSender: StatisticSender,
) : BaseRegistrationViewModel(
    statisticSender = statisticSender,
    resourcesProvider = resourcesProvider,
) {

    private var loginString: String = ""

    @Volatile
    private var requestedLogin: String = ""

    val loadingLiveData: LiveData<String> = messageState

    var dialogLiveData = errorState
        private set

    var dialogEventLiveData = loadingState
        private set

    /**
     * One-shot screen changes for the UI, filled only by handleErrorResponse,
     * showConfirmationScreen and postSmsSuccess.
     */
    private var navigationEvents = SingleLiveEvent<AuthScreen>()
    var navigationLiveData: LiveData<AuthScreen> = navigationEvents
        private set

    private val loginValid = MutableLiveData<Boolean>()
    internal val validLiveData: LiveData<Boolean> = loginValid

    private val errorMessage = SingleLiveEvent<String>()
    val errorLiveData: LiveData<String> = errorMessage

    private val stringEvent = SingleLiveEvent<String>()
    val stringLiveData: LiveData<String> = stringEvent

    private val inProgressEvent = SingleLiveEvent<Boolean>()
    val inProgressLiveData: LiveData<Boolean> = inProgressEvent

    private val failureEvent = SingleLiveEvent<Boolean>()
    val failureLiveData: LiveData<Boolean> = failureEvent

    var registrationState: MaskWrapper

    /**
     * Must run before the later init block, because setLoginString passes the current
     * registrationState to resolveMask; property initializers and init blocks run in the order
     * they appear.
     */
    init {
        registrationState = MaskWrapper.DefaultMaskWrapper(MaskDescriptor.emptyMask())
    }

    /**
     * When loginString is empty, the value is read through whenOrNull from the remember-login flag
     * and the last stored login; a null there, or a non-empty loginString, yields loginString
     * itself.
     */
    val savedLogin: String
        get() = (if (loginString.isEmpty()) whenOrNull(
            settingsRepository.isRememberLogin,
            settingsRepository.lastLogin,
        ) else null) ?: loginString


    /**
     * Seeds the screen with the saved login, so the mask, the validity flag and the cleared error
     * are set before the UI observes anything.
     */
    init {
        setLoginString(savedLogin)
    }

    private val defaultHint: String get() = resourcesProvider.getStringValue(R.string.stb_id_hint)

    /**
     * Sends the request only when not in progress and no validation error is posted; the current
     * mask picks phone or id, and the default mask sends nothing.
     */
    fun onLoginClicked() {
        StringBuilder().append("runIfNotInProgress: ${isInProgress()}")
        val stateReady: Boolean = isInProgress()
        if (!stateReady) {
            val errorMsg = errorLiveData.value
            // Only proceed when no validation error is shown
            if (errorMsg.isNullOrEmpty()) when (registrationState) {
                is MaskWrapper.AlternateMaskWrapper ->
                    authenticateByPhone(loginString)

                is MaskWrapper.PrimaryMaskWrapper ->
                    authenticateByLogin(loginString)

                else -> {}
            }
        }
    }

    fun onHelpClicked() {
        sendStatistic(Event.BackButtonPressed)
    }

    /**
     * Validation only: it posts an error text or a statistic and never starts a request, which is
     * left to onLoginClicked.
     */
    fun onSubmitClicked() {
        when (registrationState) {
            is MaskWrapper.AlternateMaskWrapper ->
                validatePhoneField(loginString)

            is MaskWrapper.PrimaryMaskWrapper ->
                validateDreidInput(loginString)

            else -> {}
        }
    }

    fun startRegistration() {
        StringBuilder().append("runIfNotInProgress: ${isInProgress()}")
        val isInProgress: Boolean = isInProgress()
        if (!isInProgress) {
            sendStatistic(Event.UiRegistrationButtonPressed)
            inProgressEvent.postValue(true)
        }
    }

    /**
     * Each edit clears the error, sets validity to whether the text is non-empty (so "" posts
     * false), and recomputes the mask from the new text and the previous mask.
     */
    fun setLoginString(loginString: String) {
        this.loginString = loginString
        errorMessage.postValue(
            null
        )
        loginValid.postValue(
            loginString.length > 0
        )
        registrationState = textViewFormatter.resolveMask(
            loginString,
            registrationState,
        )
        StringBuilder().append("current format is : $registrationState")
    }

    /**
     * Launched on viewModelScope, whose default dispatcher is the main thread, so the hint string
     * is read there before it is posted.
     */
    fun loadDefaultHint() {
        with(viewModelScope) {
            launch {
                stringEvent.postValue(defaultHint)
            }
        }
    }

    /**
     * Inside with(dreidValidator), the validate call resolves to the id validator; a valid id only
     * records a statistic.
     */
    private fun validateDreidInput(login: String) = with(dreidValidator) {
        val dreidValidation = validate(login)
        if (!dreidValidation.isValid()) errorMessage.postValue(
            resourcesProvider.getStringValue(
                R.string.stb_id_error_hint
            )
        ) else sendStatistic(
            Event.UiAccountIdEntered
        )
    }

    /**
     * A null errorOrNull means the phone passed, so only the statistic is sent; otherwise the
     * error is mapped to a message.
     */
    private fun validatePhoneField(login: String) {
        val phoneValidation = validatePhone(login).errorOrNull()
        phoneValidation?.let { error ->
            showPhoneValidationError(error)
        } ?: sendStatistic(Event.UiPhoneEntered)
    }

    private fun validatePhone(login: String): ValidateState<PhoneValidator.Error> {
        val phoneValidation = phoneValidator.validate(login)
        return phoneValidation
    }

    private fun showPhoneValidationError(error: PhoneValidator.Error) {
        when (error) {
            PhoneValidator.Error.MUST_CON -> errorMessage.postValue(
                resourcesProvider.getStringValue(
                    R.string.phone_validation_must_be_con
                )
            )

            PhoneValidator.Error.ALL -> errorMessage.postValue(
                resourcesProvider.getStringValue(
                    R.string.phone_validation_error_message
                )
            )

            PhoneValidator.Error.START_FROM -> errorMessage.postValue(
                resourcesProvider.getStringValue(
                    R.string.phone_validation_start_from
                )
            )
        }
    }

    /**
     * Saves the login for the later SMS step and then runs the request on IO. On any
     * non-cancellation error, handleAnotherError receives a retry that calls this method again
     * with the same login.
     */
    private fun authenticateByPhone(login: String) {
        requestedLogin = login

        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            try {
                val regSessionResult: RegistrationResult? =
                    regAuthUseCase(
                            RegistrationUseCase.Param(
                                phone = login,
                            )
                    ).getOrThrow()
                handleRegistrationResult(regSessionResult)

            } catch (cancellation: CancellationException) {
                throw cancellation

            } catch (t: Throwable) {
                handleAnotherError(t) {
                    authenticateByPhone(login)
                }
            }

        }

    }

    /**
     * Same flow as authenticateByPhone, but the login is sent as the id parameter instead of the
     * phone.
     */
    private fun authenticateByLogin(login: String) {
        requestedLogin = login

        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            try {
                val regSessionResult: RegistrationResult? =
                    regAuthUseCase(
                            RegistrationUseCase.Param(
                                id = login,
                            )
                    ).getOrThrow()
                handleRegistrationResult(regSessionResult)

            } catch (cancellation: CancellationException) {
                throw cancellation

            } catch (t: Throwable) {
                handleAnotherError(t) {
                    authenticateByLogin(login)
                }
            }

        }

    }

    /**
     * The loading indicator is shown on the calling thread, and invokeOnCompletion hides it when
     * the coroutine ends, whether it finishes, fails or is cancelled.
     */
    private fun sendSmsCode(isRetry: Boolean) {
        showLoading()
        val login = requestedLogin
        viewModelScope.launch(
            context = Dispatchers.IO,
        ) {
            // Uses the login captured when the registration request was made, not the current
            // loginString.
            val result: AuthorizationErrorType = authorizationInteractor.sendSms(login)
            handleSmsResult(isRetry, result)
        }.invokeOnCompletion {
            hideLoading()
        }
    }

    /**
     * A null result goes to showUnknownError; a CodedResponse is routed by its code; any other
     * response only ends the loading state.
     */
    private fun handleRegistrationResult(regSessionResult: RegistrationResult?) =
        regSessionResult?.let { registrationResult: RegistrationResult ->
            when (registrationResult) {
                is CodedResponse -> handleErrorResponse(
                    errorResponse = registrationResult,
                )

                else -> hideLoading()
            }
        } ?: showUnknownError()

    /**
     * Maps each registration code to one action: request an SMS, navigate to a device, id or phone
     * screen, or post a failure with the server's message.
     */
    private fun handleErrorResponse(errorResponse: CodedResponse) {
        StringBuilder().append("messageFromErrorResponse $errorResponse")
        when (errorResponse.registrationError) {
            // isRetry is true while the phone mask is active, which later selects
            // SmsCodeRetryScreen instead of SmsCodeScreen.
            ID_IN_REG_PROCESS, ID_ALREADY_REGED_STB, PHONE_ALREADY_REGED ->
                sendSmsCode(
                    isRetry = registrationState is MaskWrapper.AlternateMaskWrapper
                )

            PHONE_REGED_SEVERAL_IDS -> {
                hideLoading()
                // With no items the loading indicator is hidden but no screen is posted; entries
                // that are not Device are dropped by filterIsInstance.
                val ids = errorResponse.items ?: return
                navigationEvents.postValue(AuthScreen.DevicesScreen(loginString, ids.filterIsInstance<Device>()))
            }

            NEED_MANUAL_DREID_INPUT -> {
                hideLoading()
                navigationEvents.postValue(AuthScreen.DevicesMoreScreen(loginString))
            }

            NEED_CONFIRMATION_ID_NOT_USED -> {
                hideLoading()
                showConfirmationScreen()
            }

            PHONE_NUMBER_NEEDED -> {
                hideLoading()
                navigationEvents.postValue(
                    AuthScreen.RegPhoneScreen(loginString)
                )
            }

            // For these codes the failure flag is posted before the message, so observers see both
            // for the same reply.
            UNKNOWN_ERROR,
            ID_CANNOT_BE_REGED_IN_APP,
            BAD_REQUEST_DATA,
            ID_CANNOT_BE_REGED_IN_APP_1,
            ID_REGED_BLOCKED_STOLEN,
            UNKNOWN_DREID,
            REGISTRATION_TIMEOUT_EXCEED,
            SOMETHING_GONE_WRONG,
            -> {
                hideLoading()
                failureEvent.postValue(true)
                showError(
                    message = errorResponse.message,
                )
            }

            else -> showUnknownError()
        }
    }

    /**
     * The AppConfig flag chooses the phone-only screen when set and the id screen otherwise; both
     * carry the current loginString.
     */
    private fun showConfirmationScreen() {
        val screen: AuthScreen =
            ifElse(
                AppConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED,
                { AuthScreen.RegPhoneNoIdScreen(loginString) },
                { AuthScreen.RegIdScreen(loginString) },
            )
        navigationEvents.postValue(
            screen
        )
    }

    /**
     * On failure the retry recomputes isRetry from the mask active at that moment, not from the
     * isRetry passed in.
     */
    private fun handleSmsResult(isRetry: Boolean, result: AuthorizationErrorType) {
        when (result) {
            is SessionSuccess -> {
                StringBuilder().append("send sms success: $result")
                StringBuilder().append(
                    "exp time is: ${result.expTime}, " +
                            "system time is: ${System.currentTimeMillis()} "
                )
                postSmsSuccess(isRetry, result)
            }

            is SessionFailed -> handleAnotherError(result.appException) {
                sendSmsCode(isRetry = registrationState is MaskWrapper.AlternateMaskWrapper)
            }
        }
    }

    /**
     * The title is the server's message, or the sms_confirm_title resource when it is null. For
     * example, isRetry true with expTime 60000 posts SmsCodeRetryScreen(loginString, title,
     * 60000), and isRetry false posts SmsCodeScreen with the same arguments.
     */
    private fun postSmsSuccess(isRetry: Boolean, success: SessionSuccess) {
        val postScreen = success.message ?: resourcesProvider.getStringValue(R.string.sms_confirm_title)
        navigationEvents.postValue(
            (
                    if (isRetry) AuthScreen.SmsConfirmScreen.SmsCodeRetryScreen(
                        loginString,
                        postScreen,
                        success.expTime
                    ) else null
                    ) ?: AuthScreen.SmsConfirmScreen.SmsCodeScreen(
                loginString,
                postScreen,
                success.expTime
            )
        )
    }

    companion object {
        private val TAG: String = RegistrationViewModel::class.java.simpleName
    }
}
