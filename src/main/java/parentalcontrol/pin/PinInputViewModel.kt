/*
 * Drives a four-character PIN screen in three modes chosen by setConfiguration: creating a new
 * PIN, repeating it, or entering the existing one to unlock content or to turn protection off. The
 * stored configuration decides which titles, hints and buttons are posted to the LiveData fields.
 * submitCode sends each code to a local comparison, a server check, or a repeat-and-save chain.
 * Server requests go through runUseCaseAndHandle, which reports failures to statistics and turns
 * results into UI errors or the success callback it was given. Values are posted with postValue
 * because much of the work runs on IO or completion threads, and setConfiguration must run before
 * any code is submitted, since success handling reads the stored mode.
 */
package parentalcontrol.pin

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.android.ResourceHelper
import app.parentalcontrol2.ParentalControlAction
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase.Check as CheckAction
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase.ToggleAsk as ToggleAskAction
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase.Update as UpdatePinAction
import app.pincode.events.PinCodeEvent.FailedRepeatPinCodeInput as FailedRepeatPincodeInput
import app.pincode.events.PinCodeEvent.PinCodeEntered
import app.pincode.events.PinCodeEvent.PinCodeError
import app.pincode.events.PinCodeEvent.PinCodeFailed
import app.pincode.events.PinCodeEvent.PinOff
import app.pincode.events.PinCodeEvent.PinOn
import app.pincode.events.PinCodeEvent.SetPinCodeInput
import app.pincode.events.PinCodeEvent.SuccessRepeatPinCodeInput
import app.pincode.events.PinCodeEvent.UiAskPincodeScreenShown
import app.pincode.events.PinCodeEvent.UiButtonPressed
import app.pincode.events.PinCodeEvent.UiSetPincodeScreenShown
import app.pincode.events.PinScreen
import app.pincode.events.StatisticSource
import app.result.Result.Failure
import app.result.Result.Success
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration.EnterPin
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration.NewPin
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration.RepeatPin
import com.zenrorio.kotlinutil.model.AppException.InAppError.ClientError
import com.zenrorio.kotlinutil.model.AppException.InternetServerException.NoMdsConnectionException
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult.EmptyResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult.ErrorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenrorio.util.architecture.SingleLiveEvent
import parentalcontrol.DrmAuthSynchronizer
import parentalcontrol.isClientErrorCode1103
import parentalcontrol.isRetryableClientError
import com.zenrorio.settings.SettingsRepository
import statistics.StatisticSender

/**
 * Holds the PIN flow state for one screen. The action use case performs the Check, Update and
 * ToggleAsk requests. The synchronizer is granted authorization after a PIN is saved and has it
 * revoked when the server rejects a PIN or the PIN is turned off.
 */
class PinInputViewModel(
    private val getParentalControlUseCase: ParentalControlAction,
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository,
    private val statisticSender: StatisticSender,
    private val pinCodeDataController: DrmAuthSynchronizer
) : ViewModel() {

    companion object {
        private val TAG = PinInputViewModel::class.java.simpleName
    }

    /**
     * Null until setConfiguration runs. Success handling, error reporting and the close and back
     * statistics all read it, so they see whatever mode was set last.
     */
    private var configuration: PinInputFragmentConfiguration? = null

    private val _errorEvent = SingleLiveEvent<String>()
    private val _codeEvent = SingleLiveEvent<String>()
    private val _backEvent = SingleLiveEvent<Boolean>()
    private val _progress = SingleLiveEvent<Boolean>()
    private val _verified = SingleLiveEvent<Unit>()
    private val _newPinStarted = SingleLiveEvent<Unit>()
    private val _enterPinDone = SingleLiveEvent<Unit>()
    private val _pinChanged = SingleLiveEvent<Unit>()
    private val _pinDisabled = SingleLiveEvent<Unit>()
    private val _pinRemoved = SingleLiveEvent<Unit>()
    /**
     * Starts enabled; every shown error disables it, and showInvalidCode enables it again.
     */
    private val _buttonEnabled = MutableLiveData(true)
    private val _errorText = MutableLiveData<String>()
    private val _errorVisible = MutableLiveData<Boolean>()
    private val _hintText = MutableLiveData<String>()
    private val _subtitleVisible = MutableLiveData<Boolean>()
    private val _errorHint = MutableLiveData<String>()
    private val _forgotVisible = MutableLiveData<Boolean>()
    private val _buttonVisible = MutableLiveData<Boolean>()
    private val _title = MutableLiveData<String>()

    val verified: LiveData<Unit> = _verified
    val newPinStarted: LiveData<Unit> = _newPinStarted
    val errorEvent: LiveData<String> = _errorEvent
    val codeEvent: LiveData<String> = _codeEvent
    val progress: LiveData<Boolean> = _progress
    val backEvent: LiveData<Boolean> = _backEvent
    val buttonEnabled: LiveData<Boolean> = _buttonEnabled
    val errorText: LiveData<String> = _errorText
    val errorVisible: LiveData<Boolean> = _errorVisible
    val enterPinDone: LiveData<Unit> = _enterPinDone
    val pinChanged: LiveData<Unit> = _pinChanged
    val pinDisabled: LiveData<Unit> = _pinDisabled
    val pinRemoved: LiveData<Unit> = _pinRemoved
    val hintText: LiveData<String> = _hintText
    val subtitleVisible: LiveData<Boolean> = _subtitleVisible
    val errorHint: LiveData<String> = _errorHint
    val forgotVisible: LiveData<Boolean> = _forgotVisible
    val title: LiveData<String> = _title
    val buttonVisible: LiveData<Boolean> = _buttonVisible
    val errorDialogRequest: LiveData<String> = SingleLiveEvent()

    /**
     * Chooses the statistic for a failed request. Content ids are filled only when the current
     * mode is EnterPin and it has data; otherwise they are null.
     */
    private fun reportError(throwable: Throwable) {
        val enterPin = configuration as? EnterPin
        val data = enterPin?.data
        val event = when {
            // Checked first, so a ClientError that also counts as retryable is reported as
            // PinCodeFailed rather than PinCodeError.
            throwable.isRetryableClientError() -> {
                PinCodeFailed(
                    titleId = data?.titleId,
                    contentId = data?.contentId,
                    showId = data?.showId
                )
            }
            // Carries the client error code as text, and falls back to the common_error string
            // when the message is null.
            throwable is ClientError -> {
                PinCodeError(
                    errorCode = throwable.errorCode.toString(),
                    errorText = throwable.message ?: resourcesProvider.getStringValue(R.string.common_error)
                )
            }
            else -> {
                PinCodeError(
                    errorCode = null,
                    errorText = throwable.message ?: resourcesProvider.getStringValue(R.string.common_error)
                )
            }
        }
        statisticSender.send(event)
    }

    /**
     * Sends the text either to the errorEvent stream (true) or to the inline errorText with
     * errorVisible (false). Both paths disable the button and end progress.
     */
    private fun showError(showToHint: Boolean, text: String) {
        if (showToHint) {
            _errorEvent.postValue(text)
        } else {
            _errorText.postValue(text)
            _errorVisible.postValue(true)
        }
        _buttonEnabled.postValue(false)
        _progress.postValue(false)
    }

    /**
     * Saves a confirmed PIN in two requests: Update with the new value, then, only if that returns
     * EmptyResult, the PinOn statistic and addNewPin. Progress is shown here and cleared by the
     * failure handlers or by addNewPin's completion handler.
     */
    private fun changePin(value: String, oldPin: String?) {
        _progress.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runUseCaseAndHandle(UpdatePinAction(value, oldPin)) {
                    sendForgotPinStatistic()
                    addNewPin()
                }
            }
        }
    }

    /**
     * Normal unlock path: logs PinCodeEntered with the content ids from the configuration, then
     * signals enterPinDone.
     */
    private fun onEnterPinConfirmed(configuration: EnterPin) {
        val data = configuration.data
        sendContentStatistic(data?.titleId, data?.contentId, data?.showId)
        _enterPinDone.postValue(Unit)
    }

    /**
     * Posts the labels and visibility flags for the mode. It does not reset fields that a mode
     * leaves untouched, such as errorHint in settings mode or in entry mode.
     */
    private fun applyConfiguration(value: PinInputFragmentConfiguration) {
        when (value) {
            is NewPin -> applyNewPinState(value)
            is RepeatPin -> applyRepeatPinState(value)
            is EnterPin -> applyEnterPinState(value)
        }
    }

    /**
     * New-PIN mode hides the subtitle and the button. Outside settings it also shows the forgot
     * link and puts the new-PIN hint into errorHint.
     */
    private fun applyNewPinState(value: NewPin) {
        _title.postValue(resourcesProvider.getStringValue(R.string.input_pin_new_title))
        if (value.calledFromSettings) {
            _forgotVisible.postValue(false)
        } else {
            _errorHint.postValue(resourcesProvider.getStringValue(R.string.pin_enter_pin_new_hint))
            _forgotVisible.postValue(true)
        }
        _subtitleVisible.postValue(false)
        _buttonVisible.postValue(false)
    }

    /**
     * Same as new-PIN mode except for its title, a visible subtitle and the repeat hint.
     */
    private fun applyRepeatPinState(value: RepeatPin) {
        _title.postValue(resourcesProvider.getStringValue(R.string.repeat_pin_title))
        if (value.calledFromSettings) {
            _forgotVisible.postValue(false)
        } else {
            _errorHint.postValue(resourcesProvider.getStringValue(R.string.pin_enter_pin_new_hint))
            _forgotVisible.postValue(true)
        }
        _subtitleVisible.postValue(true)
        _hintText.postValue(resourcesProvider.getStringValue(R.string.repeat_pin_input_hint))
        _buttonVisible.postValue(false)
    }

    /**
     * Entry mode shows the button and never the forgot link; the hint is different when the entry
     * turns the PIN off.
     */
    private fun applyEnterPinState(value: EnterPin) {
        _forgotVisible.postValue(false)
        _title.postValue(resourcesProvider.getStringValue(R.string.pin_enter_pin_title))
        if (value.isDisablePin) {
            _hintText.postValue(resourcesProvider.getStringValue(R.string.pin_enter_pin_hint_disabled_pin))
        } else {
            _hintText.postValue(resourcesProvider.getStringValue(R.string.pin_enter_pin_hint))
        }
        _subtitleVisible.postValue(true)
        _buttonVisible.postValue(true)
    }

    /**
     * Compares the code with the PIN kept in settings. A mismatch logs PinCodeFailed with the
     * content ids and shows the inline reception error, which also disables the button.
     */
    private fun checkEnteredPin(input: String, enterPin: EnterPin) {
        if (input == settingsRepository.currentPin) {
            onPinVerificationSuccess()
        } else {
            val data = enterPin.data
            statisticSender.send(
                PinCodeFailed(
                    titleId = data?.titleId,
                    contentId = data?.contentId,
                    showId = data?.showId
                )
            )
            showError(false, resourcesProvider.getStringValue(R.string.PIN_reception_error))
        }
    }

    /**
     * Dispatches by the configuration passed in, not by the stored one. In NewPin mode the code is
     * not kept here; the first entry reaches validateRepeatedPin later as RepeatPin.pinCode.
     */
    private fun dispatchPinCode(code: String, configuration: PinInputFragmentConfiguration) {
        when (configuration) {
            is EnterPin -> verifyEnteredPin(code, configuration)
            is RepeatPin -> validateRepeatedPin(configuration.pinCode, code)
            is NewPin -> onNewPinStarted()
        }
    }

    /**
     * A Success from the use case still has to be inspected. EmptyResult means the request went
     * through and runs the given callback, while ErrorResult shows its detail.
     */
    private fun handleActionResult(
        actionResult: ParentalControlActionResult,
        emitPinAdded: () -> Unit
    ) {
        when (actionResult) {
            is EmptyResult -> emitPinAdded()
            is ErrorResult -> {
                // Error code "1103" sends the text to errorEvent, and any other code shows it
                // inline. A null detail falls back to common_error.
                val showToUser = actionResult.code == "1103"
                showError(
                    showToUser,
                    actionResult.detail ?: resourcesProvider.getStringValue(R.string.common_error)
                )
            }
            else -> "onParentalControlActionResultReceived: unknown ParentalControlActionResult: $actionResult"
        }
    }

    /**
     * Final step of saving a PIN: grants authorization, then signals both verified and pinChanged.
     */
    private fun onPinAddedSuccess() {
        pinCodeDataController.grantAuthorization()
        _verified.postValue(Unit)
        _pinChanged.postValue(Unit)
    }

    /**
     * Handles a server rejection of the PIN (client error 1103). Authorization is revoked, the
     * message goes to codeEvent and progress ends; the caller then disables the button.
     */
    private fun onPinRejected(message: String) {
        pinCodeDataController.revokeAuthorization()
        _codeEvent.postValue(message)
        _progress.postValue(false)
    }

    /**
     * In turn-off mode this revokes authorization and logs PinCodeEntered without content ids,
     * then PinOff, before signalling pinDisabled. Otherwise it takes the normal unlock path.
     */
    private fun onPinVerificationSuccess() {
        // Copied to a local value so the mutable property can be smart-cast to EnterPin.
        val configuration = configuration
        if (configuration is EnterPin) {
            if (configuration.isDisablePin) {
                pinCodeDataController.revokeAuthorization()
                sendContentStatistic()
                statisticSender.send(PinOff)
                _pinDisabled.postValue(Unit)
            } else {
                onEnterPinConfirmed(configuration)
            }
        } else {
            IllegalStateException()
        }
    }

    /**
     * Runs for codes that are not exactly four characters. It hides the inline error and enables
     * the button again without posting any error text.
     */
    private fun showInvalidCode() {
        _errorVisible.postValue(false)
        _buttonEnabled.postValue(true)
    }

    /**
     * Logs SetPinCodeInput and signals that the first PIN was entered.
     */
    private fun onNewPinStarted() {
        statisticSender.send(SetPinCodeInput)
        _newPinStarted.postValue(Unit)
    }

    /**
     * Runs one parental-control request on the caller's context and turns the outcome into UI
     * state. emitPinAdded runs only on a Success that carries EmptyResult.
     */
    private suspend fun runUseCaseAndHandle(
        parentalControlActionBase: ParentalControlActionBase,
        emitPinAdded: () -> Unit
    ) {
        when (val result = getParentalControlUseCase.request(parentalControlActionBase)) {
            is Failure -> {
                val exception = result.exception
                "Failure parentalControlUseCaseWithParam with an exception: $exception"
                reportError(exception)
                // A 1103 client error means the PIN was rejected. Other failures go to errorEvent
                // for NoMdsConnectionException or a null message, and are shown inline otherwise.
                if (exception.isClientErrorCode1103()) {
                    onPinRejected(
                        exception.message ?: resourcesProvider.getStringValue(R.string.common_error)
                    )
                } else {
                    val type = exception is NoMdsConnectionException || exception.message == null
                    showError(
                        type,
                        exception.message ?: resourcesProvider.getStringValue(R.string.common_error)
                    )
                }
                // Every failure leaves the button disabled, including the rejected-PIN path, which
                // does not disable it by itself.
                _buttonEnabled.postValue(false)
            }
            is Success -> handleActionResult(result.value, emitPinAdded)
        }
    }

    /**
     * Without a locally stored PIN, the server checks the code on IO and runs
     * onPinVerificationSuccess on EmptyResult. Otherwise the code is compared locally and no
     * request is made.
     */
    private fun verifyEnteredPin(pinCode: String, configuration: EnterPin) {
        if (settingsRepository.currentPin == null) {
            _progress.postValue(true)
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    runUseCaseAndHandle(CheckAction(pinCode), ::onPinVerificationSuccess)
                }
            }
        } else {
            checkEnteredPin(pinCode, configuration)
        }
    }

    /**
     * Second request of the save chain, which turns the ask setting off with ToggleAsk(state =
     * false). It is launched on viewModelScope's own dispatcher, and the completion handler clears
     * progress after success, failure or cancellation alike.
     */
    private fun addNewPin() {
        viewModelScope.launch {
            runUseCaseAndHandle(ToggleAskAction(state = false), ::onPinAddedSuccess)
        }.invokeOnCompletion {
            _progress.postValue(false)
        }
    }

    /**
     * Compares the two entries exactly. For example, "1234" and "1234" save "1234" with no old
     * PIN, while "1234" and "1243" log FailedRepeatPincodeInput and show the mismatch message
     * inline.
     */
    private fun validateRepeatedPin(
        first: String,
        second: String
    ) {
        if (first == second) {
            statisticSender.send(SuccessRepeatPinCodeInput)
            changePin(first, null)
        } else {
            statisticSender.send(FailedRepeatPincodeInput)
            showError(false, resourcesProvider.getStringValue(R.string.dialog_pin_error_message))
        }
    }

    /**
     * Sends PinOn once the update request has succeeded.
     */
    private fun sendForgotPinStatistic() {
        statisticSender.send(PinOn)
    }

    /**
     * The ids default to null so that turn-off mode can log the event without content.
     */
    private fun sendContentStatistic(
        titleId: String? = null,
        contentId: String? = null,
        showId: String? = null
    ) {
        statisticSender.send(PinCodeEntered(titleId, contentId, showId))
    }

    /**
     * Logs which screen was shown. For EnterPin the source is settings in turn-off mode, IPTV when
     * the data marks IPTV content, and VOD otherwise. NewPin uses the settings screen or the
     * set-PIN screen, and RepeatPin or a null configuration sends nothing.
     */
    fun reportScreenState() {
        val configuration = configuration
        val event = when (configuration) {
            is EnterPin -> {
                val data = configuration.data
                val screen = when {
                    configuration.isDisablePin -> PinScreen.SETTINGS_SCREEN
                    data?.isIpTvContent == true -> PinScreen.IPTV_SCREEN
                    else -> PinScreen.VOD_SCREEN
                }
                UiAskPincodeScreenShown(
                    titleId = data?.titleId,
                    contentId = data?.contentId,
                    showId = data?.showId,
                    source = screen.id
                )
            }
            is NewPin -> {
                val screenId = if (configuration.calledFromSettings) {
                    PinScreen.SETTINGS_SCREEN.id
                } else {
                    PinScreen.SET_PIN_SCREEN.id
                }
                UiSetPincodeScreenShown(screenId)
            }
            else -> null
        }
        event?.run(statisticSender::send)
    }

    /**
     * Must be called before submitCode, since verification success and the statistics read the
     * stored value.
     */
    fun setConfiguration(configuration: PinInputFragmentConfiguration) {
        this.configuration = configuration
        applyConfiguration(configuration)
    }

    /**
     * Posts only verified, with no request and no statistic.
     */
    fun requestRefresh() {
        _verified.postValue(Unit)
    }

    /**
     * Only a code of exactly four characters is dispatched. For example, "123" or "12345" only
     * hides the error and enables the button again.
     */
    fun submitCode(code: String, configuration: PinInputFragmentConfiguration) {
        if (code.length == 4) {
            dispatchPinCode(code, configuration)
        } else {
            showInvalidCode()
        }
    }

    /**
     * The don't-remember statistic is sent only in normal entry mode. The back event is posted in
     * every mode, even before any configuration is set.
     */
    fun onCloseClick() {
        (configuration as? EnterPin)?.let {
            if (!it.isDisablePin) {
                statisticSender.send(UiButtonPressed.UiDontRememberButtonPressed)
            }
        }
        _backEvent.postValue(true)
    }

    /**
     * Maps the mode to a dialog source and sends UiBackButtonPressed with its value. Nothing is
     * sent when the configuration or the source value is null.
     */
    fun sendDialogStatistic() {
        val configuration = configuration
        val statisticSource = when (configuration) {
            is EnterPin -> if (configuration.data?.isIpTvContent == true) {
                StatisticSource.IPTV_PIN_DIALOG
            } else {
                StatisticSource.VOD_PIN_DIALOG
            }
            is NewPin -> StatisticSource.SET_PIN_DIALOG
            is RepeatPin -> StatisticSource.REPEAT_PIN_DIALOG
            // Needed so that the when expression covers every case of the nullable property.
            null -> null
        }
        statisticSource
            ?.value
            ?.run(UiButtonPressed::UiBackButtonPressed)
            ?.run(statisticSender::send)
    }

}
