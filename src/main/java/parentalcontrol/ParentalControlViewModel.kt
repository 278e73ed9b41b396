/*
 * Turns a parental control request into either a screen configuration or a one-shot signal, and
 * publishes it through LiveData for the UI to observe. For 18+ content it first checks whether the
 * session is active. If it is, it works out the pin state once on a background coroutine, from
 * local settings or the parental control use case, and caches it in pinSet. Everything is emitted
 * with postValue, so the same LiveData can be fed from the main thread or from
 * Dispatchers.Default.
 */
package parentalcontrol

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.parentalcontrol2.ParentalControlAction
import app.result.Result
import com.zenrorio.R
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ParentalControlViewModel(
    private val drmInteractor: SessionService,
    private val resourcesProvider:  ResourceHelper,
    private val getParentalControlUseCase: ParentalControlAction,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    companion object {
        private val TAG : String = ParentalControlViewModel::class.java.simpleName
    }
    
    /**
     * Each private mutable holder is exposed below only as a read-only LiveData, so observers
     * cannot push values back.
     */
    private val enterPinLiveData = MutableLiveData<PinInputFragmentConfiguration.EnterPin>()
    private val eighteenConfigLiveData = MutableLiveData<EighteenFragmentConfiguration>()
    /**
     * The Unit-typed holders are pure signals: observers react to the emission itself, and the
     * value carries nothing.
     */
    private val dropPinEvent = MutableLiveData<Unit>()
    private val disablePinEvent = MutableLiveData<Unit>()
    private val setPinEvent = MutableLiveData<Unit>()
    private val errorLiveData = MutableLiveData<String>()
    val pinInputLiveData : LiveData<PinInputFragmentConfiguration.EnterPin> = enterPinLiveData
    val eighteenLiveData : LiveData<EighteenFragmentConfiguration> = eighteenConfigLiveData
    val dropPinLiveData: LiveData<Unit> = dropPinEvent
    val disablePinLiveData: LiveData<Unit> = disablePinEvent
    val setPinLiveData: LiveData<Unit> = setPinEvent
    val errorResultLiveData: LiveData<String> = errorLiveData
    private var currentRequest : ParentalControlRequest? = null
    /**
     * This is a tri-state value. Null means not resolved yet, or the last lookup failed. True or
     * false is a cached answer that checkIfPinSettingsNotEmpty will not recompute.
     */
    private var pinSet : Boolean? = null
    /**
     * Only filled in when the use case returns a StateResult. It stays null when the local
     * settings already answered.
     */
    private var actionResult : ParentalControlActionResult.StateResult? = null




    /**
     * The result is cached after the first success. A failure or unexpected result leaves pinSet
     * null, so the next call queries the use case again.
     */
    private suspend fun checkIfPinSettingsNotEmpty() {
        if(pinSet != null) {
            Timber.tag(TAG).d("checkIfPinSettingsNotEmpty: already got result: $pinSet")
            return
        }
        //we want to check settings repository before checking parental control instance state
        if (settingsRepository.isPinActive) {
            // When the local pin flag is on, pinSet becomes false, which later routes to the
            // EnterPin screen. The use case is not called in this case.
            pinSet = false
            Timber.tag(TAG).d("checkIfPinSettingsNotEmpty: got result from local repository: pin is set: ${settingsRepository.isPinActive}")
        } else {
            when (val parentalControlResult = getParentalControlUseCase.request(ParentalControlAction.ParentalControlActionBase.EnableAction)) {
                is Result.Failure -> {
                    Timber.tag(TAG).d("Failure parentalControlUseCaseWithParam with an exception: ${(parentalControlResult.exception)}")
                    // Falls back to the access-denied string when the exception has no message.
                    errorLiveData.postValue(parentalControlResult.exception.message ?: resourcesProvider.getStringValue(R.string.accessDeniedError))
                }
                is Result.Success -> {
                    val currentResult = parentalControlResult.value
                    Timber.tag(TAG).d("checkIfPinSettingsNotEmpty: Success parentalControlUseCaseWithParam: $currentResult")
                    if (currentResult is ParentalControlActionResult.StateResult) {
                        // For example, isSet=false and isDontAsk=false gives true, which leads to
                        // the age warning. Either flag being true gives false, which leads to pin
                        // entry.
                        pinSet = !currentResult.isSet && !currentResult.isDontAsk
                        actionResult = currentResult
                    } else {
                        // Any result type other than StateResult leaves pinSet unresolved and
                        // posts the same access-denied error.
                        Timber.tag(TAG).e(IllegalStateException(), "got unexpected result: $currentResult")
                        errorLiveData.postValue(resourcesProvider.getStringValue(R.string.accessDeniedError))
                    }
                }
            }
        }
    }

    private fun postEighteenConfig() {
        // Posted with null content data, because an auth-driven set-pin request has no content
        // attached.
        eighteenConfigLiveData.postValue(EighteenFragmentConfiguration.createAgeWarning(resourcesProvider, null))
    }

    /**
     * An inactive session posts the auth prompt immediately on the caller's thread. An active
     * session resolves the pin state asynchronously before choosing between the age warning and
     * pin entry.
     */
    private fun onContent18SetPinRequest(configuration: PlayerConfiguration?, data: ParentalControlContentData?) {
        //First check if ProDG is active

        if (drmInteractor.isActive) {
            //Get actual ProDG state and if not set display EnterPin screen
            viewModelScope.launch(Dispatchers.Default) {
                checkIfPinSettingsNotEmpty()
                Timber.tag(TAG).d("onContent18SetPinRequest: got pin settings. Current ProDG state: $actionResult")
                // The comparison is written as == true because pinSet is nullable. After a failed
                // lookup it is still null, so the flow falls to EnterPin, even though an error has
                // already been posted.
                if (pinSet == true) {
                    eighteenConfigLiveData.postValue(
                        EighteenFragmentConfiguration.createAgeWarning(
                            resourcesProvider,
                            createContentData(configuration, data)
                        )
                    )
                } else {
                    enterPinLiveData.postValue(
                        PinInputFragmentConfiguration.EnterPin(
                            false,
                            createContentData(configuration, data)
                        )
                    )
                }
            }
        } else {
            // ProDG is not active
            eighteenConfigLiveData.postValue(
                EighteenFragmentConfiguration.createAuthPrompt(
                    resourcesProvider,
                    createContentData(configuration, data)
                )
            )
        }
    }

    private fun postDisablePin() {
        disablePinEvent.postValue(Unit)
    }

    private fun postDropPin() {
        dropPinEvent.postValue(Unit)
    }

    private fun postSetPin() {
        setPinEvent.postValue(Unit)
    }

    /**
     * Same EnterPin payload as the active-session branch of onContent18SetPinRequest, posted
     * without any pin-state lookup.
     */
    private fun postEnterPin(configuration: PlayerConfiguration?, data: ParentalControlContentData?) {
        enterPinLiveData.postValue(
            PinInputFragmentConfiguration.EnterPin(
                false,
                createContentData(configuration, data)
            )
        )
    }

    /**
     * Explicit data always wins. Otherwise the data is built from the player configuration: a
     * trailer keeps its parentMetadataId but gets a null contentId. If both inputs are null, the
     * result is null.
     */
    private fun createContentData(configuration: PlayerConfiguration?, data: ParentalControlContentData?) : ParentalControlContentData? {
        return data ?: configuration?.let {
            ParentalControlContentData(configuration.parentMetadataId, configuration.contentId.takeIf { !configuration.isTrailer }, null)
        }
    }

    /**
     * A null request only posts the access-denied error. Object requests are matched with == and
     * data-class requests with is. A request matching no branch posts nothing.
     */
    fun handleRequest(request: ParentalControlRequest?) {
        if(request == null) {
            errorLiveData.postValue(resourcesProvider.getStringValue(R.string.accessDeniedError))
        } else {
            currentRequest = request
            when {
                request == ParentalControlRequest.AuthSetPin -> {
                    postEighteenConfig()
                }
                request is ParentalControlRequest.Content18SetPin -> {
                    // Null is passed for the content data, so the data is always derived from the
                    // request's configuration.
                    onContent18SetPinRequest(request.configuration, null)
                }
                request == ParentalControlRequest.DisablePin -> {
                    postDisablePin()
                }
                request == ParentalControlRequest.DropPin -> {
                    postDropPin()
                }
                request == ParentalControlRequest.SetPin -> {
                    postSetPin()
                }
                request is ParentalControlRequest.VerifyPin -> {
                    postEnterPin(request.configuration, request.contentData)
                }
            }
        }
    }

}
