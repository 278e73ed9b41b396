/*
 * Runs the add-device-by-code flow and turns its results into LiveData for the screen.
 * startAddDevice shows loading, then collects the AuthResultSource flow on the IO dispatcher. Each
 * emitted result goes to one stream: a received code to codeLiveData, an error to errorLiveData
 * after a statistics event, and a cancellation to successLiveData. Loading is hidden after every
 * result.
 */
package app.ralnora

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.AppRegistrationEvent
import app.common.android.ResourceHelper
import app.feature.ralnora.RegistrationViewModel
import com.zenrorio.util.architecture.SingleLiveEvent
import auth.AuthResultSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import statistics.StatisticSender

class DrmCodeAuthViewModel(
    private val drmAuthWithCodeUseCase: AuthResultSource,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender
) : RegistrationViewModel(statisticSender, resourcesProvider) {

    companion object

    private val codeResult = MutableLiveData<String>()
    private val errorEvent = SingleLiveEvent<String>()
    private val successEvent = SingleLiveEvent<Unit>()

    /**
     * The base class's loadingState is exposed as read-only LiveData.
     */
    val stateLiveData: LiveData<Boolean> = loadingState
    val errorLiveData: LiveData<String> = errorEvent
    val successLiveData: LiveData<Unit> = successEvent
    val codeLiveData: LiveData<String> = codeResult

    fun startAddDevice() {
        showLoading()
        // Collection runs off the main thread, so every update below uses postValue. Each call
        // starts a separate collection.
        viewModelScope.launch(Dispatchers.IO) {
            drmAuthWithCodeUseCase().collect {
                handleAddDeviceResult(it)
            }
        }
    }

    private fun handleAddDeviceResult(result: AuthResultSource.AuthResult) {
        when (result) {
            is AuthResultSource.AuthResult.CodeReceived -> {
                codeResult.postValue(result.code)
            }
            is AuthResultSource.AuthResult.Error -> {
                showError(result.text, result.code)
            }
            is AuthResultSource.AuthResult.Cancelled -> {
                // A Cancelled result is delivered as the success event.
                successEvent.postValue(Unit)
            }
        }
        // This also runs after a CodeReceived result, so loading clears as soon as the first code
        // arrives.
        hideLoading()
    }

    private fun showError(errorText: String?, errorCode: Int?) {
        // A null error text is sent to statistics as an empty string.
        statisticSender.send(AppRegistrationEvent.AuthEvent.AuthorizationError(errorCode, errorText ?: "", true));
        // When the source gives no text, the user sees the server_error string resource instead.
        errorEvent.postValue(errorText ?: resourcesProvider.getStringValue(R.string.server_error))
    }

}
