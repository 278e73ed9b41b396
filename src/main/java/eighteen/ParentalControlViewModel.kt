/*
 * Runs the parental-control gate screen. onStart either asks for the PIN right away or loads the
 * parental-control state in the background and picks one of three results: the PIN prompt,
 * finishing at once, or the age warning. Button presses arrive through onAction, and most of them
 * send a statistic before emitting a screen event. Results, domain failures and exceptions each
 * reach the screen through their own event, and a single loadJob is shared by all background work.
 * setConfiguration should be called before onStart and sendScreenStatistic, or their screens and
 * statistics get null data.
 */
package eighteen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.android.ResourceHelper
import app.parentalcontrol2.ParentalControlAction
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase
import app.pincode.events.PinCodeEvent
import app.pincode.events.PinCodeEvent.UiButtonPressed
import app.pincode.events.PinCodeEvent.UiPincodeRecommendationScreenShown
import app.pincode.events.PinCodeEvent.UiUnauthorizedAgeRatingScreenShown
import app.pincode.events.PinScreen
import app.pincode.events.StatisticSource
import app.result.Result
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction.Auth
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction.Back
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction.DontAsk
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction.Finish
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction.Later
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction.SetPin
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration.EnterPin
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult.StateResult
import com.zenrorio.settings.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import statistics.StatisticSender
import com.zenrorio.util.architecture.SingleLiveEvent

class ParentalControlViewModel(
    private val resourcesProvider: ResourceHelper,
    private val getParentalControlUseCase: ParentalControlAction,
    private val settingsRepository: SettingsRepository,
    private val statisticSender: StatisticSender
) : ViewModel() {

    companion object {
        private val tag = ParentalControlViewModel::class.java.simpleName
    }

    /**
     * Starts false. Each background job sets it to true before it starts, and that job's
     * invokeOnCompletion sets it back to false.
     */
    private val loading = MutableLiveData(false)

    private val pinInputEvent = SingleLiveEvent<PinInputFragmentConfiguration>()
    private val failureEvent = SingleLiveEvent<ParentalControlActionResult.ErrorResult>()
    private val errorEvent = SingleLiveEvent<Throwable>()
    private val resultEvent = SingleLiveEvent<ParentalControlResult>()
    private val unlockEvent = SingleLiveEvent<Unit>()
    private val configurationEvent = SingleLiveEvent<EighteenFragmentConfiguration>()

    val resultState: LiveData<ParentalControlResult> = resultEvent
    val errorState: LiveData<Throwable> = errorEvent
    val failureState: LiveData<ParentalControlActionResult.ErrorResult> = failureEvent
    val pinInputState: LiveData<PinInputFragmentConfiguration> = pinInputEvent
    val loadingState: LiveData<Boolean> = loading
    val unlockState: LiveData<Unit> = unlockEvent
    val configurationState: LiveData<EighteenFragmentConfiguration> = configurationEvent

    /**
     * Holds only the latest background job. checkDontAskState and enableDontAsk both cancel it
     * before they launch a new one.
     */
    private var loadJob: Job? = null

    private var configuration: EighteenFragmentConfiguration? = null

    private fun checkDontAskState() {
        loading.value = true
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The use case runs on the IO dispatcher, but the when runs back in viewModelScope,
            // where the events are set. If a success does not carry a StateResult, nothing is
            // emitted.
            when (val result = withContext(Dispatchers.IO) { getParentalControlUseCase.execute(ParentalControlActionBase.EnableAction) }) {
                // A set PIN asks for it, "don't ask" finishes at once, otherwise the age warning is shown
                is Result.Success -> (result.value as? StateResult)?.let {
                    // isSet is checked first, so a state that has both a PIN and "don't ask" goes
                    // to the PIN prompt.
                    when {
                        it.isSet -> openEnterPin()
                        it.isDontAsk -> onFinish()
                        else -> openConfiguration()
                    }
                }
                is Result.Failure -> {
                    errorEvent.value = result.exception
                }
            }
        }.apply { invokeOnCompletion { loading.value = false } }
    }

    private fun enableDontAsk() {
        loading.value = true
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The outcome goes through handleActionResult, so a successful toggle also emits
            // SetSuccess on resultEvent.
            executeAction(ParentalControlActionBase.ToggleAsk(true))
        }.apply { invokeOnCompletion { loading.value = false } }
    }

    private fun handleActionResult(result: ParentalControlActionResult) {
        // A StateResult and an EmptyResult both count as success, and the StateResult content is
        // ignored here.
        when (result) {
            is StateResult,
            ParentalControlActionResult.EmptyResult -> {
                resultEvent.value = ParentalControlResult.SetSuccess()
            }
            is ParentalControlActionResult.ErrorResult -> {
                failureEvent.value = result
            }
        }
    }

    /**
     * Two kinds of error go to different events: a thrown failure goes to errorEvent, and an
     * ErrorResult that comes back inside a success goes to failureEvent through
     * handleActionResult.
     */
    private suspend fun executeAction(action: ParentalControlAction.ParentalControlActionBase) {
        when (val result = withContext(Dispatchers.IO) { getParentalControlUseCase.execute(action) }) {
            is Result.Success -> handleActionResult(result.value)
            is Result.Failure -> {
                errorEvent.value = result.exception
            }
        }
    }

    private fun onAuth() {
        sendAuthStatistic()
        // Only signals the unlock. The configuration and the result events are left unchanged.
        unlockEvent.value = Unit
    }

    private fun onBack() {
        // Reuses the public back-button statistic with the AUTH_DIALOG source, then closes the
        // flow as cancelled.
        sendSourceStatistic(StatisticSource.AUTH_DIALOG)
        resultEvent.value = ParentalControlResult.Cancel
    }
    private fun onDontAsk() {
        statisticSender.send(UiButtonPressed.UiDontAskAgainButtonPressed)
        enableDontAsk()
        // Emitted at once, without waiting for the toggle job to finish. The finish notice gets
        // null data, unlike the age warning, which gets the stored configuration's data.
        configurationEvent.value = EighteenFragmentConfiguration.createFinishNotice(resourcesProvider, null)
    }

    private fun onLater() {
        statisticSender.send(UiButtonPressed.UiLaterButtonPressed)
        configurationEvent.value = EighteenFragmentConfiguration.createFinishNotice(resourcesProvider, null)
    }

    private fun onSetPin() {
        statisticSender.send(UiButtonPressed.UiSetButtonPressed)
        // Asks for a new PIN, whereas openEnterPin asks for the existing one.
        pinInputEvent.value = PinInputFragmentConfiguration.NewPin()
    }

    private fun onFinish() {
        // Reached both from the Finish action and from a loaded state that has "don't ask"
        // enabled.
        resultEvent.value = ParentalControlResult.VerifySuccess()
    }

    private fun openConfiguration() {
        configurationEvent.value = EighteenFragmentConfiguration.createAgeWarning(
            resourcesProvider,
            (configuration?.data)
        )
    }

    private fun openEnterPin() {
        pinInputEvent.value = EnterPin(false, configuration?.data)
    }

    private fun sendAuthStatistic() {
        statisticSender.send(UiButtonPressed.UiAuthorizationButtonPressed)
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }

    fun onAction(action: EighteenFragmentAction) {
        when (action) {
            Auth -> onAuth()
            Back -> onBack()
            Later -> onLater()
            SetPin -> onSetPin()
            DontAsk -> onDontAsk()
            Finish -> onFinish()
        }
    }

    fun onStart() {
        // The setting is read synchronously. When a PIN is active, no background load runs and
        // loading stays false.
        if (settingsRepository.isPinActive) openEnterPin()
        else checkDontAskState()
    }

    fun sendSourceStatistic(source: StatisticSource) {
        statisticSender.send(UiButtonPressed.UiBackButtonPressed(source.value))
    }

    fun sendScreenStatistic() {
        // Auth takes priority over SetPin, so if both actions are present only the
        // unauthorized-rating event is sent. If the configuration is null, or neither action is
        // present, nothing is sent.
        var event: PinCodeEvent? = null
        val actions = configuration?.actions
        val data = configuration?.data
        if (actions?.contains(Auth) == true) {
            event = UiUnauthorizedAgeRatingScreenShown(
                data?.titleId,
                data?.contentId
            )
        } else if (actions?.contains(SetPin) == true){
            // The screen id depends only on whether data exists: non-null data gives the
            // VOD_SCREEN id, and null data gives the AUTH_SCREEN id.
            event =  UiPincodeRecommendationScreenShown(
                data?.titleId,
                data?.contentId,
                (data?.let { PinScreen.VOD_SCREEN } ?: PinScreen.AUTH_SCREEN).id
            )
        }
        event?.also {
            statisticSender.send(it)
        }
    }

    fun setConfiguration(newConfiguration: EighteenFragmentConfiguration) {
        // Only stores the configuration and emits nothing. openConfiguration, openEnterPin and
        // sendScreenStatistic read it later.
        configuration = newConfiguration
    }
}
