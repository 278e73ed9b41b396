/*
 * Backs the parental-control settings screen. It turns the stored PIN state from
 * SettingsRepository into three button items and turns a button click into a one-shot request for
 * a PIN dialog. It then applies the result that the dialog reports back through the onSet and
 * onOff callbacks. Dropping the PIN first disables every button, then runs a DRM logout on the IO
 * dispatcher. Success clears the PIN in both the database and the settings, while failure restores
 * the buttons and publishes the error. Button state stays empty until initViewModel or another
 * handler fills it.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.model.DrmResult.Logout.Failed
import com.zenrorio.registration.model.DrmResult.Logout.Success
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParentalControlViewModel(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository,
    private val appDatabase: AppDatabase,
    private val drmInteractor: DrmInteractor,
    private val logger: Logger
) :
    ViewModel() {

    /**
     * Holds the three buttons in a fixed order: switch, change, drop. Each rebuild replaces the
     * whole list.
     */
    private val parentControlButtonsStateMutable = MutableLiveData<List<ParentalControlButtonItem>>()
    val parentControlButtonsState: LiveData<List<ParentalControlButtonItem>> = parentControlButtonsStateMutable

    private val showPinDialogMutable = SingleLiveEvent<PinDialogType>()
    val showPinDialogData: LiveData<PinDialogType> = showPinDialogMutable

    private val logoutResultMutable: MutableLiveData<DrmResult.Logout> = SingleLiveEvent()
    val logoutResult = logoutResultMutable as LiveData<DrmResult.Logout>

    private val isPinActiveMutable = MutableLiveData<Boolean>()
    val isPinActive = isPinActiveMutable as LiveData<Boolean>

    /**
     * Locks all three buttons while the logout in dropPin runs. The switch subtitle still shows
     * the current isPinActive value.
     */
    private fun disableButtons() {
        val disabledButtonsList = listOf(
            ParentalControlButtonItem.SwitchControlButton(
                title = resourcesProvider.getString(R.string.settings_enable_pin_hint),
                subtitle = if (settingsRepository.isPinActive)
                    resourcesProvider.getString(R.string.pin_on_text)
                else
                    resourcesProvider.getString(R.string.pin_off_text),
                isEnabled = false
            ),
            ParentalControlButtonItem.ChangePinButton(
                title = resourcesProvider.getString(R.string.settings_change_pin),
                isEnabled = false
            ),
            ParentalControlButtonItem.DropPinButton(
                title = resourcesProvider.getString(R.string.settings_pin_drop),
                isEnabled = false
            )
        )
        parentControlButtonsStateMutable.value = disabledButtonsList
    }

    /**
     * Clears the profile PIN in the database, then the settings copy through
     * removePinFromSettings.
     */
    private fun dropParentPin() {
        appDatabase.updatecurrentProfilePin(null)
        removePinFromSettings()
    }

    /**
     * The switch is always enabled; change and drop are enabled only while a PIN is active. For
     * example, isPinActive false gives enabled, disabled, disabled.
     */
    private fun initButtons() {
        logger.d(TAG, "init buttons")
        val buttons = listOf(
            ParentalControlButtonItem.SwitchControlButton(
                title = resourcesProvider.getString(R.string.settings_enable_pin_hint),
                subtitle = if (settingsRepository.isPinActive) {
                    resourcesProvider.getString(R.string.pin_on_text)
                } else {
                    resourcesProvider.getString(R.string.pin_off_text)
                },
                isEnabled = true
            ),
            ParentalControlButtonItem.ChangePinButton(
                title = resourcesProvider.getString(R.string.settings_change_pin),
                isEnabled = settingsRepository.isPinActive,
            ),
            ParentalControlButtonItem.DropPinButton(
                title = resourcesProvider.getString(R.string.settings_pin_drop),
                settingsRepository.isPinActive
            )
        )

        parentControlButtonsStateMutable.value = buttons
    }

    /**
     * Runs on Main because initButtons and the failure event assign value, which LiveData accepts
     * only on the main thread.
     */
    private suspend fun onLogoutFailed(logoutFailed: Failed) {
        withContext(Dispatchers.Main) {
            initButtons()
            logoutResultMutable.value = logoutFailed
        }
    }

    /**
     * Called from the IO coroutine, so the result is sent with postValue instead of value.
     */
    private fun onLogoutSuccess(logoutSuccess: Success) {
        logger.d(TAG, "successfully logged out ;)")
        // dropPin only ever passes DropPin, so this path also clears the database PIN. Logout
        // clears only the settings.
        if (logoutSuccess == Success.Logout) {
            removePinFromSettings()
        } else if (logoutSuccess == Success.DropPin) {
            dropParentPin()
        }
        logoutResultMutable.postValue(logoutSuccess)
    }

    /**
     * Used by both success paths to clear the active flag, the stored PIN and the helper's timer.
     */
    private fun removePinFromSettings() {
        setPinActive(false)
        settingsRepository.currentPin = null
        ParentalControlCheckHelper.dropTimerBeforeCheck()

    }

    private fun setPinActive(isActive: Boolean) {
        settingsRepository.isPinActive = isActive
        // postValue lets this run from the IO coroutine as well as from the main-thread dialog
        // callbacks.
        isPinActiveMutable.postValue(isActive)
    }

    /**
     * The buttons stay disabled until the logout finishes. Success does not rebuild them here;
     * only failure does, through onLogoutFailed.
     */
    fun dropPin() {
        logger.d(TAG, "dropPin")
        this.disableButtons()
        viewModelScope.launch(Dispatchers.IO) {
            val result = drmInteractor.logout()
            logger.d(TAG, "dropPin: logout result $result")
            when (result) {
                is Success -> {
                    onLogoutSuccess(Success.DropPin)
                }

                is Failed -> {
                    // Every failure is rewrapped as DropPinFailed, keeping the code, message and
                    // exception, so observers can tell it came from dropping the PIN.
                    onLogoutFailed(Failed.DropPinFailed(result.code, result.originalErrorMessage, result.appException))
                }
            }
        }
    }

    fun dropPinCancelled() {
        logPinStatus("dropPinCancelled")
    }

    /**
     * Seeds isPinActive with value, so this must run on the main thread. It also builds the first
     * button list.
     */
    fun initViewModel() {
        this.isPinActiveMutable.value = settingsRepository.isPinActive
        initButtons()
    }

    fun logPinStatus(from: String) {
        logger.d(
            TAG,
            "$from: | settings is active: ${settingsRepository.isPinActive}, | pin is: ${settingsRepository.currentPin}"
        )
    }

    /**
     * Maps each button subtype to exactly one dialog type. The when covers all three item kinds.
     */
    fun onButtonCLicked(button: ParentalControlButtonItem) {
        logger.d(TAG, "clicked pin button $button")

        val dialogType = when (button) {
            is ParentalControlButtonItem.SwitchControlButton -> PinDialogType.SWITCH_PIN
            is ParentalControlButtonItem.ChangePinButton -> PinDialogType.CHANGE_PIN
            is ParentalControlButtonItem.DropPinButton -> PinDialogType.DROP_PIN
        }

        showPinDialogMutable.value = dialogType
    }

    fun onOffPinFailed() {
        logPinStatus("onOffPinFailed")
    }

    /**
     * Does the same clearing as dropParentPin but without a logout. It then rebuilds the buttons,
     * so change and drop become disabled.
     */
    fun onOffPinSuccess() {
        settingsRepository.currentPin = null
        setPinActive(false)
        appDatabase.updatecurrentProfilePin(null)
        ParentalControlCheckHelper.dropTimerBeforeCheck()
        initButtons()
        logPinStatus("onOffPinSuccess")
    }

    /**
     * A failed set leaves the PIN off, so change and drop are disabled after the rebuild.
     */
    fun onSetPinFailed() {
        setPinActive(false)
        initButtons()
        logPinStatus("onSetPinFailed")
    }

    /**
     * The flag is set before initButtons reads it, so change and drop come back enabled.
     */
    fun onSetPinSuccess() {
        setPinActive(true)
        initButtons()
        logPinStatus("onSetPinSuccess")
    }


    companion object {
        private const val TAG = "ParentalControlViewModel"
    }
}
