/*
 * Drives an offer acceptance screen. observeDrmStatus logs out an active session before
 * continuing, acceptOffer sends the device name and session guid through the auth request, and
 * publishAcceptedUrl emits the stored offer. Each step reports through LiveData: a loading flag, a
 * DRM-ready flag, an error state, a dialog flag and a one-off URL event. Every value is set with
 * postValue, so the logout callback and the IO coroutine can update state off the main thread.
 * setOfferPayload must run before publishAcceptedUrl, or nothing is emitted.
 */
package app.offer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.result.AuthOutcome
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.errorcodes.DrmStatus
import app.feature.ralnora.RegistrationViewModel
import app.result.Result
import auth2.AuthRequests
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent

class OfferAcceptViewModel(
    private val postAcceptOfferUseCase: AuthRequests,
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper,
) : ViewModel() {
    /**
     * Stays null until setOfferPayload is called; until then publishAcceptedUrl emits nothing.
     */
    private var offerPayload: OfferPayload? = null

    private val drmLoadingLiveData = MutableLiveData<Boolean>()
    private val drmErrorLiveData = MutableLiveData<RegistrationViewModel.ErrorState>()
    private val dialogLiveData = MutableLiveData<Boolean>()
    private val acceptedUrlEvent = SingleLiveEvent<String>()

    private val loadingLiveData = MutableLiveData<Boolean>()

    val loadingState: LiveData<Boolean> get() = loadingLiveData

    val acceptedUrl: LiveData<String> get() = acceptedUrlEvent
    val drmLoadingState: LiveData<Boolean> get() = drmLoadingLiveData
    val drmErrorState: LiveData<RegistrationViewModel.ErrorState> get() = drmErrorLiveData
    val dialogState: LiveData<Boolean> get() = dialogLiveData

    fun setOfferPayload(offerPayload: OfferPayload) {
        this.offerPayload = offerPayload
    }

    fun observeDrmStatus() {
        showLoading()
        if (drmInteractor.isActive()) {
            drmInteractor.logout(false) { result ->
                when (result) {
                    is AuthOutcome.LogoutOutcome.LogoutResult -> {
                        // The logout-success path and the no-session branch both post true here.
                        drmLoadingLiveData.postValue(true)
                        hideLoadingState()
                    }

                    is AuthOutcome.LogoutOutcome.LogoutError -> {
                        // raw string resource id of the fallback error text
                        val errorMessage = getErrorMessage(result)
                            ?: resourcesProvider.getStringValue(2131952182)

                        // The retry lambda calls observeDrmStatus again, which shows loading and
                        // repeats the whole check from the start.
                        drmErrorLiveData.postValue(
                            RegistrationViewModel.ErrorState.RetryableError(
                                message = errorMessage,
                                retry = { observeDrmStatus() },
                            ),
                        )

                        hideLoadingState()
                    }
                }
            }
        } else {
            drmLoadingLiveData.postValue(true)
            hideLoadingState()
        }
    }

    fun acceptOffer() {
        showLoading()
        if (drmInteractor.isActive()) {
            viewModelScope.launch(Dispatchers.IO) {
               val outcome = try {
                    val result = postAcceptOfferUseCase.request(
                        AuthRequests.Credentials(
                            drmInteractor.getDeviceName(),
                            drmInteractor.checkStatus().guid
                        )
                    )
                // A failure the request returns counts as one it throws.
                result as? Result.Failure ?: Result.Success(result)
            } catch (e: CancellationException) {
               // The imported java.util.concurrent type is what coroutine cancellation throws on
               // the JVM, and rethrowing it keeps a cancelled job cancelled instead of showing an
               // error.
               throw e // rethrow CE if called from launch { }
            } catch (e: Throwable) {
                // Any other throwable becomes a failure, so the branch below shows the fallback
                // error instead of letting the exception escape the coroutine.
                Result.Failure(e)
            }
                // Only an accepted offer shows the dialog; a failure shows the fallback error text
                // (raw string resource id).
                if (outcome is Result.Success) dialogLiveData.postValue(true)
                else drmErrorLiveData.postValue(
                    RegistrationViewModel.ErrorState.MessageError(resourcesProvider.getStringValue(2131952182))
                )
        }
            .invokeOnCompletion {
                // This runs on success, failure and cancellation alike, so loading is hidden
                // whatever the request returned.
                hideLoadingState()
            }
        } else {
            // With no active session, nothing is sent and no dialog or error is posted; only the
            // loading flag is cleared.
            hideLoadingState()
        }
    }



    fun publishAcceptedUrl() {
        // Both offerPayload and its offer must be non-null; otherwise no event is posted.
        offerPayload?.offer?.let {
            acceptedUrlEvent.postValue(it)
        }
    }

    private fun hideLoadingState() {
        // postValue lets this run from the logout callback and the IO coroutine, and the value
        // reaches observers on the main thread.
        loadingLiveData.postValue(false)
    }

    private fun showLoading() {
        loadingLiveData.postValue(true)
    }

    // known DRM statuses get a local text (raw string resource ids), others keep the error's own text
    private fun getErrorMessage(error: AuthOutcome.LogoutOutcome.LogoutError): String? =
        when (error.code) {
            // For example, a logout error with code INTERNAL_DRM_ERROR_5005 gets local text. An
            // error with any other code keeps its originalErrorMessage, and if that is null the
            // caller falls back to the generic text.
            DrmStatus.INTERNAL_DRM_ERROR_5005 -> resourcesProvider.getStringValue(2131951898)
            DrmStatus.NOT_CONNECTED_TO_SERVER_13004 -> resourcesProvider.getStringValue(2131952493)
            else -> error.originalErrorMessage
        }

    companion object {
        private val TAG = OfferAcceptViewModel::class.java.simpleName
    }
}
