/*
 * Drives a parental-control settings screen. It builds the switch and reset buttons from the
 * stored pin flag, turns clicks into dialog events and analytics, and runs the enable action
 * through the use case. Button state and loading are held in MutableLiveData, while dialog types,
 * pin requests, action results and errors go out through SingleLiveEvent. Work on Dispatchers.IO
 * reports back with postValue. Button rebuilding from refreshData runs on the main dispatcher,
 * because prepareButtons assigns value directly.
 */
package parentalcontrol

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events3.AnalyticsEvent
import app.common.android.ResourceHelper
import app.parentalcontrol2.ParentalControlAction
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase.EnableAction
import app.pincode.events.PinCodeEvent
import app.result.Result
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlButtonItem as ButtonItem
import com.zenrorio.feature.profile.pages.parentalcontrol.PinDialogType as GenreMapper
import com.zenrorio.settings.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticSender
import com.zenrorio.util.architecture.SingleLiveEvent

class ParentalControlViewModel2(
        private val resourcesProvider: ResourceHelper,
        private val settingsRepository: SettingsRepository,
        private val getParentalControlUseCase: ParentalControlAction,
        private val statisticSender: StatisticSender,
        private val pinCodeDataController: DrmAuthSynchronizer
) : ViewModel() {

    /**
     * Replaced as a whole list each time, so a newly attached observer receives the latest full
     * set of buttons.
     */
    private val buttonsLiveData = MutableLiveData<List<ButtonItem>>()
    val buttons: LiveData<List<ButtonItem>> = buttonsLiveData

    private val pinButtonEvent = SingleLiveEvent<GenreMapper>()
    val pinButtonEvents: LiveData<GenreMapper> = pinButtonEvent

    /**
     * True only while onTogglePinClick runs EnableAction on the IO dispatcher.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loadingLiveData

    /**
     * Names the pin flow the screen has to open next: DropPin, DisablePin or SetPin.
     */
    private val pinRequestLiveData = SingleLiveEvent<ParentalControlRequest>()
    val pinRequests: LiveData<ParentalControlRequest> = pinRequestLiveData

    private val pinResultLiveData = SingleLiveEvent<ParentalControlActionResult>()
    val pinResults: LiveData<ParentalControlActionResult> = pinResultLiveData

    private val errorLiveData = SingleLiveEvent<Throwable>()
    val errors: LiveData<Throwable> = errorLiveData

    /**
     * Fallback used after an ErrorResult: both buttons are disabled and the switch shows the
     * disabled subtitle until refreshData rebuilds the list.
     */
    private fun showDefaultButtons() {
        val buttons = listOf(
                ButtonItem.SwitchControlButton(
                        title = resourcesProvider.getStringValue(R.string.profile_menu_item_parental_control),
                        subtitle = resourcesProvider.getStringValue(R.string.parent_control_disabled),
                        isEnabled = false
                ),
                ButtonItem.DropPinButton(
                        title = resourcesProvider.getStringValue(R.string.parental_control_reset),
                        isEnabled = false
                )
        )
        // Called from a background coroutine, so the value has to be posted.
        buttonsLiveData.postValue(buttons)
    }

    /**
     * Only these two result kinds are handled, and any other result is ignored. An ErrorResult is
     * published to pinResults first, then the default buttons are shown.
     */
    private fun handleActionResult(result: ParentalControlActionResult, onResult: (ParentalControlActionResult.StateResult) -> Unit) {
        if (result is ParentalControlActionResult.StateResult) {
            onResult.invoke(result)
        } else if (result is ParentalControlActionResult.ErrorResult) {
            pinResultLiveData.postValue(result)
            showDefaultButtons()
        }
    }

    // Runs the use case: failures go to errors, state results to onResult, error results reset the buttons.
    private suspend fun runAction(
            action: ParentalControlActionBase,
            onResult: (ParentalControlActionResult.StateResult) -> Unit
    ) {
        // A failure becomes an errors event instead of being thrown.
        when (val result = getParentalControlUseCase.execute(action)) {
            is Result.Failure -> {
                val exception = result.exception
                Log.d(TAG, "Failure parentalControlUseCase with an exception: $exception")
                errorLiveData.postValue(exception)
            }
            is Result.Success -> {
                val actionResult = result.value
                Log.d(TAG, "Success parentalControlUseCase $actionResult")
                handleActionResult(actionResult, onResult)
            }
        }
    }

    /**
     * Example: isSet = false gives an enabled switch with the disabled subtitle and a disabled
     * reset button; isSet = true enables both and shows the enabled subtitle. It assigns value
     * directly, so it must run on the main thread.
     */
    private fun prepareButtons(isSet: Boolean) {
        Log.d(TAG, "prepareButtons called. isSet: $isSet")
        val buttons = listOf(
                ButtonItem.SwitchControlButton(
                        title = resourcesProvider.getStringValue(R.string.profile_menu_item_parental_control),
                        subtitle = if (isSet)
                            resourcesProvider.getStringValue(R.string.parent_control_enabled)
                        else resourcesProvider.getStringValue(R.string.parent_control_disabled),
                        isEnabled = true
                ),
                ButtonItem.DropPinButton(
                        title = resourcesProvider.getStringValue(R.string.parental_control_reset),
                        isEnabled = isSet
                )
        )
        buttonsLiveData.value = buttons
    }

    /**
     * Sends analytics only. For SWITCH_PIN the event records whether the pin was active at the
     * moment of the click, and CHANGE_PIN sends nothing.
     */
    private fun dispatchPinButton(button: GenreMapper) {
        when (button) {
            GenreMapper.SWITCH_PIN -> {
                statisticSender.send(AnalyticsEvent.UiTogglePincodeButtonPressedEvent(settingsRepository.isPinActive))
            }
            GenreMapper.DROP_PIN -> {
                statisticSender.send(AnalyticsEvent.UiResetPincodeButtonPressedEvent)
            }
            GenreMapper.CHANGE_PIN -> Unit
        }
    }

    private fun sendDefaultStatistic() {
        statisticSender.send(PinCodeEvent.PinOn)
    }

    /**
     * Uses setValue, so it must be called on the main thread. The dialog event is emitted before
     * the analytics are sent.
     */
    fun onPinButtonClick(button: ButtonItem) {
        Log.d(TAG, "clicked pin button $button")
        val buttonAction = when (button) {
            is ButtonItem.SwitchControlButton -> GenreMapper.SWITCH_PIN
            is ButtonItem.ChangePinButton -> GenreMapper.CHANGE_PIN
            is ButtonItem.DropPinButton -> GenreMapper.DROP_PIN
        }
        pinButtonEvent.value = buttonAction
        dispatchPinButton(buttonAction)
    }

    fun onForgotPinClick() {
        statisticSender.send(AnalyticsEvent.UiPincodeSettingsScreenShownEvent)
    }

    fun onDropPinRequested() {
        pinRequestLiveData.postValue(ParentalControlRequest.DropPin)
    }

    /**
     * An active pin only requests the DisablePin flow. Otherwise EnableAction runs off the main
     * thread while loading is shown.
     */
    fun onTogglePinClick() {
        if (settingsRepository.isPinActive) {
            pinRequestLiveData.postValue(ParentalControlRequest.DisablePin)
        } else {
            loadingLiveData.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                runAction(EnableAction) { result ->
                    if (result.isSet) {
                        Log.d(TAG, "Pin is enabled")
                        pinCodeDataController.grantAuthorization()
                        refreshData()
                        sendDefaultStatistic()
                    } else {
                        Log.d(TAG, "Pin is not enabled, launching SetupOnly")
                        pinRequestLiveData.postValue(ParentalControlRequest.SetPin)
                    }
                }
                // Reached after both success and failure, because runAction reports failures as
                // events instead of throwing them.
                loadingLiveData.postValue(false)
            }
        }
    }

    /**
     * Reads the flag on the caller's thread but builds the buttons on Dispatchers.Main, which lets
     * the IO coroutine in onTogglePinClick call it.
     */
    fun refreshData() {
        val isSet = settingsRepository.isPinActive
        Log.d(TAG, "updateData called. Pin is set: $isSet")
        viewModelScope.launch(Dispatchers.Main) {
            Log.d(TAG, "updateData pin state: $isSet")
            prepareButtons(isSet)
        }
    }

    companion object {
        private val TAG = ParentalControlViewModel2::class.java.simpleName
    }
}
