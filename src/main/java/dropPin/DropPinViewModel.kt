/*
 * Drives the PIN drop-and-logout flow. On confirmation it either disables parental control through
 * the use case, when settings hold no PIN, or revokes authorization directly; it then logs out of
 * an active session and signals success. Each outcome reaches the fragment through its own
 * LiveData, and statistics events record button presses, PIN errors and a PIN reset. Failures
 * split three ways: a thrown exception goes to exceptionEvent, an ErrorResult from the use case
 * goes to actionResultEvent, and a logout error goes to errorEvent together with a retry callback.
 */
package dropPin

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.result.AuthOutcome
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.errorcodes.DrmStatus
import com.zenrorio.util.architecture.SingleLiveEvent
import app.parentalcontrol2.ParentalControlAction
import app.pincode.events.PinCodeEvent
import app.result.Result
import com.zenrorio.settings.SettingsRepository
import statistics.StatisticSender
import parentalcontrol.DrmAuthSynchronizer
import parentalcontrol.isClientErrorCode1103
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DropPinViewModel(
    private val drmInteractor: SessionService,
    private val getParentalControlUseCase: ParentalControlAction,
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository,
    private val statisticSender: StatisticSender,
    private val pinCodeDataController: DrmAuthSynchronizer
) : ViewModel() {
    private val dropSuccessLive = SingleLiveEvent<Boolean>()
    val dropSuccessEvent: LiveData<Boolean> = dropSuccessLive

    private val progressVisibleLive = SingleLiveEvent<Boolean>()
    val progressEvent: LiveData<Boolean> = progressVisibleLive

    /**
     * A plain MutableLiveData, so by standard LiveData rules its last value is delivered again to
     * any new observer.
     */
    private val errorLive = MutableLiveData<DropPinLogoutError>()
    val errorEvent: LiveData<DropPinLogoutError> = errorLive

    private val actionResultLive = SingleLiveEvent<ParentalControlActionResult.ErrorResult>()
    val actionResultEvent: LiveData<ParentalControlActionResult.ErrorResult> = actionResultLive

    private val exceptionLive = SingleLiveEvent<Throwable>()
    val exceptionEvent: LiveData<Throwable> = exceptionLive

    private val cancelLive = SingleLiveEvent<Unit>()
    val cancelEvent: LiveData<Unit> = cancelLive

    /**
     * Runs only when no PIN is stored. A success goes on to handleResult. A failure is logged with
     * a null error code and the exception message, or the generic load-error text when there is
     * none.
     */
    private suspend fun verifyPin() {
        when (val result = getParentalControlUseCase.execute(ParentalControlAction.ParentalControlActionBase.DisableAction)) {
            is Result.Failure -> {
                val exception = result.exception
                statisticSender.send(
                    PinCodeEvent.PinCodeError(
                        errorCode = null,
                        errorText = exception.message
                            ?: resourcesProvider.getStringValue(R.string.data_load_error)
                    )
                )
                // Authorization is revoked only for this client error, and the exception is
                // surfaced to the fragment either way.
                if (exception.isClientErrorCode1103()) {
                    pinCodeDataController.revokeAuthorization()
                }
                exceptionLive.value = exception
            }

            is Result.Success -> handleResult(result.value)
        }
    }

    /**
     * Maps two known DRM codes to local strings; for example NOT_CONNECTED_TO_SERVER_13004 yields
     * logout_13004_error. Any other code returns originalErrorMessage, which may be null, and the
     * caller then substitutes details_error_title.
     */
    private fun mapErrorMessage(error: AuthOutcome.LogoutOutcome.LogoutError): String? =
        when (error.code) {
            DrmStatus.INTERNAL_DRM_ERROR_5005 ->
                resourcesProvider.getStringValue(R.string.logout_5005_error)

            DrmStatus.NOT_CONNECTED_TO_SERVER_13004 ->
                resourcesProvider.getStringValue(R.string.logout_13004_error)

            else -> error.originalErrorMessage
        }

    private fun checkDrmAndLoad() {
        progressVisibleLive.value = true
        // With no active session there is nothing to log out of, so the else branch reports
        // success at once.
        if (drmInteractor.isActive()) {
            drmInteractor.logout(false) { outcome ->
                when (outcome) {
                    is AuthOutcome.LogoutOutcome.LogoutResult -> dropSuccessLive.value = true

                    is AuthOutcome.LogoutOutcome.LogoutError -> {
                        val errorMessage = mapErrorMessage(outcome)
                            ?: resourcesProvider.getStringValue(R.string.details_error_title)

                        // The retry reference reruns only the logout step, not the PIN
                        // verification or revocation that came before it.
                        errorLive.value = DropPinLogoutError(
                            message = errorMessage,
                            functionRetry = ::checkDrmAndLoad
                        )
                    }
                }
            }
        } else {
            dropSuccessLive.value = true
        }
    }

    /**
     * Any result other than ErrorResult counts as success: authorization is revoked, a PinReset
     * event is sent, and logout proceeds.
     */
    private fun handleResult(result: ParentalControlActionResult) {
        if (result is ParentalControlActionResult.ErrorResult) {
            statisticSender.send(
                PinCodeEvent.PinCodeError(
                    errorCode = result.code.toString(),
                    errorText = result.detail ?: resourcesProvider.getStringValue(R.string.data_load_error)
                )
            )
            actionResultLive.value = result
        } else {
            pinCodeDataController.revokeAuthorization()
            statisticSender.send(PinCodeEvent.PinReset)
            checkDrmAndLoad()
        }
    }

    private fun sendCancelStatistic() {
        statisticSender.send(PinCodeEvent.UiButtonPressed.UiLogoutButtonPressed)
    }

    fun onStayClicked() {
        statisticSender.send(
            event = PinCodeEvent.UiButtonPressed.UiCancelButtonPressed
        )
        cancelLive.value = Unit
    }

    /**
     * Sends UiLogoutButtonPressed through sendCancelStatistic and shows progress before the
     * suspend work starts on the main dispatcher.
     */
    fun onLogoutClicked() {
        sendCancelStatistic()
        progressVisibleLive.value = true
        viewModelScope.launch(Dispatchers.Main) {
            // A stored PIN skips the remote disable call and goes straight to revoking
            // authorization and logging out.
            if (settingsRepository.currentPin == null) {
                verifyPin()
            } else {
                pinCodeDataController.revokeAuthorization()
                checkDrmAndLoad()
            }
        }
    }

    /**
     * Pairs the text shown in the fragment's dialog with the action its retry button invokes.
     */
    data class DropPinLogoutError(
        val message: String,
        val functionRetry: () -> Unit
    )

    companion object
}
