/*
 * Runs the app-start sequence as one coroutine and reports its outcome to the UI through two
 * LiveData streams, one for error descriptions and one for an offer string that is null when none
 * is available. start() runs its steps in a fixed order: connectivity check, config params load,
 * signal status, then DRM initialization. It stops at the first step that returns false, and each
 * failing path posts an error before returning. Only when every step passes does it ask the
 * channels coordinator to update everything. After a successful DRM code, the offline check and
 * the optional offer lookup decide what goes to the offer stream, and every error helper funnels
 * into postError.
 */
package app.connectivity

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.result.OfferResult
import app.auth.session.SessionService
import app.channels.ChannelsUpdateCoordinator
import app.common.android.ResourceHelper
import com.zenrorio.util.AppConfig
import com.zenrorio.database.AppDatabase
import app.errorcodes.DrmStatus
import com.zenrorio.util.architecture.SingleLiveEvent
import app.result.Result
import app.result.getOrNull
import auth2.AuthCommand
import com.zenrorio.feature.appstart.helpers.ErrorsActivity
import app.auth.result.AuthStatus as DrmInitState
import configparams.ConfigParamsSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

class StartViewModel(
    private val appDatabase: AppDatabase,
    private val drmInteractor: SessionService,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val getOfferOrPrivacyUseCase: AuthCommand,
    private val resourcesProvider: ResourceHelper,
    private val configManagerInteractor: ConfigParamsSource,
    private val startConfigurationsLoadManager: ChannelsUpdateCoordinator
) : ViewModel(), KoinComponent {
    companion object {
        private val TAG = StartViewModel::class.java.simpleName
    }

    /**
     * Holds the running start sequence so that a repeated start() cancels the earlier run instead
     * of letting two runs post results side by side.
     */
    private var loadJob: Job? = null
    /**
     * Posting null here is a real outcome meaning no offer is available, so observers must handle
     * null as well as a string.
     */
    private val offerLiveData = SingleLiveEvent<String?>()
    private val errorLiveData = SingleLiveEvent<ErrorsActivity.Error>()
    val errors: LiveData<ErrorsActivity.Error>
        get() = errorLiveData

    val offers: LiveData<String?>
        get() = offerLiveData

    fun start() {
        // Because the earlier run is cancelled first, a retry always restarts the whole chain from
        // the connectivity check.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            Timber.tag(TAG).d("start: checkOttSignalStatus started")
            if (!checkOttSignalStatus()) {
                Timber.tag(TAG).d("start: checkOttSignalStatus false")
                return@launch
            }

            Timber.tag(TAG).d("start: checkPolicy started")
            if (!checkPolicy()) {
                Timber.tag(TAG).d("start: checkPolicy false")
                return@launch
            }

            Timber.tag(TAG).d("start: checkSignalStatus started")
            // This step posts its own error here, unlike the other steps, whose helpers post the
            // error before returning false.
            if (!ottSignalStatusHelper.checkSignalStatus()) {
                Timber.tag(TAG).d("start: checkSignalStatus false")
                showStartErrorMessage()
                return@launch
            }

            Timber.tag(TAG).d("start: runInitDrm started")
            if (!runInitDrm()) {
                Timber.tag(TAG).d("start: runInitDrm false")
                return@launch
            }

            Timber.tag(TAG).d("start: loadStartConfigurations started")
            // Reached only when all four earlier steps returned true.
            startConfigurationsLoadManager.updateAll()
        }
    }

    /**
     * Called only for the success DRM codes. An offline session goes on to the offer decision,
     * otherwise the init error is posted, and runInitDrm returns true in both cases.
     */
    private suspend fun processDrm() {
        if (drmInteractor.isOffline()) {
            handleDrmAccess()
        } else {
            showInitError()
        }
    }

    private suspend fun checkOttSignalStatus(): Boolean {
        Timber.tag(TAG).d("checkOttSignalStatus")
        return ottSignalStatusHelper.checkSignal().also {
            if (!it) {
                showInternetError()
            }
        }
    }

    /**
     * A Success result lets start() continue. An Error shows its message, or the no-policy title
     * when the message is null, with a repeat button.
     */
    private suspend fun checkPolicy(): Boolean {
        Timber.tag(TAG).d("checkPolicy")
        return when (val result = configManagerInteractor.loadConfigParams()) {
            ConfigParamsSource.Result.Success -> {
                true
            }
            is ConfigParamsSource.Result.Error -> {
                showPopupError(result.message)
                false
            }
        }
    }

    /**
     * Both the stored profile for deviceName and the session guid are required. If either lookup
     * throws or yields null, a null offer is posted and no request is made.
     */
    private suspend fun fetchOffer(deviceName: String) {
        // Cancellation is rethrown, any other failure is treated as a missing value
        val profile = try {
            Result.Success(appDatabase.susGetProfile(deviceName))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }.getOrNull()
        val clientId = try {
            Result.Success(drmInteractor.checkStatus().guid)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }.getOrNull()
        Timber.tag(TAG).d("getOffer: $profile, $clientId")
        if (profile == null || clientId == null) {
            showOfferUnavailable()
            return
        }

        // The response is unwrapped with getOrNull, so a failed Result becomes null and falls into
        // the else branch. Only OfferFound posts an actual offer.
        val offerResult = getOfferOrPrivacyUseCase.request(
            AuthCommand.AuthState.Login(profile.dreId)
        ) as Result<*>

        when (val result = offerResult.getOrNull()) {
            is OfferResult.OfferFound -> {
                postOffer(result.offer)
            }
            else -> {
                showOfferUnavailable()
            }
        }
    }

    /**
     * State is reset before the settings flow is read, and first() suspends until an Initialized
     * state arrives, so this wait has no timeout of its own and only ends by emission or by
     * cancelling loadJob.
     */
    private suspend fun runInitDrm(): Boolean {
        drmInteractor.resetState()
        Timber.tag(TAG).d("initDrm drmWrapper.resetState()")
        val state =
            drmInteractor.settings.first { it is DrmInitState.Initialized } as DrmInitState.Initialized
        Timber.tag(TAG).d("initDrm got state: $state")

        // For example, OK_13002 runs processDrm and returns true, NOT_CONNECTED_TO_SERVER_13004
        // shows the server error, INTERNAL_DRM_ERROR_5005 shows the generic init error, and any
        // other code shows the session's own message. All three error branches return false.
        val res = when (state.session.code) {
            DrmStatus.OK_13001, DrmStatus.OK_13002 -> {
                processDrm()
                true
            }
            DrmStatus.NOT_CONNECTED_TO_SERVER_13004 -> {
                showServerError()
                false
            }
            DrmStatus.INTERNAL_DRM_ERROR_5005 -> {
                showInitError()
                return false
            }
            else -> {
                showDrmInitError(state)
                return false
            }
        }
        return res
    }

    private suspend fun handleDrmAccess() {
        // The offer is requested only when the session is active and the build flag enables it.
        // Otherwise observers receive null immediately.
        if ((drmInteractor.isActive() && AppConfig.IS_OFFER_REQUEST_ENABLED_ON_AUTH)) {
            fetchOffer(drmInteractor.deviceName)
        } else {
            showOfferUnavailable()
        }
    }

    private fun showOfferUnavailable() {
        offerLiveData.postValue(null)
    }

    private fun showPopupError(title: String?) {
        postError(
            title = title ?: resourcesProvider.getStringValue(R.string.title_no_policy_connection),
            idImage = R.drawable.ic_error_zero_black_200dp,
            firstButtonName = resourcesProvider.getStringValue(R.string.repeat_btn)
        )
    }

    private fun showInternetError() {
        postError(
            title = resourcesProvider.getStringValue(R.string.title_offline),
            description = resourcesProvider.getStringValue(R.string.text_offline),
            idImage = R.drawable.ic_event_busy_black_200dp,
            firstButtonName = resourcesProvider.getStringValue(R.string.repeat)
        )
    }

    private fun showDrmInitError(state: DrmInitState.Initialized) {
        // A fresh Exception is passed so the log entry carries a stack trace pointing at this
        // call.
        Timber.tag(TAG)
            .e(Exception(), "initDrm: Failed to init drm. got code: ${state.session.code}, msg: ${state.session.message}")
        val error: String? = state.session.message
        // A null message falls back to the init error, so an error event always reaches observers.
        error?.let { err ->
            postError(
                description = err
            )
        } ?: showInitError()
    }

    /**
     * Arguments that are not passed stay null, and the button label defaults to the retray_btn
     * string.
     */
    private fun postError(title: String? = null, description: String? = null, idImage: Int? = null, firstButtonName: String = resourcesProvider.getStringValue(R.string.retray_btn)) {
        errorLiveData.postValue(ErrorsActivity.Error(title, description, firstButtonName, idImage))
    }

    private fun showInitError() {
        postError(
            title = resourcesProvider.getStringValue(R.string.impossible_to_run_the_app),
            idImage = R.drawable.ic_error_zero_black_200dp
        )
    }

    private fun showStartErrorMessage() {
        postError(
            title = resourcesProvider.getStringValue(R.string.toast_unable_to_start_player),
            idImage = R.drawable.ic_error_zero_black_200dp,
            firstButtonName = resourcesProvider.getStringValue(R.string.repeat_btn)
        )
    }

    private fun postOffer(offer: String?) {
        offerLiveData.postValue(offer)
    }

    private fun showServerError() {
        postError(
            title = resourcesProvider.getStringValue(R.string.internal_server_error),
            description = resourcesProvider.getStringValue(R.string.toast_unable_to_start_player),
            idImage = R.drawable.ic_error_zero_black_200dp
        )
    }
}
